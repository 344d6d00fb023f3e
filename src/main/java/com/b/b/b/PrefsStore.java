/*
 * Reads and writes strings and booleans by key in one private SharedPreferences file named after
 * the app's package. It is used as a singleton. Each call fetches the preferences again, and each
 * write commits immediately.
 */
package com.b.b.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 参数存储库
 * 
 */
public class PrefsStore {
	private static PrefsStore instance;
	private Context context;
	private final String packageName;

	/**
	 * Only the first call's context is kept, and the contexts passed in later calls are ignored.
	 */
	public static PrefsStore getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsStore(context);
		}
		return instance;
	}

	private PrefsStore(Context context) {
		this.context = context;
		this.packageName = context.getPackageName();
	}

	public String getString(String name, String defaultvalue) {
		// All keys share one preferences file named after the package.
		SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return sp.getString(name, defaultvalue);
	}

	public void putString(String name, String value) {
		SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(name, value);
		// commit writes to storage synchronously, so the calling thread blocks until the write
		// finishes.
		edit.commit();
	}

	public boolean getBoolean(String name, boolean defaultvalue) {
		SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		// Reading a key that was stored as a string through this method throws ClassCastException,
		// as SharedPreferences does for a type mismatch.
		return sp.getBoolean(name, defaultvalue);
	}

	public void putBoolean(String name, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(name, value);
		edit.commit();
	}

}
