/*
 * Covers the first-run passcode guide and the app locking itself. setPasscode marks a passcode as
 * set, stores the code and registers an Observer on "notification_unlock_app" that records each
 * unlock event in events. Each test therefore counts successful unlocks by the size of events, and
 * setPasscode must run before a code is typed. type taps keypad cells by position,
 * startLockService runs the pending LockService start, and overlay() gives the current lock view.
 * PatternTest reuses type and startLockService.
 */
package com.sam.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.NotificationCenter;
import com.b.a.a.Observer;
import com.b.b.b.PrefsStore;
import com.peltatec.applockbase.view.AppLockPasswordView;
import com.peltatec.applockbase.view.AppLockView;
import com.peltatec.applockbase.view.PasswordLockView;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.lock.LockService;
import com.peltatec.applockex.locker.ui.activity.GuideActivity;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1 and 4: the first-run passcode and the app's lock on itself. */
public class PasscodeTest extends AppTestBase {
    private final List<String> events = new ArrayList<>();
    private final Observer observer = event -> events.add(event.getName());

    @Test
    public void firstRunSetsPasscodeTwiceThenOffersPreventUninstall() {
        Activity main = Robolectric.buildActivity(MainDrawerLayoutActivity.class).setup().get();
        // Without the isSetPassWord flag, the main activity sends the user to the guide first.
        Intent guideIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();

        type(guide.findViewById(R.id.password_view), "1234");
        // After the first four digits, the prompt switches to the confirm text.
        assertEquals(guide.getString(R.string.str_passcode_setting_confirm_pc), tips(guide));
        type(guide.findViewById(R.id.password_view), "1234");

        AppPrefs prefs = new AppPrefs(app);
        assertEquals("1234", prefs.getString(R.string.pref_key_password));
        // Lock type 1 is the passcode; PatternTest sees 2 after a pattern is saved.
        assertEquals(1, prefs.getLockType());
        assertEquals(View.GONE, guide.findViewById(R.id.ll_password).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_prevent_uninstall).getVisibility());

        guide.findViewById(R.id.btn_show_uninstall_confirm).performClick();
        // The prevent-uninstall button asks for device admin and ends the guide with RESULT_OK.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(guide).getNextStartedActivity().getAction());
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        shadowOf(main).receiveResult(guideIntent, Activity.RESULT_OK, null);
        // The flag is set only once main receives the guide's OK result.
        assertTrue(PrefsStore.getInstance(app).getBoolean("isSetPassWord", false));
    }

    @Test
    public void guideMismatchStartsOverAndOnlyFourDigitsCount() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        AppLockPasswordView keys = guide.findViewById(R.id.password_view);
        type(keys, "123");
        // Three digits leave the prompt unchanged.
        assertEquals(guide.getString(R.string.str_passcode_setting_choose_pc), tips(guide));
        // "4" completes 1234 as the first entry. 5678 is then a confirm that doesn't match, so the
        // prompt returns to choose, the dots shake and nothing is stored.
        type(keys, "4" + "5678");
        assertEquals(guide.getString(R.string.str_passcode_setting_choose_pc), tips(guide));
        assertNotNull(guide.findViewById(R.id.password_key_index).getAnimation());
        assertNull(new AppPrefs(app).getString(R.string.pref_key_password));
        // The first entry was dropped: the next two entries are a new pair.
        type(keys, "5678" + "5678");
        assertEquals("5678", new AppPrefs(app).getString(R.string.pref_key_password));
    }

    @Test
    public void appLocksItselfOnResumeAndUnlockPostsNotification() {
        setPasscode("2580");
        ActivityController<MainDrawerLayoutActivity> main = Robolectric.buildActivity(MainDrawerLayoutActivity.class).setup();
        // Setup with a stored passcode makes main ask LockService to lock the app itself, and the
        // result is a passcode overlay.
        startLockService(app);
        AppLockView lock = overlay();
        assertTrue(lock instanceof PasswordLockView);

        type(lock.findViewById(R.id.password_view), "2580");
        assertEquals(1, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The unlock posts one event, and the overlay is gone within 300 ms.
        assertNull(overlay());
        // Just unlocked: coming back does not lock again.
        main.pause().resume();
        // A pause and resume right after the unlock asks for no new lock.
        assertNull(startLockService(app));
    }

    @Test
    public void wrongPasscodeShakesAndClears() {
        setPasscode("2580");
        // Asks for a lock on the app's own package.
        LockService.startCompareService(app, app.getPackageName());
        startLockService(app);
        AppLockView lock = overlay();
        View dots = lock.findViewById(R.id.password_key_index);

        type(lock.findViewById(R.id.password_view), "258");
        assertTrue(events.isEmpty());
        // Each digit of a partial entry selects one dot.
        assertEquals(3, selectedDots(dots));
        type(lock.findViewById(R.id.password_view), "1");
        assertTrue(events.isEmpty());
        // A wrong fourth digit clears all dots, posts no event and shakes, and the same overlay
        // stays up.
        assertEquals(0, selectedDots(dots));
        assertNotNull(dots.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(lock, overlay());
        // The wrong entry left nothing behind.
        type(lock.findViewById(R.id.password_view), "2580");
        assertEquals(1, events.size());
    }

    @Test
    public void noSelfLockWithoutPasscodeOrWhenBypassed() {
        PrefsStore.getInstance(app).putBoolean("isSetPassWord", true);
        ActivityController<MainDrawerLayoutActivity> main = Robolectric.buildActivity(MainDrawerLayoutActivity.class).setup();
        // isSetPassWord alone is not enough; with no code stored, resume starts no lock.
        assertNull(startLockService(app));

        setPasscode("2580");
        MainDrawerLayoutActivity.bypassLock = true;
        main.pause().resume();
        assertNull(startLockService(app));
        // bypassLock skips a single resume and is reset by it, so the following resume locks.
        assertFalse(MainDrawerLayoutActivity.bypassLock);
        main.pause().resume();
        assertNotNull(startLockService(app));
    }

    private void setPasscode(String code) {
        PrefsStore.getInstance(app).putBoolean("isSetPassWord", true);
        AppPrefs prefs = new AppPrefs(app);
        prefs.put(R.string.pref_key_password, code);
        prefs.commit();
        NotificationCenter.getInstance().addObserver("notification_unlock_app", observer);
    }

    private static String tips(Activity activity) {
        return ((TextView) activity.findViewById(R.id.curr_tips)).getText().toString();
    }

    /** Taps the keypad's cells: positions 0-8 hold 1-9, position 10 holds 0. */
    static void type(View keypad, String digits) {
        AppLockPasswordView keys = (AppLockPasswordView) keypad;
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            // Clicks the laid-out child views, so the keypad must already have its children.
            // LockEnforcementTest.type uses the adapter instead.
            keys.performItemClick(keys.getChildAt(position), position, position);
        }
    }

    private static int selectedDots(View dots) {
        int selected = 0;
        for (int i = 0; i < ((ViewGroup) dots).getChildCount(); i++) {
            ImageView dot = (ImageView) ((ViewGroup) dots).getChildAt(i);
            // A dot counts as selected when its drawable was created from the selected-point
            // resource.
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.password_input_index_point_selected) {
                selected++;
            }
        }
        return selected;
    }

    /** Runs the LockService start the app asked for, if any. */
    static LockService startLockService(Application app) {
        Intent intent;
        // Drains the recorded service starts and drops any that aren't for LockService. It returns
        // null once none are left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (LockService.class.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildService(LockService.class, intent).create().startCommand(0, 1).get();
            }
        }
        return null;
    }
}
