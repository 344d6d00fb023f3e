/*
 * Abstract activity base that declares initViews, initListeners and initData hooks for subclasses,
 * plus a generic findView helper.
 */
package com.peltatec.appuilib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected abstract void initViews();

	protected abstract void initListeners();

	protected abstract void initData();

	/**
	 * The unchecked cast means a wrong target type fails with a ClassCastException at the caller.
	 */
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}
}
