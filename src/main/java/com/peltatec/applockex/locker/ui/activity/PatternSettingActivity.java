/*
 * Runs a two-step pattern entry with firstPattern as its only state: null means the first drawing
 * is expected, otherwise the confirmation. onPathComplete does all the work for each finished
 * path, and the back button in the title only closes the screen without saving.
 */
package com.peltatec.applockex.locker.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.peltatec.applockbase.view.AppLockPatternView;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.ui.view.TitleView;
import com.sam.applock.R;

import java.util.Queue;

/**
 * 设置手势图案: draw a pattern, draw it again to confirm, then it becomes the lock. The pattern is
 * stored as its point indices joined in order ("048"), the form PatternLockView compares.
 */
public class PatternSettingActivity extends Activity implements View.OnClickListener, AppLockPatternView.PointPathListener {
	private TitleView titleView;
	private TextView tipsText;
	private AppLockPatternView patternView;

	private String firstPattern = null;// 第一次绘制的图案

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so the inflated views use
		// it.
		setTheme(ThemeConfig.getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern_setting);
		titleView = (TitleView) findViewById(R.id.titleview);
		tipsText = (TextView) findViewById(R.id.pattern_setting_tips);
		patternView = (AppLockPatternView) findViewById(R.id.pattern_view);
		titleView.setTitle(R.string.str_pattern_setting_title);
		titleView.setLeftButton(R.drawable.btn_back, this);
		patternView.setPointPathListener(this);
		tipsText.setText(R.string.str_pattern_setting_draw);
	}

	@Override
	public boolean onPathComplete(Queue<Integer> path) {
		String pattern = "";
		for (Integer point : path) {
			// Example: points 2, 4, 6 give "246".
			pattern += point.toString();
		}

		if (firstPattern == null) {
			firstPattern = pattern;
			tipsText.setText(R.string.str_pattern_setting_confirm);
		} else if (pattern.equals(firstPattern)) {
			AppPrefs prefs = new AppPrefs(this);
			// Pattern and lock type are staged on the same editor and written by one synchronous
			// commit before the screen closes.
			prefs.put(R.string.pref_key_pattern, pattern);
			prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern);
			prefs.commit();
			Toast.makeText(getApplicationContext(), R.string.str_pattern_setting_success, Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		} else {
			// 两次不一致，重新开始
			firstPattern = null;
			// With firstPattern now null, the next drawing counts as a new first pattern, not a
			// second confirmation attempt.
			tipsText.setText(R.string.str_pattern_setting_mismatch);
			tipsText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.input_error_anim));
		}
		// The next drawing starts on an empty grid.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the title's left button uses this listener, so other clicks fall through.
		if (v == titleView.getLeftView()) {
			finish();
		}
	}
}
