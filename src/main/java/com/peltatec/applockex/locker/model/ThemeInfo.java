/*
 * Simple holder for a theme's id, display name and whether it is selected. Selected starts false,
 * and themeId has no setter here.
 */
package com.peltatec.applockex.locker.model;

public class ThemeInfo {

	private int themeId;

	private String name;

	private boolean selected = false;

	public int getThemeId() {
		return themeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
