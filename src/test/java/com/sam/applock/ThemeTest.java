/*
 * Covers the theme and wallpaper pages of the main screen, theme package install and uninstall
 * events, the wallpaper preview, the stored theme list upgrade and remote resource lookup. setUp
 * runs AsyncTasks inline, so list loading finishes within each click, while main-looper work runs
 * at the idle calls. Theme packages are faked by registering bare PackageInfo entries and sending
 * package broadcasts. fresh rebuilds the ThemeManager singleton so it reads the stored preferences
 * again.
 */
package com.sam.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.b.a.a.NotificationCenter;
import com.b.b.a.RemoteResources;
import com.b.b.b.PrefsStore;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.lock.LockService;
import com.peltatec.applockex.locker.ui.activity.LockWallpaperPreviewActivity;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.peltatec.applockex.locker.ui.adapter.ThemeGridAdapter;
import com.peltatec.applockex.theme.ThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/** Jobs 8, 9, 10 and 18 (colour themes, wallpapers, theme packages, preview) and their rules. */
public class ThemeTest extends AppTestBase {
    /**
     * Theme package names. THUNDER is expected first in the default list and among featured items,
     * and STAR is the one the tests install.
     */
    private static final String THUNDER = "com.example.lockthemes.theme.thunder";
    private static final String STAR = "com.example.lockthemes.theme.star";
    private AppPrefs prefs;

    @Before
    public void setUp() {
        // Runs AsyncTasks on the calling thread, so adapters are filled before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = new AppPrefs(app);
    }

    @Test
    public void themePageSavesStyleAndRestartsMainInIt() {
        AppPrefs.apply(prefs.put(R.string.pref_key_password, "1234"));
        MainDrawerLayoutActivity.bypassLock = true;
        // Drawer item 3 opens the theme page, and grid item 2 picks the green style.
        MainDrawerLayoutActivity main = openPage(3);
        ((GridView) main.findViewById(R.id.theme_grid)).performItemClick(null, 2, 2);

        assertEquals("green", prefs.getString(R.string.pref_key_theme));
        // Choosing a style stores it, then finishes main and starts it again. Building the started
        // intent checks that the green colour applies.
        assertTrue(main.isFinishing());
        Activity again = Robolectric.buildActivity(MainDrawerLayoutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(app.getColor(R.color.theme_green_main_color), ThemeConfig.getThemeColorAttr(again).data);
        // The restarted screen starts no LockService, even with a code set.
        assertFalse("restart asks for no code", lockStarted());
    }

    @Test
    public void wallpaperTabsPickAndPreviewOrOpenStore() {
        install(STAR);
        MainDrawerLayoutActivity main = openPage(4);
        GridView featured = grid(main, 0);
        // Featured lists only uninstalled packages: 3 with STAR installed, 4 without. Tapping one
        // opens its store page, and item 0 is THUNDER.
        assertEquals(3, featured.getAdapter().getCount());
        featured.performItemClick(null, 0, 0);
        assertEquals("market://details?id=" + THUNDER, shadowOf(main).getNextStartedActivity().getDataString());

        GridView installed = grid(main, 1);
        // Installed count is one leading entry, plus one per bundled thumbnail, plus one per
        // installed package. Tapping item 2 stores wallpaper 2 and shows backgrounds[1], so the
        // stored index is one ahead of the array.
        assertEquals(1 + ThemeConfig.thumbnails.length + 1, installed.getAdapter().getCount());
        installed.performItemClick(null, 2, 2);
        assertEquals(2, prefs.getInt(R.string.pref_key_wallpaper, 0));
        // A picked wallpaper is shown on the lock screen as a preview. lockStarted runs it so its
        // window can be inspected.
        assertTrue("lock shown as preview", lockStarted());
        ImageView wallpaper = topWindow().findViewById(R.id.lock_wallpaper);
        assertEquals(ThemeConfig.backgrounds[1], shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void themePackageInstallAndUninstallUpdateListsAndCurrentTheme() {
        MainDrawerLayoutActivity main = openPage(4);
        GridView featured = grid(main, 0), installed = grid(main, 1);
        int local = 1 + ThemeConfig.thumbnails.length;
        assertEquals(4, featured.getAdapter().getCount());
        assertEquals(local, installed.getAdapter().getCount());

        install(STAR);
        // The added broadcast makes STAR current and turns the dynamic flag on. It also moves STAR
        // from featured to installed and selects it at position local, the first after the
        // built-ins.
        send(Intent.ACTION_PACKAGE_ADDED, STAR);
        assertEquals(STAR, prefs.getString(R.string.pref_key_current_theme));
        assertTrue(dynamic());
        assertEquals(3, featured.getAdapter().getCount());
        assertEquals(local + 1, installed.getAdapter().getCount());
        assertEquals(local, ((ThemeGridAdapter) installed.getAdapter()).getSelectedPosition());

        shadowOf(app.getPackageManager()).removePackage(STAR);
        // Once the package is gone, both lists return to their starting counts.
        send(Intent.ACTION_PACKAGE_REMOVED, STAR);
        assertEquals(4, featured.getAdapter().getCount());
        assertEquals(local, installed.getAdapter().getCount());
    }

    @Test
    public void featuredTabOpenedEmptyFollowsAnUninstall() {
        // With all four featured packages installed, the featured tab opens empty and shows its
        // tip. One uninstall brings one item back and hides the tip.
        for (String theme : new String[]{THUNDER, STAR, "com.example.lockthemes.theme.basketball", "com.example.lockthemes.theme.love"}) {
            install(theme);
        }
        GridView featured = grid(openPage(4), 0);
        View tip = ((View) featured.getParent()).findViewById(R.id.tv_empty_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        shadowOf(app.getPackageManager()).removePackage(STAR);
        send(Intent.ACTION_PACKAGE_REMOVED, STAR);
        assertEquals(1, featured.getAdapter().getCount());
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void wallpaperPreviewShowsPictureAndConfirms() throws Exception {
        String path = PhotoVaultTest.png("Pictures/w.png").getPath();
        Activity preview = Robolectric.buildActivity(LockWallpaperPreviewActivity.class,
                new Intent(app, LockWallpaperPreviewActivity.class).putExtra("sel_pic", path)).setup().get();
        ImageView picture = preview.findViewById(R.id.wallpaper_preview_iv);
        // The fixture decodes to a picture 1 pixel wide, showing the chosen file is the one
        // displayed.
        assertEquals(1, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        preview.findViewById(R.id.wallpaper_preview_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void themeListOlderThanVersion5IsReplaced() throws Exception {
        // A custom list stored under version 4 is replaced by the default list, whose first entry
        // is THUNDER, and the version becomes 5. The same list stored with version 5 is kept.
        String custom = "[{\"packageName\":\"p.custom\",\"source\":\"DYNAMIC\"}]";
        prefs.put(R.string.pref_key_theme_list, custom);
        AppPrefs.persist(prefs.put(R.string.pref_key_theme_list_version, 4));
        assertEquals(THUNDER, fresh().loadThemes().get(0).packageName);
        assertEquals(5, prefs.getInt(R.string.pref_key_theme_list_version, 0));

        AppPrefs.persist(prefs.put(R.string.pref_key_theme_list, custom));
        assertEquals("p.custom", fresh().loadThemes().get(0).packageName);
    }

    @Test
    public void uninstallClearsDynamicFlagOnlyForCurrentTheme() throws Exception {
        // A manager whose list no call has loaded yet follows package events too.
        PhotoVaultTest.drop(NotificationCenter.class);
        // Both singletons are dropped and the manager is rebuilt before anything loads its list.
        fresh();
        install(STAR);
        send(Intent.ACTION_PACKAGE_ADDED, STAR);
        // A package that is not a theme changes nothing. Removing a package other than the current
        // one keeps the flag on; removing the current one clears it.
        send(Intent.ACTION_PACKAGE_ADDED, "com.not.a.theme");
        assertEquals(STAR, prefs.getString(R.string.pref_key_current_theme));
        send(Intent.ACTION_PACKAGE_REMOVED, THUNDER);
        assertTrue(dynamic());
        send(Intent.ACTION_PACKAGE_REMOVED, STAR);
        assertFalse(dynamic());
    }

    @Test
    public void remoteResourcesFallBackToLocal() {
        String gone = "com.example.lockthemes.theme.love";
        assertFalse(RemoteResources.isPackageInstalled(app, gone));
        int white = app.getColor(R.color.locked_app_title_color);
        // For a package that is not installed, the colour falls back to this app's own.
        assertEquals(white, RemoteResources.getColor(app, gone, R.color.locked_app_title_color));
        assertNotNull(RemoteResources.getDrawable(app, gone, R.drawable.bg_password_lock));
        // getDrawable falls back to the local drawable unless the flag is false. An id that finds
        // no drawable gives null either way.
        assertNull(RemoteResources.getDrawable(app, gone, R.drawable.bg_password_lock, false));
        assertNull(RemoteResources.getDrawable(app, gone, 0x7f0fffff));
        install(STAR); // installed, but without the resource
        // An installed package that lacks the resource still yields the local colour.
        assertEquals(white, RemoteResources.getColor(app, STAR, R.color.locked_app_title_color));
    }

    /**
     * Marks a password as set, opens main and taps the drawer item at the given position, then
     * idles so the page is shown.
     */
    private MainDrawerLayoutActivity openPage(int position) {
        PrefsStore.getInstance(app).putBoolean("isSetPassWord", true);
        MainDrawerLayoutActivity main = Robolectric.buildActivity(MainDrawerLayoutActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lvLeftDrawer)).performItemClick(null, position, position);
        idle();
        return main;
    }

    /** The wallpaper page's tab (0 Featured, 1 Installed), tapped open. */
    private GridView grid(Activity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.indicator_dynamic_theme)).getChildAt(tab).performClick();
        // The tab is tapped first, then the pager's child at the same index is read as that tab's
        // page.
        idle();
        View page = ((ViewGroup) main.findViewById(R.id.vp_dynamic_theme)).getChildAt(tab);
        return page.findViewById(R.id.theme_grid);
    }

    /** Drains started services; true if the lock screen was among them (then run). */
    private boolean lockStarted() {
        boolean lock = false;
        // Consumes every recorded started service. Each LockService intent is run for real, so its
        // overlay becomes the top window.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(LockService.class.getName())) {
                Robolectric.buildService(LockService.class, i).create().startCommand(0, 1);
                lock = true;
            }
        }
        return lock;
    }

    /**
     * Clears the singleton so getInstance creates a manager that reads the preferences afresh.
     */
    private static ThemeManager fresh() throws Exception {
        PhotoVaultTest.drop(ThemeManager.class);
        return ThemeManager.getInstance();
    }

    private boolean dynamic() {
        return prefs.getBoolean(R.string.pref_key_is_use_dynamic_theme, R.bool.pref_def_is_use_dynamic_theme);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers only a package name with no resources, so lookups against it fall back to this
        // app.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void send(String action, String pkg) {
        // Package events carry the name in a package: URI. Idling lets the receivers and the
        // updates they post run.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
