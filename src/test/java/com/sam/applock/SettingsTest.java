/*
 * Drives SettingActivity's switches and rows and checks what each leaves behind: stored
 * preferences, started or stopped services, started activities and device admin state. The shadow
 * application queues started and stopped services and started activities. next consumes those
 * activities in order, so each check reads the intent from the click just before it.
 * wrongCodeVibration ties the vibration switch to real behaviour by starting LockService over this
 * app with a known code and entering a wrong one.
 */
package com.sam.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.lock.AppLockService;
import com.peltatec.applockex.locker.lock.LockService;
import com.peltatec.applockex.locker.service.DeviceReceiver;
import com.peltatec.applockex.locker.ui.activity.GuideActivity;
import com.peltatec.applockex.locker.ui.activity.SecurityActivity;
import com.peltatec.applockex.locker.ui.activity.SettingActivity;
import com.peltatec.appuilib.view.SwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

/** Job 6: every switch and button of SettingFragment, as SettingActivity shows it. */
public class SettingsTest extends AppTestBase {

    @Test
    public void switchesStoreTheirSettingsAndDriveServiceAndDeviceAdmin() {
        // The service is created before the screen, so turning its switch off has a running
        // service to stop.
        ServiceController<AppLockService> running = Robolectric.buildService(AppLockService.class).create();
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = screen.get();
        SwitchView service = settings.findViewById(R.id.setting_switch_app_lock);
        SwitchView vibrate = settings.findViewById(R.id.setting_switch_vibration);
        SwitchView relock = settings.findViewById(R.id.setting_switch_lock_when_screen_off);
        SwitchView admin = settings.findViewById(R.id.setting_switch_lock_uninstall);

        assertTrue(service.isChecked());
        service.performClick();
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The first instance is destroyed, so turning the switch back on records a fresh start.
        running.destroy();
        service.performClick();
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        assertTrue(vibrate.isChecked() && relock.isChecked());
        // Both switches are on by default, and a wrong code then vibrates for a positive time.
        assertTrue(wrongCodeVibration() > 0);
        vibrate.performClick();
        relock.performClick();
        AppPrefs prefs = new AppPrefs(app);
        assertFalse(prefs.getBoolean(R.string.pref_key_vibrate, R.bool.pref_def_vibrate));
        // The vibrator shadow keeps the last duration, so it is reset before checking that a wrong
        // code no longer vibrates.
        ShadowVibrator.reset();
        assertEquals(0, wrongCodeVibration());
        assertFalse(prefs.getBoolean(R.string.pref_key_relock_after_screenoff, R.bool.pref_def_relock_after_screenoff));

        // Turning on the uninstall lock does not make the app an admin directly. It asks the
        // system to add DeviceReceiver as device admin.
        admin.performClick();
        Intent ask = next();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName receiver = new ComponentName(app, DeviceReceiver.class);
        assertEquals(receiver, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
        shadowOf(policy).setActiveAdmin(receiver); // the user accepts
        // Pausing and resuming lets the screen read the policy again, so the switch shows checked
        // only once the admin is active.
        screen.pause().resume();
        assertTrue(admin.isChecked());
        admin.performClick();
        // Turning the switch off removes the active admin.
        assertFalse(policy.isAdminActive(receiver));
    }

    @Test
    public void rowsOpenTheirScreensAndUninstallDropsAdminFirst() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The lock type row opens SecurityActivity, and the change-password row opens
        // GuideActivity.
        settings.findViewById(R.id.setting_change_lock_type).performClick();
        assertEquals(SecurityActivity.class.getName(), next().getComponent().getClassName());
        settings.findViewById(R.id.setting_change_lock_pw).performClick();
        assertEquals(GuideActivity.class.getName(), next().getComponent().getClassName());

        settings.findViewById(R.id.btn_rate).performClick();
        // Rate opens this package's store page. Share wraps a text intent in another intent, read
        // back through EXTRA_INTENT; its text is the share string plus the package name.
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        settings.findViewById(R.id.btn_share).performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.str_share_content) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        ComponentName receiver = new ComponentName(app, DeviceReceiver.class);
        DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
        shadowOf(policy).setActiveAdmin(receiver);
        // Uninstall first asks for confirmation. Confirming removes the device admin once the
        // looper idles.
        settings.findViewById(R.id.btn_uninstall).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(policy.isAdminActive(receiver));
        // No delete intent is started at once. It appears only after 300 ms have passed, following
        // the admin removal.
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent uninstall = next();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());

        settings.findViewById(R.id.iv_back).performClick();
        // The back icon finishes the screen.
        assertTrue(settings.isFinishing());
    }

    /** Types a wrong code on the overlay over this app; returns how long the phone vibrated. */
    private long wrongCodeVibration() {
        // Stores code 1234 and starts LockService to check entry for this app. Then 1111 is typed
        // on its overlay, which must be rejected.
        AppPrefs.apply(new AppPrefs(app).put(R.string.pref_key_password, "1234"));
        Robolectric.buildService(LockService.class, LockService.createCompareIntent(app, app.getPackageName())).create().startCommand(0, 1);
        LockEnforcementTest.type(topWindow(), "1111");
        // Returns the length of the last recorded vibration, in milliseconds.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /**
     * Consumes the next recorded started activity; returns null when none remain.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }
}
