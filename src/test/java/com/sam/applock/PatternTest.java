/*
 * Checks the pattern lock end to end: setting it up in PatternSettingActivity, switching lock type
 * from SecurityActivity, and unlocking the overlay. Before each test, the passcode 2580 is stored
 * and an Observer counts "notification_unlock_app" events in unlocks, so each test counts
 * successful unlocks by the list's size. draw turns grid point numbers into a touch drag across
 * the pattern view. Overlays are started through PasscodeTest.startLockService after a compare
 * request for the app's own package.
 */
package com.sam.applock;

import static com.sam.applock.PasscodeTest.startLockService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.b.a.a.NotificationCenter;
import com.b.a.a.Observer;
import com.peltatec.applockbase.view.AppLockView;
import com.peltatec.applockbase.view.PatternLockView;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.lock.LockService;
import com.peltatec.applockex.locker.ui.activity.GuideActivity;
import com.peltatec.applockex.locker.ui.activity.PatternSettingActivity;
import com.peltatec.applockex.locker.ui.activity.SecurityActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 5: the pattern lock, set in PatternSettingActivity and asked for by the overlay. */
public class PatternTest extends AppTestBase {
    private final List<String> unlocks = new ArrayList<>();
    private final Observer observer = event -> unlocks.add(event.getName());

    @Before
    public void setPasscode() {
        AppPrefs prefs = new AppPrefs(app);
        // Every test starts with a passcode in place, so the pattern tests also show that a
        // pattern takes over from it, and that a new passcode takes over from a pattern.
        prefs.put(R.string.pref_key_password, "2580");
        prefs.commit();
        NotificationCenter.getInstance().addObserver("notification_unlock_app", observer);
    }

    @Test
    public void securitySwitchesToPatternThatTheOverlayAsksFor() {
        ActivityController<SecurityActivity> security = Robolectric.buildActivity(SecurityActivity.class).setup();
        // With only a passcode stored, the password option starts out checked.
        assertTrue(((CheckedTextView) security.get().findViewById(R.id.security_password)).isChecked());
        security.get().findViewById(R.id.security_pattern).performClick();
        Intent next = shadowOf(security.get()).getNextStartedActivity();
        assertEquals(PatternSettingActivity.class.getName(), next.getComponent().getClassName());

        PatternSettingActivity setting = Robolectric.buildActivity(PatternSettingActivity.class, next).setup().get();
        draw(setting.findViewById(R.id.pattern_view), 0, 4, 8);
        // After the first drawing the tip asks for confirmation. A matching second drawing
        // finishes the activity and sets lock type 2.
        assertEquals(setting.getString(R.string.str_pattern_setting_confirm), tips(setting));
        draw(setting.findViewById(R.id.pattern_view), 0, 4, 8);
        assertTrue(setting.isFinishing());
        assertEquals(2, new AppPrefs(app).getLockType());
        // The checked option is read again on resume, so it now shows the pattern.
        security.pause().resume();
        assertTrue(((CheckedTextView) security.get().findViewById(R.id.security_pattern)).isChecked());

        LockService.startCompareService(app, app.getPackageName());
        startLockService(app);
        AppLockView lock = overlay();
        // The overlay is chosen by lock type, so it is now a pattern view, and drawing 0-4-8
        // unlocks it.
        assertTrue(lock instanceof PatternLockView);
        draw(lock.findViewById(R.id.pattern_view), 0, 4, 8);
        assertEquals(1, unlocks.size());
    }

    @Test
    public void wrongPatternShakesAndKeepsTheLock() {
        setPattern("048");
        LockService.startCompareService(app, app.getPackageName());
        startLockService(app);
        AppLockView lock = overlay();
        View pattern = lock.findViewById(R.id.pattern_view);
        // A wrong row of points.
        draw(pattern, 0, 1, 2);
        // Nor is the passcode ("2580") drawn as points.
        draw(pattern, 2, 5, 8, 0);
        assertTrue(unlocks.isEmpty());
        // Neither wrong drawing unlocks; the view shakes, and the same overlay is still up after
        // 300 ms.
        assertNotNull(pattern.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertSame(lock, overlay());
        draw(pattern, 0, 4, 8);
        assertEquals(1, unlocks.size());
    }

    @Test
    public void patternSettingMismatchStartsOver() {
        PatternSettingActivity setting = Robolectric.buildActivity(PatternSettingActivity.class).setup().get();
        View pattern = setting.findViewById(R.id.pattern_view);
        draw(pattern, 0, 1, 2);
        draw(pattern, 3, 4, 5);
        // Two different drawings show the mismatch tip, store nothing and leave the passcode type.
        assertEquals(setting.getString(R.string.str_pattern_setting_mismatch), tips(setting));
        assertNull(new AppPrefs(app).getString(R.string.pref_key_pattern));
        assertEquals(1, new AppPrefs(app).getLockType());
        // The first drawing was dropped: 345 starts a new pair.
        draw(pattern, 3, 4, 5);
        assertEquals(setting.getString(R.string.str_pattern_setting_confirm), tips(setting));
        draw(pattern, 3, 4, 5);
        // Two matching drawings store the point numbers as digits, with no separators.
        assertEquals("345", new AppPrefs(app).getString(R.string.pref_key_pattern));
    }

    @Test
    public void passcodeFromSecurityReplacesThePattern() {
        setPattern("048");
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.security_password).performClick();
        Intent next = shadowOf(security).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // The guide takes the first four digits as the entry and the next four as the confirm.
        PasscodeTest.type(guide.findViewById(R.id.password_view), "1111" + "1111");

        // Saving the passcode switches the type back to 1, and the overlay then asks for 1111.
        assertEquals(1, new AppPrefs(app).getLockType());
        LockService.startCompareService(app, app.getPackageName());
        startLockService(app);
        AppLockView lock = overlay();
        PasscodeTest.type(lock.findViewById(R.id.password_view), "1111");
        assertEquals(1, unlocks.size());
    }

    private void setPattern(String code) {
        AppPrefs prefs = new AppPrefs(app);
        prefs.put(R.string.pref_key_pattern, code);
        // Sets both the pattern and the pattern lock type; a pattern alone doesn't change the
        // type.
        prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern);
        prefs.commit();
    }

    private static String tips(Activity activity) {
        return ((TextView) activity.findViewById(R.id.pattern_setting_tips)).getText().toString();
    }

    /** Drags a finger over the given points of the 3x3 grid (0-8, row by row), centre to centre. */
    private static void draw(View view, int... points) {
        // Uses the largest square that fits in the view, split into 3x3 cells, centred along the
        // longer side. For example, a 300x450 view gives cell 100 and a vertical offset of 75, so
        // point 4 lands at (150, 225).
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (points[i] % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (points[i] / 3 + 0.5f);
            // The first point presses down, the rest move, and UP is sent at the last point. All
            // events share one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == points.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
