/*
 * Polls the foreground app on the main thread every half second while the service exists, and
 * requests the lock overlay once each time a locked app becomes the new front app. onCreate starts
 * the poll and the screen-off receiver, and onDestroy stops both. The poll and the receiver share
 * foregroundPackage and unlockedPackage, which unlockApp and a screen-off reset change between
 * polls.
 */
package com.peltatec.applockex.locker.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.UsageUtils;
import com.sam.applock.R;

/**
 * Watches the foreground app while running and asks LockService for its overlay when a locked
 * app comes to the front. An app unlocked there stays unlocked until another app comes to the
 * front, or, with relock after screen off on, until the screen goes off.
 */
public class AppLockService extends Service {
    private static final long CHECK_INTERVAL = 500;
    /**
     * Set in onCreate and cleared in onDestroy; isRunning reads only this flag and ignores its
     * context.
     */
    private static boolean running;

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String foregroundPackage;
    private String unlockedPackage;

    public class LocalBinder extends Binder {
        public AppLockService getService() {
            return AppLockService.this;
        }
    }

    private final Runnable checkForeground = new Runnable() {
        @Override
        public void run() {
            // A null result skips this round; the first element is taken as the package name.
            String[] app = UsageUtils.getForegroundApp(AppLockService.this);
            if (app != null) {
                onForegroundApp(app[0]);
            }
            // Reposts itself, so polling continues until onDestroy removes the callback.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (new AppPrefs(context).getBoolean(R.string.pref_key_relock_after_screenoff,
                    R.bool.pref_def_relock_after_screenoff)) {
                // The app in front is checked again on the next poll.
                unlockedPackage = null;
                foregroundPackage = null;
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, AppLockService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, AppLockService.class));
    }

    public static boolean isRunning(Context context) {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        handler.post(checkForeground);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; onCreate then starts polling
        // again with both package fields null.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        handler.removeCallbacks(checkForeground);
        // Must pair with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(screenOffReceiver);
    }

    /**
     * Called by LockService when the right code was entered over packageName.
     */
    public void unlockApp(String packageName) {
        unlockedPackage = packageName;
    }

    /**
     * Acts only when the app in front changes. This app locks itself, so it is never locked here.
     */
    private void onForegroundApp(String packageName) {
        // Repeated polls of the same app return here, so the overlay is requested only on a
        // change, not every 500 ms.
        if (packageName == null || packageName.equals(foregroundPackage)) {
            return;
        }
        foregroundPackage = packageName;
        // An unlock survives only when the new front app is the unlocked one, e.g. unlockApp(A)
        // while something else is in front, then A returns; switching to B and back to A clears
        // it, and A is locked again.
        if (!packageName.equals(unlockedPackage)) {
            unlockedPackage = null;
        }
        AppPrefs prefs = new AppPrefs(this);
        if (unlockedPackage == null && !packageName.equals(getPackageName())
                && !prefs.shouldSkipLock() && prefs.isLocked(packageName)) {
            LockService.startCompareService(this, packageName);
        }
    }
}
