/*
 * Works out which app is in the foreground, choosing a method by Android version and vendor ROM
 * properties. The three private probes each return a two-element array or null, and
 * getForegroundApp picks one. The usage-stats probe only yields data when the user has granted
 * usage access. hasUsageAccess and isUsageAccessMissing check that grant under the same version
 * and ROM conditions, and openUsageAccessSettings sends the user to grant it. getSystemProperty
 * reads ROM properties through reflection for these checks.
 */
package com.peltatec.applockex.locker.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsageUtils {
    /**
     * Returns {packageName, second value} or null. On API 22 and up it uses usage stats. On API 21
     * it uses the process list unless a MIUI or EMUI version property is non-empty, in which case
     * it uses usage stats. Below API 21 it uses the running-task list.
     */
    public static String[] getForegroundApp(Context context) {
        String[] result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            result = getUsageStatsApp(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String miuiName = getSystemProperty("ro.miui.ui.version.name");
            String emuiName = getSystemProperty("ro.build.version.emui");
            if ((TextUtils.isEmpty(miuiName) && TextUtils.isEmpty(emuiName))) {
                result = getRunningProcessApp(context);
            } else {
                result = getUsageStatsApp(context);
            }
        } else {
            result = getRunningTaskApp(context);
        }
        return result;
    }

    private static String[] getRunningTaskApp(Context context) {
        String[] result = null;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, which is the top one.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() != 0) {
                ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
                if (taskInfo != null && taskInfo.numRunning >= 1) {
                    // A topActivity hash of zero is treated as no usable activity, giving null.
                    if (taskInfo.topActivity.hashCode() == 0) {
                        result = null;
                    } else {
                        result = new String[]{taskInfo.topActivity.getPackageName(), taskInfo.topActivity.getClassName()};
                    }
                } else {
                    result = null;
                }
            }
        } catch (Exception e) {
            result = null;
        } catch (OutOfMemoryError e) {
            result = null;
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String[] getUsageStatsApp(Context context) {
        // Extra guard so this method can be called safely on older versions despite @TargetApi.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return null;
        try {
            UsageStatsManager ussm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> usageStats = null;
            if (ussm != null) {
                long currentTime = System.currentTimeMillis();
                // The query window is the last 30 seconds (currentTime - 30000 ms). Apps not used
                // in that window are not returned, and an empty result gives null.
                usageStats = ussm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, currentTime - 1000 * 30, currentTime);
            }
            if (usageStats == null || usageStats.isEmpty()) return null;
            // Sorts most recently used first, so element 0 is the latest app.
            Collections.sort(usageStats, new UsageStatsComparator());
            String packageName = usageStats.get(0).getPackageName();
            // This is the string form of the UsageStats object's own class, not an activity name.
            String className = usageStats.get(0).getClass().toString();
            return new String[]{packageName, className};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] getRunningProcessApp(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads the processState field by reflection. If the field does not exist, the
            // exception is caught below and the method returns null.
            Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses == null || runningProcesses.size() == 0) return null;
            ActivityManager.RunningAppProcessInfo foregroundApp = null;
            for (ActivityManager.RunningAppProcessInfo app : runningProcesses) {
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = field.getInt(app);
                    // Takes the first foreground-importance process whose processState equals 2.
                    // Later matches are ignored.
                    if (state != null && state == 2) {
                        foregroundApp = app;
                        break;
                    }
                }
            }
            if (foregroundApp == null || foregroundApp.pkgList.length <= 0) return null;
            // Both elements hold the first package of the process, since this path has no activity
            // class.
            return new String[]{foregroundApp.pkgList[0], foregroundApp.pkgList[0]};
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void openUsageAccessSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageAccess(Context context) {
        // Only on API 22 and up, or on API 21 with a MIUI property, is the usage-stats app-op
        // actually checked. Every other case returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1|| (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name")))) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);
        } else {
            return true;
        }
    }

    /**
     * Orders usage entries by last-used time, newest first.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class UsageStatsComparator implements Comparator<UsageStats> {

        @Override
        public int compare(UsageStats left, UsageStats right) {
            return compareByLastUsed(left, right);
        }

        // Most recently used first
        public int compareByLastUsed(UsageStats left, UsageStats right) {
            return Long.compare(right.getLastTimeUsed(), left.getLastTimeUsed());
        }
    }

    public static String getSystemProperty(String propName) {
        String propValue = null;
        try {
            // Reads the SystemProperties class by reflection. Any failure leaves the result null,
            // which TextUtils.isEmpty treats as empty.
            Class clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getDeclaredMethod("get", String.class);
            // get is static, so the receiver argument passed to invoke is ignored.
            Object invoke = getMethod.invoke(clz, propName);
            if (invoke != null) {
                propValue = invoke.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return propValue;
    }

    /**
     * True only when the version and ROM conditions apply and access is not granted. It returns
     * false on older versions and when an exception is thrown.
     */
    public static boolean isUsageAccessMissing(Context context) {
        boolean hasAccess = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1|| (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name")))) {
                hasAccess = hasUsageAccess(context);
            }
            return !hasAccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
