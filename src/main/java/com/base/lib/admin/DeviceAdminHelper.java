/*
 * Wraps DevicePolicyManager around one admin component, built from the activity and receiver class
 * given at construction. isActive queries the system, and activate hands off to the system screen,
 * which reports no result here, so the new state shows only through a later isActive call.
 * deactivate removes the admin directly.
 */
package com.base.lib.admin;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the given DeviceAdminReceiver on and off as this app's device admin.
 */
public class DeviceAdminHelper {
    private final Activity activity;
    private final DevicePolicyManager policyManager;
    private final ComponentName admin;

    public DeviceAdminHelper(Activity activity, Class<?> receiverClass) {
        this.activity = activity;
        policyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        admin = new ComponentName(activity, receiverClass);
    }

    public boolean isActive() {
        return policyManager.isAdminActive(admin);
    }

    /**
     * Opens the system screen that asks the user to activate the admin, showing explanation.
     */
    public void activate(String explanation) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
        activity.startActivity(intent);
    }

    public void deactivate() {
        // The system allows this only for an admin component that belongs to the calling app.
        policyManager.removeActiveAdmin(admin);
    }
}
