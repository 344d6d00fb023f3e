/*
 * Adds no behaviour of its own: every cell, size and image rule comes from ThemeGridAdapter,
 * applied to the list passed in.
 */
package com.peltatec.applockex.locker.ui.adapter;

import android.app.Activity;

import com.peltatec.applockex.locker.model.ThemeItem;

import java.util.ArrayList;

/**
 * Featured theme grid: each theme's icon, in the same cells as the wallpaper grid, with nothing
 * selected.
 */
public class RemoteThemeAdapter extends ThemeGridAdapter {

    public RemoteThemeAdapter(Activity activity, ArrayList<ThemeItem> themes) {
        super(activity, themes);
    }
}
