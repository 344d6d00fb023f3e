/*
 * Provides only the window and container for SettingFragment, which is added under the tag
 * "setting" when the activity is created.
 */
package com.peltatec.applockex.locker.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.ui.theme.SettingFragment;
import com.sam.applock.R;

/**
 * 设置界面: hosts SettingFragment, which brings its own header and back button.
 */
public class SettingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeConfig.getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.setting_container, new SettingFragment(), "setting");
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, so fragment back stack entries are not
		// popped first.
		finish();
	}
}
