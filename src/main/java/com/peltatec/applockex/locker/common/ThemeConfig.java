/*
 * Holds the app's fixed theme and sharing tables and a few static helpers that use them. The name,
 * colour and style arrays run in parallel, and a name-to-index map is built from the names when
 * the class loads. getThemeStyle and getThemeIndex read the saved theme name from preferences,
 * defaulting to "blue", and turn it into an index into those arrays. The remaining helpers launch
 * store, share or attribute lookups for a given Activity.
 */
package com.peltatec.applockex.locker.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

import com.peltatec.applockex.locker.ui.AppLockApplication;
import com.sam.applock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeConfig {

	public static String adUnitId="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * Maps each entry of themeNames to its array position (for example "green" to 2). It is filled
	 * once by the static block below.
	 */
	private static final HashMap<String, Integer> themeIndexMap = new HashMap<String, Integer>();

	public static final List<String> sharedApps = new ArrayList<String>();

	/**
	 * Position matters: index i here must match index i in themeColors and themeStyles, because a
	 * looked-up index is used directly on those arrays.
	 */
	public static final String[] themeNames = new String[]{"blue", "deep_blue", "green", "orange", "purple", "red"};

	public static final int[] themeColors = new int[]{R.color.theme_blue_main_color,R.color.theme_deep_blue_main_color, R.color.theme_green_main_color,R.color.theme_orange_main_color, R.color.theme_purple_main_color,R.color.theme_red_main_color};

	public static final int[] themeStyles = new int[]{R.style.ThemeBlue,R.style.ThemeDeepBlue, R.style.ThemeGreen, R.style.ThemeOrange, R.style.ThemePurple,R.style.ThemeRed};

	/**
	 * Eight thumbnails paired by position with the eight entries in backgrounds.
	 */
	public static final int[] thumbnails = new int[]{R.drawable.bg_thumbnail_00, R.drawable.bg_thumbnail_01, R.drawable.bg_thumbnail_02, R.drawable.bg_thumbnail_03, R.drawable.bg_thumbnail_04, R.drawable.bg_thumbnail_05, R.drawable.bg_thumbnail_06, R.drawable.bg_thumbnail_07};

	public static final int[] backgrounds = new int[]{R.drawable.bg00, R.drawable.bg01, R.drawable.bg02, R.drawable.bg03, R.drawable.bg04, R.drawable.bg05, R.drawable.bg06, R.drawable.bg07};

	static {
		for (int i = 0; i < themeNames.length; i++) {
			themeIndexMap.put(themeNames[i], i);
		}
		// Package names kept in a public list that other code can read. They are added in this
		// fixed order.
		sharedApps.add("com.twitter.android");
		sharedApps.add("com.instagram.android");
		sharedApps.add("com.facebook.katana");
		sharedApps.add("com.facebook.orca");
		sharedApps.add("com.whatsapp");
		sharedApps.add("com.skype.raider");
		sharedApps.add("jp.naver.line.android");
		sharedApps.add("com.tencent.mm");
		sharedApps.add("com.google.android.gm");
		sharedApps.add("com.imo.android.imoimbeta");
		sharedApps.add("com.viber.voip");
		sharedApps.add("com.google.android.talk");
		sharedApps.add("com.snapchat.android");
		sharedApps.add("com.android.mms");
		sharedApps.add("com.motorola.MotGallery2");
	}

	public static int getThemeStyle() {
		AppPrefs prefs = new AppPrefs(AppLockApplication.getInstance());
		// The saved name must be one of themeNames. Otherwise get returns null, and unboxing it
		// into int throws NullPointerException.
		int index = themeIndexMap.get(prefs.getString(R.string.pref_key_theme, "blue"));
		return themeStyles[index];
	}

	public static int getThemeIndex() {
		AppPrefs prefs = new AppPrefs(AppLockApplication.getInstance());
		// Same lookup as getThemeStyle, but it returns the raw index. Callers can then pick from
		// themeColors or themeStyles themselves.
		return themeIndexMap.get(prefs.getString(R.string.pref_key_theme, "blue"));
	}

	public static void openInStore(Activity activity, String packageName) {
		try {
			// Tries the store's market: scheme first. If no activity handles it, the
			// ActivityNotFoundException path retries with the web URL, and any failure there is
			// only logged.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			activity.startActivity(i);
		} catch (ActivityNotFoundException anfe) {
			anfe.printStackTrace();
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
				activity.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void shareText(Activity activity, String shareTo, String text) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		// shareTo is used as the chooser title. The chooser lets the user pick the target app.
		activity.startActivity(Intent.createChooser(sendIntent, shareTo));
	}

	public static TypedValue getThemeColorAttr(Activity activity) {
		TypedValue value = new TypedValue();
		// Passing true resolves references, so the result can hold the final resource id of the
		// current theme's colour.
		activity.getTheme().resolveAttribute(R.attr.theme_color, value, true);
		return value;
	}

}
