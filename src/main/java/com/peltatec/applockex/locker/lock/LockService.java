/*
 * Runs as a started service that draws a full-screen lock view over the screen through
 * WindowManager, and removes it again. onStartCommand keeps the start intent in pendingIntent and
 * calls showView. showView first calls prepareView, which reads the action, config and target
 * package, binds AppLockService when the target is another app, and builds the window layout
 * params. showView then builds a password or pattern view, themes it, adds it to the window and
 * fills in the target app's info. A correct entry goes through onUnlock, while back, hide and
 * package-change actions go through finishLock. finishLock schedules hideView, which removes the
 * view and stops the service. viewState and serviceState track the overlay and the binding across
 * these calls.
 */
package com.peltatec.applockex.locker.lock;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.b.a.a.NotificationCenter;
import com.b.a.a.NotificationEvent;
import com.b.b.a.RemoteResources;
import com.peltatec.applockbase.view.AppLockListener;
import com.peltatec.applockbase.view.AppLockView;
import com.peltatec.applockbase.view.PasswordLockView;
import com.peltatec.applockbase.view.PatternLockView;
import com.peltatec.applockex.locker.common.AccessChecker;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.a.a.d.Logger;
import com.sam.applock.R;

public class LockService extends Service implements View.OnKeyListener {
    /**
     * With this action, leaving by the back key sends the user to the home screen, and loadAppInfo
     * shows the target app's icon and name.
     */
    public static final String ACTION_COMPARE = LockService.class.getName() + ".action.compare";
    /**
     * With this action, prepareView sets requiresUnlock to false and turns pattern stealth off.
     */
    public static final String ACTION_CREATE = LockService.class.getName() + ".action.create";
    private static final String logTag = LockService.class.getSimpleName();
    private static final String className = LockService.class.getName();
    /**
     * When started with this action, the lock closes unless the extra names this app's own
     * package.
     */
    private static final String ACTION_NOTIFY_PACKAGE_CHANGED = className + ".action.notify_package_changed";
    public static final String EXTRA_TARGET_PACKAGENAME = className + ".extra.target_packagename";
    /**
     * When present, carries a serialized LockConfig that replaces the one read from preferences.
     */
    private static final String EXTRA_OPTIONS = className + ".extra.options";
    private static final String ACTION_HIDE = className + ".action.hide";

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private AppLockView view;
    /**
     * showView and onViewHidden check this before calling removeView, so a view that is already
     * attached is detached first and a hidden one is not removed twice.
     */
    private ViewState viewState = ViewState.HIDDEN;
    /**
     * Moves from NOT_BOUND to BINDING in prepareView, to BOUND on connect, and to UNBINDING on
     * disconnect. onUnlock calls appService only when BOUND, and onDestroy unbinds in any state
     * except NOT_BOUND.
     */
    private ServiceState serviceState = ServiceState.NOT_BOUND;
    /**
     * Holds the delayed hide runnables posted by finishLock; onStartCommand clears them before
     * showing a new lock.
     */
    private Handler handler = new Handler();
    private AppLockService appService;

    /**
     * Holds the latest start intent; prepareView takes the action and extras from it.
     */
    private Intent pendingIntent;
    private LockConfig config;
    private String targetPackage;
    private String action;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(logTag, "Service bound (mServiceState="
                    + serviceState + ")");
            // The cast requires the binder to come from AppLockService's LocalBinder, which means
            // the bound service runs in this process.
            AppLockService.LocalBinder serviceBinder = (AppLockService.LocalBinder) binder;
            appService = serviceBinder.getService();
            serviceState = ServiceState.BOUND;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(logTag, "Unbound service (mServiceState="
                    + serviceState + ")");
            serviceState = ServiceState.UNBINDING;
        }

    };

    private void showView() {
        Logger.debug("show view");
        if (windowManager == null) {
            windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        }
        Log.v(logTag, "called showView (mViewState=" + viewState + ")");

        // A call for a view that is already showing, such as the one from onConfigurationChanged,
        // detaches the old overlay so that two are not stacked.
        if (viewState != ViewState.HIDDEN) {
            Log.w(logTag, "called showView but was not hidden");

            windowManager.removeView(view);
        }


        // Must run before the view is built, because it fills config, action, targetPackage and
        // layoutParams, which every later step uses.
        prepareView();

        // 1 = 密碼, 2 = 圖案
        switch (config.lockType) {
            // Only lock types 1 and 2 build a new view; for any other value the calls below work
            // on whatever view already holds.
            case 1:
                view = new PasswordLockView(this.getApplicationContext());
                view.setSaveCode(config.password);
                break;
            case 2:
                view = new PatternLockView(this.getApplicationContext());
                view.setSaveCode(config.pattern);
                break;
        }
        // Focus is needed so that key events reach onKey, which handles the back key.
        view.setOnKeyListener(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        applyTheme(config);
        applyWallpaper();
        view.setAppLockEvent(new AppLockListener() {

            @Override
            public void onPasswordMismatch() {
                //密碼不正確時，播放動畫
                Animation animation = AnimationUtils.loadAnimation(LockService.this, R.anim.input_error_anim);
                view.startLockAnimation(animation);
                // vibrate is a Boolean and is unboxed here.
                if (config.vibrate) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                }
            }

            @Override
            public void onPasswordMatched() {
                //密碼正確，解鎖APP，關悶Service
                onUnlock();

            }

            @Override
            public void onInputChanged(int currentLength, int finalLength) {

            }
        });

        windowManager.addView(view, layoutParams);


        // Runs after the view is attached and before viewState becomes SHOWN.
        loadAppInfo();

        viewState = ViewState.SHOWN;
    }

    /**
     * Applies theme resources only when dynamic themes are enabled and isPackageInstalled reports
     * the chosen theme package. Otherwise the view keeps its built-in look. The casts below depend
     * on showView having created a PatternLockView for type 2 and a PasswordLockView for type 1.
     */
    private void applyTheme(LockConfig config) {
        AppPrefs appPrefs = new AppPrefs(this);
        boolean isDynamic = appPrefs.getBoolean(R.string.pref_key_is_use_dynamic_theme, R.bool.pref_def_is_use_dynamic_theme);
        String currentTheme = appPrefs.getString(R.string.pref_key_current_theme);
        boolean isCurrentInstalled = false;
        if (isDynamic) {
            isCurrentInstalled = RemoteResources.isPackageInstalled(this, currentTheme);
        }
        if (config.lockType == 2) {
            if (isCurrentInstalled) {
                PatternLockView patternLockView = (PatternLockView) view;
                Bitmap normalBitmap = RemoteResources.getBitmap(this, currentTheme, R.drawable.pattern_dot_normal);
                Bitmap selectBitmap = RemoteResources.getBitmap(this, currentTheme, R.drawable.pattern_dot_selected);
                int patternPathColor = RemoteResources.getColor(this, currentTheme, R.color.pattern_path_color);
                // intValue truncates the dimension, so a width of 6.7 becomes 6.
                Float patternPathWidth = RemoteResources.getDimension(this, currentTheme, R.dimen.pattern_path_width);
                patternLockView.setPatternImages(normalBitmap, selectBitmap, patternPathColor, patternPathWidth.intValue());
            }

        } else if (config.lockType == 1) {
            if (isCurrentInstalled) {
                // Entry i holds the key drawable for digit i, so the array order must match the
                // digit order.
                Drawable[] numDrawables = new Drawable[10];
                int[] rawIds = new int[10];
                rawIds[0] = R.drawable.num_button0;
                rawIds[1] = R.drawable.num_button1;
                rawIds[2] = R.drawable.num_button2;
                rawIds[3] = R.drawable.num_button3;
                rawIds[4] = R.drawable.num_button4;
                rawIds[5] = R.drawable.num_button5;
                rawIds[6] = R.drawable.num_button6;
                rawIds[7] = R.drawable.num_button7;
                rawIds[8] = R.drawable.num_button8;
                rawIds[9] = R.drawable.num_button9;
                for (int i = 0; i < rawIds.length; i++) {
                    numDrawables[i] = RemoteResources.getDrawable(this, currentTheme, rawIds[i]);
                }
                PasswordLockView passwordLockView = (PasswordLockView) view;
                passwordLockView.setKeyboardNumDrawableArr(numDrawables);
                //設置小圓圈設定

                Drawable normal = RemoteResources.getDrawable(this, currentTheme, R.drawable.password_input_index_point_normal);
                Drawable selected = RemoteResources.getDrawable(this, currentTheme, R.drawable.password_input_index_point_selected);
                passwordLockView.setIndexDrawables(normal, selected);
            }
        }
        // Applies to both lock types; the title is only ever hidden here, never made visible
        // again.
        if (isCurrentInstalled) {
            int appNameColor = RemoteResources.getColor(this, currentTheme, R.color.locked_app_title_color);
            view.setAppNameColor(appNameColor);
            boolean appNameVisible = RemoteResources.getBoolean(this, currentTheme, R.bool.show_app_title);
            if (!appNameVisible) {
                view.setAppNameVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return super.getSharedPreferences(name, mode);
    }

    /**
     * Uses the theme package's wallpaper when it is available. Otherwise it uses the stored
     * wallpaper choice: a nonzero value is a 1-based index into ThemeConfig.backgrounds, and zero
     * means the theme's color is used instead.
     */
    private void applyWallpaper() {
        AppPrefs appPrefs = new AppPrefs(this);
        boolean isDynamic = appPrefs.getBoolean(R.string.pref_key_is_use_dynamic_theme, R.bool.pref_def_is_use_dynamic_theme);
        String currentTheme = appPrefs.getString(R.string.pref_key_current_theme);
        boolean isCurrentInstalled = false;
        if (isDynamic) {
            isCurrentInstalled = RemoteResources.isPackageInstalled(this, currentTheme);
        }
        if (isCurrentInstalled) {
            Drawable drawable = RemoteResources.getDrawable(this, currentTheme, R.drawable.bg_password_lock);
            view.setLockWallpaperDrawable(drawable);
        } else {
            // Defaults to 4 when nothing is stored, which selects backgrounds[3].
            int backgroundType = appPrefs.getInt(R.string.pref_key_wallpaper, 4);
            if (backgroundType != 0) {
                view.setLockWallpaperResource(ThemeConfig.backgrounds[backgroundType - 1]);
            } else {
                int themeStyle = ThemeConfig.getThemeStyle();
                // Looks up the theme_color attribute in the style set by onStartCommand; the
                // TypedArray is recycled once its resource id has been read.
                TypedArray a = getTheme().obtainStyledAttributes(themeStyle, new int[]{R.attr.theme_color});
                int themeColorId = a.getResourceId(0, 0);
                view.setLockWallpaperColor(getResources().getColor(themeColorId));

                a.recycle();
            }
        }

    }

    /**
     * Builds a start intent for locking targetPackageName with ACTION_COMPARE; startCompareService
     * is what delivers it.
     */
    public static Intent createCompareIntent(Context context,
                                             String targetPackageName) {
        final Intent i = new Intent(context, LockService.class);
        i.setAction(ACTION_COMPARE);
        i.putExtra(EXTRA_TARGET_PACKAGENAME, targetPackageName);
        return i;
    }

    /**
     * onStartCommand answers this with finishLock(true), so the lock closes without any redirect
     * to the home screen.
     */
    public static void sendHideAction(Context context) {
        final Intent i = new Intent(context, LockService.class);
        i.setAction(ACTION_HIDE);
        context.startService(i);
    }


    public static void startCompareService(Context context, String packageName) {
        Intent serviceIntent = createCompareIntent(context, packageName);
        context.startService(serviceIntent);
    }

    /**
     * Uses sensor landscape from Gingerbread on, so either landscape side works, and fixed
     * landscape on older releases.
     */
    @SuppressLint("InlinedApi")
    private static int getLandscapeOrientation() {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        return orientation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only as a started service; it does the binding to AppLockService
        // itself.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(logTag, "onConfigChange");
        if (viewState == ViewState.SHOWING || viewState == ViewState.SHOWN) {
            // Calling showView again rebuilds layoutParams, including screenOrientation, and
            // re-adds the view.
            showView(); // refresh orientation
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.v(logTag, "onDestroy (mServiceState=" + serviceState + ")");

        if (serviceState != ServiceState.NOT_BOUND) {
            Log.v(logTag, "onDestroy unbinding");
            // Without this, the connection to AppLockService would stay open after the service is
            // destroyed.
            unbindService(serviceConnection);
            serviceState = ServiceState.NOT_BOUND;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A press sends down and up; only the down leaves the lock, so it is left once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finishLock(false);
                }
                break;
            default:
                break;
        }

        // Returning true consumes every key, so no key reaches anything behind the lock.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The theme must be set first, because applyWallpaper resolves styled attributes against
        // it.
        setTheme(ThemeConfig.getThemeStyle());

        if (intent != null) {

            Log.d(logTag, "action: " + intent.getAction());

            if (ACTION_HIDE.equals(intent.getAction())) {
                finishLock(true);
            } else if (ACTION_NOTIFY_PACKAGE_CHANGED.equals(intent.getAction())) {
                String packageName = intent.getStringExtra(EXTRA_TARGET_PACKAGENAME);
                if (packageName == null || !getPackageName().equals(packageName)) {
                    finishLock(true);
                }
            } else {
                // A hide still pending from an earlier finishLock would remove this new overlay.
                handler.removeCallbacksAndMessages(null);
                pendingIntent = intent;
                showView();
            }
        }

        // START_NOT_STICKY means the system does not restart the service after killing it unless
        // start intents are still waiting to be delivered.
        return START_NOT_STICKY;
    }

    /**
     * keepLocked is false only for the back key. In that case a compare lock first opens the home
     * screen, so the user leaves the target app instead of entering it. The 300 ms delay gives
     * that transition time to begin before the overlay is removed.
     */
    private void finishLock(boolean keepLocked) {
        if (!keepLocked && ACTION_COMPARE.equals(action)) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideView();
            }
        }, 300);
    }

    /**
     * Maps config.orientation to an ActivityInfo constant. A null or unknown value gives
     * SCREEN_ORIENTATION_UNSPECIFIED, which leaves the choice to the system.
     */
    private int resolveOrientation() {
        String portrait = getString(R.string.pref_val_orientation_portrait);
        String sensor = getString(R.string.pref_val_orientation_auto_rotate);
        String landscape = getString(R.string.pref_val_orientation_landscape);
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        if (portrait.equals(config.orientation)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        } else if (landscape.equals(config.orientation)) {
            orientation = getLandscapeOrientation();

        } else if (sensor.equals(config.orientation)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

        }

        return orientation;
    }

    private void hideView() {
        Log.v(logTag, "called hideView (mViewState=" + viewState + ")");
        onViewHidden();
    }

    private void onViewHidden() {
        Log.v(logTag, "called onViewHidden (mViewState=" + viewState + ")");

        if (viewState != ViewState.HIDDEN) {
            viewState = ViewState.HIDDEN;
            windowManager.removeView(view);
        }
        // Runs even when the view was already hidden, so every hide path ends the service and
        // onDestroy then releases the binding.
        stopSelf();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Returns false and changes nothing when there is no pending intent or the intent has no
     * action.
     */
    private boolean prepareView() {
        if (pendingIntent == null) {
            return false;
        }
        action = pendingIntent.getAction();
        if (action == null) {
            Log.w(logTag, "Finishing: No action specified");
            return false;
        }

        if (pendingIntent.hasExtra(EXTRA_OPTIONS)) {
            config = (LockConfig) pendingIntent.getSerializableExtra(EXTRA_OPTIONS);
        } else {
            config = new LockConfig(this);
        }

        targetPackage = pendingIntent.getStringExtra(EXTRA_TARGET_PACKAGENAME);
        // The binding is needed only for other apps. Unlocking this app's own lock posts a
        // notification instead of calling AppLockService.
        if (!getPackageName().equals(targetPackage)) {
            final Intent intent = new Intent(this, AppLockService.class);

            if (serviceState == ServiceState.NOT_BOUND) {
                Log.v(logTag, "Binding service (mServiceState="
                        + serviceState + ")");
                serviceState = ServiceState.BINDING;
                bindService(intent, serviceConnection, 0);
            } else {
                Log.v(logTag,
                        "Not binding service in afterInflate (mServiceState="
                                + serviceState + ")");
            }
        }

        // For example, ACTION_COMPARE on another package gives true, while ACTION_CREATE, or this
        // app's own package, gives false.
        config.requiresUnlock = !ACTION_CREATE.equals(action) && !getPackageName().equals(targetPackage);
        // Creating a code turns stealth off so the pattern being drawn stays visible.
        config.patternStealth = ACTION_CREATE.equals(action) ? false : config.patternStealth;


        // Picks TYPE_TOAST from KitKat onward and TYPE_PHONE before it. Only the KitKat flag set
        // adds translucent status and navigation bars.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL :
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                flags, PixelFormat.TRANSLUCENT);


        layoutParams.screenOrientation = resolveOrientation();

        return true;
    }

    /**
     * Only a compare lock shows the target app; when AccessChecker finds no ApplicationInfo, the
     * icon is hidden.
     */
    private void loadAppInfo() {

        if (ACTION_COMPARE.equals(action)) {

            //目标应用info
            view.setAppIconVisibility(View.VISIBLE);
            ApplicationInfo app = AccessChecker.getApplicationInfo(targetPackage, this);
            if (app != null) {
                String appNameText = app.loadLabel(getPackageManager()).toString();
                Drawable drawable = app.loadIcon(getPackageManager());
                view.setAppIcon(drawable);
                view.setAppName(appNameText);

            } else {
                view.setAppIconVisibility(View.GONE);
            }


        }
    }

    /**
     * With no target, the lock just closes. For this app, it posts notification_unlock_app and
     * closes. For another app, it calls unlockApp if AppLockService is bound and closes either
     * way, so an unbound service only produces a warning.
     */
    private void onUnlock() {
        if (targetPackage == null) {
            finishLock(true);
        } else if (targetPackage.equals(getPackageName())) {
            NotificationCenter.getInstance().postNotification(NotificationEvent.create("notification_unlock_app"));
            finishLock(true);
        } else {
            if (serviceState == ServiceState.BOUND) {
                appService.unlockApp(targetPackage);
            } else {
                Log.w(logTag, "Not bound to lockservice (mServiceState="
                        + serviceState + ")");
            }
            finishLock(true);

        }
    }

    private enum ViewState {
        SHOWING,
        SHOWN, HIDING,
        HIDDEN
    }

    private enum ServiceState {
        NOT_BOUND, BINDING, BOUND, UNBINDING
    }
}
