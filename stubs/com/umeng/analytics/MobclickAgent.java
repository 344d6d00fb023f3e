// Stand-in for umeng analytics (com.umeng.analytics.MobclickAgent), written from the app's call sites: it only logs.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * umeng counts events and times sessions between onResume and onPause; these calls report nothing.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
