/*
 * Singleton that tracks lock-screen themes shipped as separate packages and bundled local
 * backgrounds. The list of package themes is stored as Gson JSON in preferences with a version
 * number, and it is cached in memory after the first loadThemes call. Install and uninstall
 * notifications from NotificationCenter update the current-theme preferences and are re-posted as
 * theme events. Other helpers build the picker list and show a delayed rate dialog for the current
 * package theme. They also keep a separate "lock_theme" flag for the new-theme reminder.
 */
package com.peltatec.applockex.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.b.a.a.NotificationCenter;
import com.b.a.a.NotificationEvent;
import com.b.a.a.Observer;
import com.b.b.a.RemoteResources;
import com.base.util.market.MarketUtils;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.model.ThemeItem;
import com.peltatec.applockex.locker.ui.AppLockApplication;
import com.peltatec.appuilib.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sam.applock.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ThemeManager implements Observer {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ThemeManager instance = null;

    /**
     * Bound to the application context when the instance is created, so it does not hold a
     * reference to any activity.
     */
    private Context context = AppLockApplication.getInstance();

    private AppPrefs prefs;

    private SharedPreferences themePrefs;

    /**
     * Null until loadThemes runs. findThemeByPackage reads it directly, so it finds nothing before
     * that.
     */
    private ArrayList<ThemeItem> themes;

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    private ThemeManager() {
        prefs = new AppPrefs(context);
        themePrefs = context.getSharedPreferences("lock_theme", Context.MODE_PRIVATE);
        // The singleton registers for package install and uninstall events when it is created. The
        // first getInstance call therefore starts listening.
        NotificationCenter.getInstance().addObserver("notification_package_install", this);
        NotificationCenter.getInstance().addObserver("notification_package_uninstall", this);
    }

    public ArrayList<ThemeItem> getInstalledThemes() {

        ArrayList<ThemeItem> loadedThemes = loadThemes();

        ArrayList<ThemeItem> installedThemes = new ArrayList<>();
        for (ThemeItem ti : loadedThemes) {
            // Keeps only entries whose package is currently installed. The list is checked again
            // on every call.
            if (RemoteResources.isPackageInstalled(context, ti.packageName)) {
                installedThemes.add(ti);
            }
        }
        return installedThemes;
    }

    public ArrayList<ThemeItem> getUninstalledThemes() {

        ArrayList<ThemeItem> loadedThemes = loadThemes();

        ArrayList<ThemeItem> installedThemes = new ArrayList<>();
        for (ThemeItem ti : loadedThemes) {
            if (RemoteResources.isPackageInstalled(context, ti.packageName)) {
                installedThemes.add(ti);
            }
        }
        // ThemeItem has no equals override here, so removeAll matches by identity. This works
        // because installedThemes holds the same objects taken from loadedThemes.
        loadedThemes.removeAll(installedThemes);
        return loadedThemes;
    }

    public ArrayList<ThemeItem> loadThemes() {
        if (themes == null) {
            // A missing version reads as 0, which forces the default list. For example, a stored
            // version of 3 is overwritten with the defaults and version 5.
            int savedVersion = prefs.getInt(R.string.pref_key_theme_list_version, 0);
            String json = prefs.getString(R.string.pref_key_theme_list, null);
            Gson gson = new Gson();
            // A stored list older than version 5 is replaced by the default list
            if (json == null || savedVersion < 5) {
                themes = createDefaultThemes();
                String data = gson.toJson(themes);
                prefs.put(R.string.pref_key_theme_list, data);
                prefs.put(R.string.pref_key_theme_list_version, 5);
                prefs.commit();
            } else {
                Type targetType = new TypeToken<ArrayList<ThemeItem>>() {
                }.getType();
                // Deserialises the stored JSON into the cache. Later calls skip preferences
                // entirely until the process restarts.
                themes = gson.fromJson(json, targetType);
            }
        }
        // Returns a shallow copy, so callers can add to or remove from their list without changing
        // the cache. The ThemeItem objects themselves are shared.
        return new ArrayList<>(themes);
    }

    /**
     * Bypasses the cache and parses preferences on every call. It returns null when nothing has
     * been stored yet.
     */
    public ArrayList<ThemeItem> getSavedThemes() {
        String json = prefs.getString(R.string.pref_key_theme_list, null);
        if (json != null) {
            Gson gson = new Gson();
            Type targetType = new TypeToken<ArrayList<ThemeItem>>() {
            }.getType();
            return gson.fromJson(json, targetType);
        }
        return null;
    }

    /**
     * Builds four DYNAMIC entries, identified by package name and icon drawable name.
     */
    private ArrayList<ThemeItem> createDefaultThemes() {
        ArrayList<ThemeItem> themes = new ArrayList<>();
        ThemeItem item = new ThemeItem();
        item.url = "url";
        item.iconName = "ic_theme_thunder";
        item.source = ThemeItem.Source.DYNAMIC;
        item.packageName = "com.example.lockthemes.theme.thunder";
        themes.add(item);

        item = new ThemeItem();
        item.url = "url";
        item.iconName = "ic_theme_basketball";
        item.source = ThemeItem.Source.DYNAMIC;
        item.packageName = "com.example.lockthemes.theme.basketball";
        themes.add(item);

        item = new ThemeItem();
        item.url = "url";
        item.iconName = "ic_theme_star";
        item.source = ThemeItem.Source.DYNAMIC;
        item.packageName = "com.example.lockthemes.theme.star";
        themes.add(item);

        item = new ThemeItem();
        item.url = "url";
        item.iconName = "ic_theme_love";
        item.source = ThemeItem.Source.DYNAMIC;
        item.packageName = "com.example.lockthemes.theme.love";
        themes.add(item);

        return themes;
    }

    public ArrayList<ThemeItem> getPickerThemes() {
        // The order is one NONE entry, the eight local thumbnails, then the installed package
        // themes. With two installed, the list has 1 + 8 + 2 = 11 entries.
        ArrayList<ThemeItem> themes = createLocalThemes();
        themes.addAll(getInstalledThemes());
        return themes;
    }

    public ArrayList<ThemeItem> createLocalThemes() {
        ArrayList<ThemeItem> themes = new ArrayList<>();
        ThemeItem ti = new ThemeItem();
        ti.source = ThemeItem.Source.NONE;
        themes.add(ti);
        for (int thumb : ThemeConfig.thumbnails) {
            ti = new ThemeItem();
            ti.resId = thumb;
            ti.source = ThemeItem.Source.LOCAL;
            themes.add(ti);
        }
        return themes;
    }

    /**
     * Loads the list first if no call has yet. Packages not in the list are ignored.
     */
    @Override
    public void onNotification(NotificationEvent notification) {
        Bundle extras = notification.getExtras();
        String packageName = extras.getString("package_name");
        boolean isTheme = false;
        // Every loaded entry must have a non-null packageName, because equals is called on it.
        for (ThemeItem ti : loadThemes()) {
            if (ti.packageName.equals(packageName)) {
                isTheme = true;
                break;
            }
        }
        if (isTheme) {
            Bundle bundle = new Bundle();
            bundle.putString("package_name", packageName);
            if ("notification_package_install".equals(notification.getName())) {
                // On install, the new package becomes the current theme and dynamic themes are
                // switched on. A disappear broadcast is sent before the theme-install event is
                // posted.
                prefs.put(R.string.pref_key_is_use_dynamic_theme, true);
                prefs.put(R.string.pref_key_current_theme, packageName);
                prefs.commit();
                sendDisappearBroadcast(context);
                NotificationCenter.getInstance().postNotification(NotificationEvent.create("notification_theme_install", bundle));
            } else if ("notification_package_uninstall".equals(notification.getName())) {
                // On uninstall, dynamic mode is turned off only if the removed package was the
                // current theme. The uninstall event is posted either way.
                if (prefs.getBoolean(R.string.pref_key_is_use_dynamic_theme, R.bool.pref_def_is_use_dynamic_theme)) {
                    String currentTheme = prefs.getString(R.string.pref_key_current_theme);
                    if (packageName.equals(currentTheme)) {
                        prefs.put(R.string.pref_key_is_use_dynamic_theme, false);
                        prefs.commit();
                    }
                }
                NotificationCenter.getInstance().postNotification(NotificationEvent.create("notification_theme_uninstall", bundle));
            }
        }
    }

    public ThemeItem findThemeByPackage(String packageName) {
        // Searches the in-memory cache only. It returns null if loadThemes has not run yet.
        return findThemeInList(themes, packageName);
    }

    public ThemeItem findThemeInList(ArrayList<ThemeItem> list, String packageName) {
        if (list != null) {
            for (ThemeItem ti : list) {
                // packageName must not be null. A list entry with a null packageName simply does
                // not match.
                if (packageName.equals(ti.packageName)) {
                    return ti;
                }
            }
        }
        return null;
    }

    public void removeThemeFromList(ArrayList<ThemeItem> list, String packageName) {
        for (ThemeItem ti : list) {
            if (packageName.equals(ti.packageName)) {
                list.remove(ti);
                // Stopping right after remove matters, because continuing the for-each after a
                // removal would throw ConcurrentModificationException.
                break;
            }
        }
    }

    public static void sendDisappearBroadcast(Context context) {
        Intent disappearIntent = new Intent();
        disappearIntent.setAction("com.sam.applock.action.disappear.theme");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that are in the
        // stopped state.
        disappearIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(disappearIntent);
    }

    public void showRateDialogIfNeeded(final Activity context) {
        // The dialog is shown only when dynamic themes are on, a current theme is set, that theme
        // is not yet in the rated list, and it appears in the saved list.
        boolean isUseDyTheme = prefs.getBoolean(R.string.pref_key_is_use_dynamic_theme, R.bool.pref_def_is_use_dynamic_theme);
        if (isUseDyTheme) {
            final String currentTheme = prefs.getString(R.string.pref_key_current_theme, null);
            if (currentTheme != null) {
                final String ratedThemes = prefs.getString(R.string.pref_key_rated_theme_list, "");
                // The rated list is one comma-joined string, and membership is a substring test on
                // it.
                if (!ratedThemes.contains(currentTheme)) {
                    final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rate_theme, null);
                    ThemeItem theme = findThemeInList(getSavedThemes(), currentTheme);
                    if (theme != null) {
                        if (theme.iconName != null) {
                            // getIdentifier returns 0 when no drawable has that name. In that case
                            // the thumbnail keeps its layout defaults.
                            int resId = this.context.getResources().getIdentifier(theme.iconName, "drawable", this.context.getPackageName());
                            if (resId != 0) {
                                DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
                                int maxWidth = (int) (dm.widthPixels / 4.5f);
                                // Uses a 3:4 thumbnail on a quarter-plus slice of screen width.
                                // With widthPixels 1080, maxWidth is 240 and maxHeight is (240 /
                                // 3) * 4 = 320. The division by 3 is integer, so 241 gives 80 * 4
                                // = 320.
                                int maxHeight = (int) ((maxWidth / 3) * 4.0f);
                                ImageView thumb = (ImageView) contentView.findViewById(R.id.iv_rate_theme_thumb);
                                thumb.setImageResource(resId);
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) thumb.getLayoutParams();
                                lp.width = maxWidth;
                                lp.height = maxHeight;
                                thumb.setLayoutParams(lp);
                            }
                        }
                        TypedValue colorAttr = new TypedValue();
                        context.getTheme().resolveAttribute(R.attr.theme_color, colorAttr, true);
                        final CustomDialog dlg = new CustomDialog.Builder(context).setContentView(contentView).setTitle("Application Rate")
                                .setThemeColor(context.getResources().getColor(colorAttr.resourceId))
                                .setPositiveButton("Rate", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final CustomDialog dlg = (CustomDialog) v.getTag();
                                        dlg.dismiss();
                                        Intent intent = MarketUtils.getMarketIntent(currentTheme);
                                        try {
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Appends "package," to the rated list after trying the
                                        // store, even if opening the store failed. The dialog will
                                        // not show again for this theme.
                                        AppPrefs.apply(prefs.put(R.string.pref_key_rated_theme_list, ratedThemes + currentTheme + ","));
                                    }
                                }).setNegativeButton("Later", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final CustomDialog dlg = (CustomDialog) v.getTag();
                                        dlg.dismiss();
                                    }
                                }).create();
                        // Showing the dialog is deferred 500 ms by posting on the activity's decor
                        // view.
                        context.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dlg.show();
                            }
                        }, 500);

                    }
                }
            }
        }
    }

    public boolean shouldRemindNewTheme() {
        // Stored in the separate "lock_theme" file. It is true until disableNewThemeRemind writes
        // false.
        return themePrefs.getBoolean("key_new_theme_remind5", true);
    }

    public void disableNewThemeRemind() {
        SharedPreferences.Editor editor = themePrefs.edit();
        editor.putBoolean("key_new_theme_remind5", false);
        editor.commit();
    }
}
