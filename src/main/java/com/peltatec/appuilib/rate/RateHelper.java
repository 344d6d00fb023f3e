/*
 * isDone and setDone read and write one boolean preference whose default comes from a bool
 * resource. rate opens the store and can set that preference to true; only setDone(context, false)
 * sets it back.
 */
package com.peltatec.appuilib.rate;

import android.app.Activity;
import android.content.Context;

import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.sam.applock.R;

/**
 * Opens this app's store page and remembers whether the user has rated (or declined to), in the
 * app preference that Settings' Rate also sets.
 */
public class RateHelper {
	/**
	 * Used both to open the store and as the Context for the preference write.
	 */
	private final Activity activity;

	public RateHelper(Activity activity) {
		this.activity = activity;
	}

	public static boolean isDone(Context context) {
		return new AppPrefs(context).getBoolean(R.string.pref_key_has_rate, R.bool.pref_def_has_rate);
	}

	public static void setDone(Context context, boolean done) {
		AppPrefs.apply(new AppPrefs(context).put(R.string.pref_key_has_rate, done));
	}

	/**
	 * Opens the store app on this package, or the web store when no store app is installed.
	 * @param markDone also record the rating as done
	 */
	public void rate(boolean markDone) {
		ThemeConfig.openInStore(activity, activity.getPackageName());
		if (markDone) {
			// Recorded right after the store is asked to open, whether or not the user goes on to
			// rate.
			setDone(activity, true);
		}
	}
}
