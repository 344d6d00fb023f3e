/*
 * Shows the two lock types as a pair of check marks and hands each choice to the screen that sets
 * it up; this screen writes no preferences itself.
 */
package com.peltatec.applockex.locker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.ui.view.TitleView;
import com.sam.applock.R;

/**
 * 选择解锁方式: Password sets a new passcode in GuideActivity, Pattern draws one in
 * PatternSettingActivity. The current type is checked and re-read on every resume.
 */
public class SecurityActivity extends Activity implements View.OnClickListener {
	private TitleView titleView;
	private CheckedTextView passwordItem;
	private CheckedTextView patternItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeConfig.getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);
		titleView = (TitleView) findViewById(R.id.titleview);
		passwordItem = (CheckedTextView) findViewById(R.id.security_password);
		patternItem = (CheckedTextView) findViewById(R.id.security_pattern);
		titleView.setTitle(R.string.str_security_title);
		titleView.setLeftButton(R.drawable.btn_back, this);
		passwordItem.setOnClickListener(this);
		patternItem.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A tap does not move the check mark; it moves only after the started screen has stored a
		// new type and this one resumes.
		int lockType = new AppPrefs(this).getLockType();
		// Exactly one item is checked, since getLockType returns only 1 or 2.
		passwordItem.setChecked(lockType == 1);
		patternItem.setChecked(lockType == 2);
	}

	@Override
	public void onClick(View v) {
		if (v == passwordItem) {
			// Backing out of the started screen without saving leaves the old type checked.
			startActivity(new Intent(this, GuideActivity.class));
		} else if (v == patternItem) {
			startActivity(new Intent(this, PatternSettingActivity.class));
		} else if (v == titleView.getLeftView()) {
			finish();
		}
	}
}
