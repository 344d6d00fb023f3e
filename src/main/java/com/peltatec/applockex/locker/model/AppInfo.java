/*
 * Carries one row's data for the app list; only locked changes after construction, flipped when
 * the user toggles the row.
 */
package com.peltatec.applockex.locker.model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app in the app list and whether it is locked.
 */
public class AppInfo {

	public final String packageName;

	public final String label;

	public final Drawable icon;

	/**
	 * Mutable so a toggle updates the same object held by both the full and the filtered list.
	 */
	public boolean locked;

	/**
	 * False for this app itself, which locks itself and cannot be toggled.
	 */
	private final boolean selectable;

	public AppInfo(String packageName, String label, Drawable icon, boolean locked, boolean selectable) {
		this.packageName = packageName;
		this.label = label;
		this.icon = icon;
		this.locked = locked;
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}
}
