/*
 * Checks that a locked package coming to the front causes a LockService start, and how the overlay
 * shown over it handles codes, the back key and relocking. setUp stores passcode 1234, marks ALPHA
 * locked and installs a labelled package for it. It also creates AppLockService and registers its
 * binder, so LockService's bind to it reaches the same instance. front fakes a usage event, idles
 * the looper so AppLockService polls, and returns the LockService start it made, or null when no
 * lock was asked for. show runs that start and returns the controller, so tests can feed the same
 * service more starts.
 */
package com.sam.applock;

import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatec.applockbase.view.AppLockPasswordView;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.lock.AppLockService;
import com.peltatec.applockex.locker.lock.LockService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: AppLockService watches the app in front and LockService shows the overlay over it. */
public class LockEnforcementTest extends AppTestBase {
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";

    private AppPrefs prefs;
    /** Usage times, each later than the last even within one millisecond, and within the 30 s looked at. */
    private long usedAt = System.currentTimeMillis() - 10000;

    @Before
    public void setUp() {
        prefs = new AppPrefs(app);
        // A stored passcode is needed for any lock at all, as
        // nothingLockedWhileNoPasscodeOrPatternStored shows.
        prefs.put(R.string.pref_key_password, "1234");
        prefs.commit();
        prefs.setLocked(ALPHA, true);
        PackageInfo alpha = new PackageInfo();
        alpha.packageName = ALPHA;
        alpha.applicationInfo = new ApplicationInfo();
        alpha.applicationInfo.packageName = ALPHA;
        // This label is the one checked on the overlay's title.
        alpha.applicationInfo.nonLocalizedLabel = "Alpha Notes";
        shadowOf(app.getPackageManager()).installPackage(alpha);

        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();
        // Any bind to AppLockService now yields this service's binder, so the unlock sent from
        // LockService updates the state that AppLockService polls with.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppLockService.class), service.onBind(null));
    }

    /** Puts the app in front, lets the service poll, and returns the LockService start it made. */
    private Intent front(String packageName) {
        long now = usedAt += 10;
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now).setLastTimeStamp(now).setLastTimeUsed(now).build());
        // 500 ms of looper time covers at least one poll.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent started;
        // The record of LockService binding to AppLockService also appears among the started
        // services, so those entries are skipped.
        do { // LockService's binding to AppLockService is recorded among them too
            started = shadowOf(app).getNextStartedService();
        } while (started != null && started.getComponent().getClassName().equals(AppLockService.class.getName()));
        return started;
    }

    private ServiceController<LockService> show(Intent intent) {
        // Fails unless the start is aimed at LockService.
        assertEquals(new ComponentName(app, LockService.class), intent.getComponent());
        ServiceController<LockService> lock = Robolectric.buildService(LockService.class, intent).create().startCommand(0, 1);
        // Idles so the overlay window is attached before the caller looks for it.
        ShadowLooper.idleMainLooper();
        return lock;
    }

    static void type(View overlay, String code) {
        GridView keys = overlay.findViewById(R.id.password_view);
        for (char c : code.toCharArray()) {
            // Digits 1-9 sit at positions 0-8 and 0 sits at position 10, so '1' maps to 0 and '9'
            // to 8. Position 9 is never tapped.
            int position = c == '0' ? 10 : c - '1';
            // The cell is built through the adapter and passed as the clicked view.
            View key = keys.getAdapter().getView(position, null, keys);
            keys.performItemClick(key, position, position);
        }
    }

    @Test
    public void lockedAppInFrontGetsOverlayWrongCodeShakesRightCodeUnlocks() {
        ServiceController<LockService> lock = show(front(ALPHA));
        View overlay = topWindow();
        assertEquals("Alpha Notes", ((TextView) overlay.findViewById(R.id.lock_app_title)).getText().toString());

        type(overlay, "1111");
        // A wrong four-digit code starts the shake on the dots, and the overlay is still up a
        // second later.
        assertNotNull(overlay.findViewById(R.id.password_key_index).getAnimation());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(windows().contains(overlay));

        type(overlay, "1234");
        // The right code removes the window within 300 ms. The service then stops itself and
        // starts no activity.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(windows().contains(overlay));
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
        // ALPHA is still the front app, yet no new lock is asked for, because the unlock holds
        // until another app comes to the front.
        assertNull("relocked while still in front", front(ALPHA));
    }

    @Test
    public void lockAskedForJustAfterAnUnlockStaysShown() {
        ServiceController<LockService> lock = show(front(ALPHA));
        type(topWindow(), "1234");
        // A compare request for the same package, arriving with start id 2 right after the unlock,
        // must put up a new overlay and keep the service from stopping.
        lock.withIntent(LockService.createCompareIntent(app, ALPHA)).startCommand(0, 2);
        View again = topWindow();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(windows().contains(again));
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());
    }

    @Test
    public void themeKeysSetOnAShownKeypadReplaceTheBuiltInImages() {
        // Built alone, with no service behind it.
        AppLockPasswordView keys = new AppLockPasswordView(app, null);
        View cell = keys.getAdapter().getView(0, null, keys);
        ImageView key = cell.findViewById(R.id.password_key);
        assertNotNull(key.getDrawable());
        Drawable[] themed = new Drawable[10];
        Arrays.fill(themed, new ColorDrawable(Color.RED));
        keys.setKeyboardNumDrawableArr(themed);
        keys.getAdapter().getView(0, cell, keys);
        // Once themed drawables are set, a rebound cell clears its image and uses the themed entry
        // as its background. The cell at position 0 takes index 1, matching its digit 1.
        assertNull(key.getDrawable());
        assertEquals(themed[1], key.getBackground());
    }

    @Test
    public void unlockHoldsUntilAnotherAppComesToFrontAndBackGoesHome() {
        show(front(ALPHA));
        // Another app shows up behind the overlay before the code is entered: the unlock reaches
        // AppLockService through the binding and keeps the app unlocked when it returns.
        assertNull(front(BETA));
        type(topWindow(), "1234");
        assertNull(front(ALPHA));

        assertNull(front(BETA));
        show(front(ALPHA));
        View overlay = topWindow();
        // The back key on the overlay starts the home screen and takes the overlay down.
        overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void screenOffRelocksOnlyWithRelockPrefOn() {
        assertNotNull(front(ALPHA));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // With the default relock setting, screen off makes the app already in front ask again.
        assertNotNull("default relock after screen off", front(ALPHA));

        prefs.put(R.string.pref_key_relock_after_screenoff, false);
        prefs.commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // With relock after screen off turned off, the app already in front is not asked again.
        assertNull(front(ALPHA));
    }

    @Test
    public void nothingLockedWhileNoPasscodeOrPatternStored() {
        prefs.put(R.string.pref_key_password, (String) null);
        prefs.commit();
        // With no passcode stored, a locked app in front starts nothing.
        assertNull(front(ALPHA));

        prefs.put(R.string.pref_key_pattern, "0,1,2,5");
        prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern);
        prefs.commit();
        // A stored pattern with the pattern lock type is enough to lock again. BETA still gets
        // nothing, and ALPHA gets a start naming it in EXTRA_TARGET_PACKAGENAME.
        assertNull(front(BETA));
        Intent lock = front(ALPHA);
        assertNotNull(lock);
        assertEquals(ALPHA, lock.getStringExtra(LockService.EXTRA_TARGET_PACKAGENAME));
    }
}
