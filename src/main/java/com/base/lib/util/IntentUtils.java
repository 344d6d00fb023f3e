/*
 * Static intent helpers: one starts an activity with optional extras, the other builds a package:
 * delete intent that the caller must start itself.
 */
package com.base.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class IntentUtils {

	/**
	 * Starts cls from activity, with extras when given.
	 */
	public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}

	/**
	 * The system screen that asks to uninstall packageName.
	 */
	public static Intent getUninstallIntent(String packageName) {
		return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
	}
}
