/*
 * Wraps the default SharedPreferences file with lookups keyed by string resources and a few
 * lock-specific reads. Each instance owns one editor made in the constructor, so values passed to
 * put stay staged on that instance until commit or save runs, or the returned editor goes to the
 * static apply or persist; another AppPrefs neither sees nor writes them. The locked-app set uses
 * a literal key, and setLocked writes it through a fresh editor at once.
 */
package com.peltatec.applockex.locker.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sam.applock.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings in the default preferences file. Keys are string resource ids, the key
 * being the resource's text. put only stages a change in the shared editor; commit, save, apply
 * or persist writes it.
 */
public class AppPrefs {
	/**
	 * A literal key rather than a string resource, unlike every other setting here.
	 */
	private static final String KEY_LOCKED_APPS = "locked_apps";

	private final Context context;
	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	public AppPrefs(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}

	private String key(int keyRes) {
		return context.getString(keyRes);
	}

	public String getString(int keyRes) {
		return getString(keyRes, (String) null);
	}

	public String getString(int keyRes, String def) {
		return prefs.getString(key(keyRes), def);
	}

	public String getString(int keyRes, int defStringRes) {
		return prefs.getString(key(keyRes), context.getString(defStringRes));
	}

	public boolean getBoolean(int keyRes, int defBoolRes) {
		return prefs.getBoolean(key(keyRes), context.getResources().getBoolean(defBoolRes));
	}

	public int getInt(int keyRes, int def) {
		return prefs.getInt(key(keyRes), def);
	}

	/**
	 * The stored text, or the default resource's text, as a number.
	 */
	public int getParsedInt(int keyRes, int defStringRes) {
		// Throws NumberFormatException when the stored text is not a whole number; the default
		// resource's text is used only while the key is absent.
		return Integer.parseInt(getString(keyRes, defStringRes));
	}

	/**
	 * A null value removes the key.
	 */
	public SharedPreferences.Editor put(int keyRes, String value) {
		if (value == null) {
			return editor.remove(key(keyRes));
		}
		return editor.putString(key(keyRes), value);
	}

	/**
	 * Stored as its text.
	 */
	public SharedPreferences.Editor put(int keyRes, Object value) {
		// Null stays null, so the key is removed rather than stored as the text "null".
		return put(keyRes, value == null ? null : value.toString());
	}

	public SharedPreferences.Editor put(int keyRes, boolean value) {
		return editor.putBoolean(key(keyRes), value);
	}

	public SharedPreferences.Editor put(int keyRes, int value) {
		return editor.putInt(key(keyRes), value);
	}

	public SharedPreferences.Editor putStringRes(int keyRes, int valueRes) {
		return put(keyRes, context.getString(valueRes));
	}

	/**
	 * Writes the staged changes synchronously.
	 */
	public boolean commit() {
		return editor.commit();
	}

	/**
	 * Writes the staged changes in the background; reads see them at once.
	 */
	public void save() {
		editor.apply();
	}

	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}

	public static boolean persist(SharedPreferences.Editor editor) {
		return editor.commit();
	}

	/**
	 * 1 = password, 2 = pattern. Password when nothing is stored.
	 */
	public int getLockType() {
		String type = getString(R.string.pref_key_lock_type);
		// Any stored text other than the pattern value, including a password value or something
		// unknown, yields 1.
		if (context.getString(R.string.pref_val_lock_type_pattern).equals(type)) {
			return 2;
		}
		return 1;
	}

	/**
	 * True while neither a passcode nor a pattern is stored, as before the first setup or after
	 * the passcode was turned off.
	 */
	public boolean shouldSkipLock() {
		String pattern = getString(R.string.pref_key_pattern);
		// Example: pattern stored as the empty-lock value and password empty gives true; any
		// non-empty password gives false whatever the pattern.
		boolean noPattern = TextUtils.isEmpty(pattern)
				|| pattern.equals(context.getString(R.string.pref_val_lock_empty));
		return TextUtils.isEmpty(getString(R.string.pref_key_password)) && noPattern;
	}

	/**
	 * A copy of the locked apps' package names.
	 */
	public Set<String> getLockedApps() {
		// Android forbids changing the set returned by getStringSet, so callers get a copy they
		// may edit, as setLocked does.
		return new HashSet<String>(prefs.getStringSet(KEY_LOCKED_APPS, new HashSet<String>()));
	}

	public boolean isLocked(String packageName) {
		return prefs.getStringSet(KEY_LOCKED_APPS, new HashSet<String>()).contains(packageName);
	}

	/**
	 * Stored at once, apart from the changes staged with put.
	 */
	public void setLocked(String packageName, boolean locked) {
		Set<String> apps = getLockedApps();
		if (locked) {
			apps.add(packageName);
		} else {
			apps.remove(packageName);
		}
		// Adding a package already present or removing an absent one stores the same set again.
		prefs.edit().putStringSet(KEY_LOCKED_APPS, apps).apply();
	}
}
