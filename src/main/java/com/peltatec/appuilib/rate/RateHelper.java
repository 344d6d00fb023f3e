package com.peltatec.appuilib.rate;

import android.app.Activity;
import android.content.Context;

import com.peltatec.applockex.locker.common.ThemeConfig;

/**
 * Opens this app's store page and remembers whether the user has rated (or declined to).
 */
public class RateHelper {
	private static final String PREFS_NAME = "rate_helper";
	private static final String KEY_DONE = "rate_done";

	private final Activity activity;

	public RateHelper(Activity activity) {
		this.activity = activity;
	}

	public static boolean isDone(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DONE, false);
	}

	public static void setDone(Context context, boolean done) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_DONE, done).apply();
	}

	/**
	 * Opens the store app on this package, or the web store when no store app is installed.
	 * @param markDone also record the rating as done
	 */
	public void rate(boolean markDone) {
		ThemeConfig.openInStore(activity, activity.getPackageName());
		if (markDone) {
			setDone(activity, true);
		}
	}
}
