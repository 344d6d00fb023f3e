/*
 * Answers whether the app can lock anything yet and, when it cannot, prompts for usage access.
 * isRestricted delegates to UsageUtils and check uses it as its guard, so check may be called on
 * every start and shows a dialog only while access is missing. getApplicationInfo stands apart: it
 * turns the package manager's NameNotFoundException into null.
 */
package com.peltatec.applockex.locker.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.peltatec.appuilib.view.CustomDialog;
import com.sam.applock.R;

/**
 * Package lookups and the usage access the lock needs to see the foreground app.
 */
public class AccessChecker {

    /**
     * Returns null when the package is not installed.
     */
    public static ApplicationInfo getApplicationInfo(String packageName, Context context) {
        try {
            // Flags 0 asks for no extra metadata, only the basic application record.
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True while usage access is missing, so no app can be locked yet.
     */
    public static boolean isRestricted(Context context) {
        return UsageUtils.isUsageAccessMissing(context);
    }

    /**
     * While usage access is missing, a dialog asks for it and opens its settings screen.
     */
    public static void check(final Activity activity) {
        if (!isRestricted(activity)) {
            return;
        }
        new CustomDialog.Builder(activity).setThemeColor(ThemeConfig.getThemeColorAttr(activity).data)
                .setTitle(R.string.usage_access_title).setMessage(R.string.usage_access_message)
                .setPositiveButton(R.string.usage_access_open, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CustomDialog) v.getTag()).dismiss();
                        // Each button gets the dialog through the clicked view's tag; here it is
                        // dismissed first, then the settings screen opens, and the dialog returns
                        // only when check runs again.
                        UsageUtils.openUsageAccessSettings(activity);
                    }
                }).setNegativeButton(R.string.usage_access_later, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CustomDialog) v.getTag()).dismiss();
                    }
                }).create().show();
    }
}
