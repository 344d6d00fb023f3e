/*
 * Drives the real main screen under Robolectric, with two fake launcher apps installed. Rows are
 * found by their label text, and locked state is read from the visibility of each row's two tag
 * views. Lock changes are checked both on screen and in AppPrefs, which a newly opened screen
 * reads. Usage access is set through the shadow AppOpsManager before taps, since without it taps
 * change nothing.
 */
package com.sam.applock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.model.AppInfo;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.b.b.b.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the app list of AppSelectFragment, the first page of the main screen. */
public class AppListTest extends AppTestBase {
    /**
     * Package of the app whose lock the tests change; it is listed under the label Alpha Notes.
     */
    private static final String ALPHA = "com.example.alpha";

    @Before
    public void setUp() {
        // Runs AsyncTask work at once on the calling thread, so list loading started by the screen
        // completes within setup instead of on an executor the test would have to drive.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Written before any screen is built so the screen reads it on creation; AppTestBase drops
        // the PrefsStore instance after each test.
        PrefsStore.getInstance(app).putBoolean("isSetPassWord", true);
        addLauncherApp(ALPHA, "Alpha Notes");
        // Together with this app itself, the list holds three rows.
        addLauncherApp("com.example.beta", "beta Chat");
    }

    /**
     * Registers a launcher activity for the package with the shadow PackageManager, so a query for
     * MAIN/LAUNCHER intents returns it.
     */
    private void addLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        // A non-localized label makes the listed name exactly this string, with no resources
        // involved.
        info.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    /**
     * Sets the usage-stats app-op for this app's own uid and package: MODE_ALLOWED grants usage
     * access and MODE_IGNORED withholds it.
     */
    private void grantUsageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private ListView openAppList() {
        // setup runs create, start and resume on a new activity, so each call gives a fresh
        // screen.
        ActivityController<MainDrawerLayoutActivity> controller =
                Robolectric.buildActivity(MainDrawerLayoutActivity.class).setup();
        // The paused looper holds posted main-thread work until it is idled here.
        ShadowLooper.idleMainLooper();
        return controller.get().findViewById(R.id.lvAppList);
    }

    /** The visible row showing the label; fails when it is not listed. */
    private static View row(ListView list, String label) {
        // Only rows that are currently list children are searched, so the label must be on a
        // laid-out row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.tv_app_label)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    private static void tap(ListView list, View row) {
        // Uses the row's own position and id, so the list's item-click listener runs as it would
        // for a real tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Locked means lock_tag visible and unlock_tag gone; any other mix, such as both hidden,
     * counts as not locked.
     */
    private static boolean shownLocked(View row) {
        return row.findViewById(R.id.lock_tag).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.unlock_tag).getVisibility() == View.GONE;
    }

    /**
     * Alpha starts unlocked and one tap locks it on screen and in AppPrefs. A screen rebuilt from
     * scratch still shows it locked, with beta Chat unlocked. A tap there unlocks it and drops it
     * from the stored set.
     */
    @Test
    public void tapLocksAndUnlocksAppKeptAcrossRestart() {
        grantUsageAccess(AppOpsManager.MODE_ALLOWED);
        ListView list = openAppList();
        View alpha = row(list, "Alpha Notes");
        assertFalse(shownLocked(alpha));

        tap(list, alpha);
        // The same row view shows the change at once, without reopening the list.
        assertTrue(shownLocked(alpha));
        assertTrue(new AppPrefs(app).getLockedApps().contains(ALPHA));

        // A new main screen reads the lock from the stored preferences.
        list = openAppList();
        alpha = row(list, "Alpha Notes");
        assertTrue(shownLocked(alpha));
        assertFalse(shownLocked(row(list, "beta Chat")));

        tap(list, alpha);
        assertFalse(shownLocked(alpha));
        assertFalse(new AppPrefs(app).isLocked(ALPHA));
    }

    /**
     * This app's own row is shown locked even before usage access exists, and a tap with access
     * granted leaves it locked. With access ignored, a tap on Alpha Notes neither shows it locked
     * nor stores anything.
     */
    @Test
    public void tapsChangeNothingForThisAppOrWithoutUsageAccess() {
        ListView list = openAppList();
        View self = row(list, app.getString(R.string.application_name));
        assertTrue(shownLocked(self));
        grantUsageAccess(AppOpsManager.MODE_ALLOWED);
        tap(list, self);
        assertTrue(shownLocked(self));

        grantUsageAccess(AppOpsManager.MODE_IGNORED);
        tap(list, row(list, "Alpha Notes"));
        assertFalse(shownLocked(row(list, "Alpha Notes")));
        // Empty also shows that this app's own locked row is not kept in the stored set.
        assertTrue(new AppPrefs(app).getLockedApps().isEmpty());
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndClearingRestores() {
        ListView list = openAppList();
        int all = list.getAdapter().getCount();
        // Three rows: Alpha Notes, beta Chat and this app itself.
        assertEquals(3, all);
        View screen = list.getRootView();
        screen.findViewById(R.id.iv_search).performClick();
        EditText search = screen.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, search.getVisibility());

        // CHAT matches only beta Chat, whose label has a different case, so the match ignores
        // case.
        search.setText("CHAT");
        // Until the loopers run, the adapter still reports the old count, because the filter
        // result has not been published yet.
        idleAllLoopers();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.beta", packageAt(list, 0));

        search.setText("nothing like it");
        idleAllLoopers();
        assertEquals(0, list.getAdapter().getCount());

        // Back in search mode leaves it and clears the text, which shows every app again.
        screen.findViewById(R.id.iv_back).performClick();
        idleAllLoopers();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(all, list.getAdapter().getCount());
    }

    private static String packageAt(ListView list, int position) {
        return ((AppInfo) list.getAdapter().getItem(position)).packageName;
    }

    /** The adapter's Filter works on its own thread, then publishes on the main one. */
    private static void idleAllLoopers() {
        // Background loopers are idled first, so the filter's result is already posted when the
        // main looper runs; the reverse order could leave the publish step pending.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
