/*
 * Abstract fragment base that keeps its root view in contentView, declares setup hooks, and reuses
 * that view across view recreations.
 */
package com.peltatec.appuilib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	protected View contentView;

	protected abstract void initViews(View v);

	protected abstract void initListeners();

	protected abstract void initData();

	/**
	 * Returns the cached contentView, which stays null unless a subclass assigns it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Detach the cached view from its old parent so it can be reattached
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
		return contentView;
	}

	public <T extends View> T findView(int id) {
		// Returns null instead of throwing while no content view has been set.
		return contentView != null ? (T) contentView.findViewById(id) : null;
	}
}
