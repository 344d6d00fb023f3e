/*
 * A single helper that detaches a view from a ViewGroup parent; a null view or a parent that is
 * not a ViewGroup leaves it unchanged.
 */
package com.baselib.util.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

	/**
	 * Detaches view from its parent, if it has one, so it can be added elsewhere.
	 */
	public static void removeFromParent(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
