/*
 * Sets up process-wide state once per process: the static instance, listening for package events
 * and the loaded theme list.
 */
package com.peltatec.applockex.locker.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.peltatec.applockex.locker.receivers.PackageChangeReceiver;
import com.peltatec.applockex.theme.ThemeManager;

/**
 * The app's Application. It keeps itself as a static instance for code without a context, and
 * listens for package events for the whole process, since nothing else registers them.
 */
public class AppLockApplication extends Application {
	private static AppLockApplication instance;

	public static AppLockApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		// Throws NullPointerException if called before onCreate has set the instance.
		return instance.getApplicationContext();
	}

	public static Resources getAppResources() {
		return instance.getResources();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the receiver and ThemeManager set up below can already use the static
		// accessors.
		instance = this;
		new PackageChangeReceiver(this).register();
		// ThemeManager observes package events from its creation on; loading its list also stores
		// it for the lookups that read the stored list.
		ThemeManager.getInstance().loadThemes();
	}
}
