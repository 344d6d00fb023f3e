/*
 * Walks the user through choosing a 4-digit passcode and reports the outcome to the caller through
 * the activity result. Digits from AppLockPasswordView collect in the key listener, and every
 * fourth digit is judged by the current step. setStep stores the step, updates the prompt, the dot
 * row and the progress image, and saves the passcode once the two entries match. After saving, the
 * passcode pad is hidden and a panel offers device-admin protection. Pressing Back while a new
 * passcode is being entered returns RESULT_CANCELED.
 */
package com.peltatec.applockex.locker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.lib.admin.DeviceAdminHelper;
import com.peltatec.applockbase.view.AppLockPasswordView;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.service.DeviceReceiver;
import com.sam.applock.R;

public class GuideActivity extends Activity implements View.OnClickListener {
	private TextView tipsText;
	private AppLockPasswordView passwordView;
	private LinearLayout passwordIndexLayout;
	/**
	 * Progress image that moves through step_1, step_2 and step_3 as the flow advances.
	 */
	private ImageView ivStep;// 3个进度条
	private Button btnShowUninstallConfirm, btnIgnore;

	/**
	 * Holds the step-1 entry until step 2 confirms it; only a matching confirmation writes it to
	 * prefs.
	 */
	private String firstPassword = "";// 输入的第一次密码
	/**
	 * Read only when a 4-digit entry matches oldPassword at step 0: 0 clears the passcode and
	 * pattern keys, 2 opens PatternSettingActivity, any other value goes back to step 1.
	 */
	private int type = 0; // 操作类型 0 关闭密码  2 设置图案
	/**
	 * Stored values are 0, 1, 2 and 5; 3 and 4 are error codes that setStep turns back into 0 and
	 * 1.
	 */
	private int step = 0;// 当前步骤
     
	private AppPrefs prefStore;
	/**
	 * Null when no passcode is stored, so any entry compared against it with equals fails.
	 */
	private String oldPassword;// 已经设置的密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so the inflated views use
		// it.
		setTheme(ThemeConfig.getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		tipsText = (TextView) findViewById(R.id.curr_tips);
		passwordView = (AppLockPasswordView) findViewById(R.id.password_view);
		passwordIndexLayout = (LinearLayout) findViewById(R.id.password_key_index);
		ivStep = (ImageView) findViewById(R.id.iv_step);// 三个步骤指示图片
		btnShowUninstallConfirm = (Button) findViewById(R.id.btn_show_uninstall_confirm);
		btnIgnore = (Button) findViewById(R.id.btn_ignore);
	}

	// 初始化
	private void initData() {
		prefStore = new AppPrefs(this);
		// 获取操作类型
		type = getIntent().getIntExtra("operate_type", 0);
		// 获取已有的已经设置好的密码
		oldPassword = prefStore.getString(R.string.pref_key_password, null);
		// The flow always starts at "choose passcode", whatever operate_type holds.
		step = 1;

		setStep(step);
		updatePasswordIndex(firstPassword.length());
	}

	/**
	 * 注册监听事件
	 */
	private void initListeners() {
		btnShowUninstallConfirm.setOnClickListener(this);
		btnIgnore.setOnClickListener(this);
		findViewById(R.id.btn_start).setOnClickListener(this);

		passwordView.setKeyInputListener(new AppLockPasswordView.KeyInputListener() {
			// Buffer kept inside the listener across steps; it is cleared after every fourth
			// digit.
			String tempPassword = "";

			@Override
			public int onKeyInput(int key) {
				// The key is appended as its decimal text, so keys 1, 2, 3, 4 build "1234".
				tempPassword += key;
				updatePasswordIndex(tempPassword.length());

				// Only a full 4-digit entry is judged; shorter entries just update the dots.
				if (null != firstPassword && tempPassword.length() == 4) {
					switch (step) {
					case 1:
						firstPassword = tempPassword;
						setStep(2);
						break;

					case 2:
						// A match goes to step 5, which saves the passcode; a mismatch goes to
						// step 4, which shakes the dots and returns to step 1, where the next
						// entry replaces firstPassword.
						if (tempPassword.equals(firstPassword)) {
							setStep(5);
						} else {
							setStep(4);
						}
						break;
						
					case 3:// 确认密码
						if (tempPassword.equals(oldPassword)) {
							setStep(1);
						} else {
							setStep(3);
						}
						break;
					case 0:// 确认密码
						if (tempPassword.equals(oldPassword)) {
							if (type == 0) {
								// Both keys are cleared and committed before finishing, so
								// passcode and pattern are removed together.
								prefStore.put(R.string.pref_key_pattern, null);
								prefStore.put(R.string.pref_key_password, null);
								prefStore.commit();
								Toast.makeText(getApplicationContext(), R.string.str_passcode_setting_turn_off_success, Toast.LENGTH_LONG).show();
								finish();
							} else if (type == 2) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), PatternSettingActivity.class);
								startActivity(intent);
								finish();
								
							}else{
								setStep(1);
							}

						} else {
							setStep(3);
						}
						break;
					default:
						break;
					}

					// Reset whatever the outcome, so the next digit starts a new 4-digit entry.
					tempPassword = "";
				}
				return 0;
			}
		});
	}

	/**
	 * 更新4个密码输入图标
	 * 
	 * @param index 已经输入的位数
	 */
	private void updatePasswordIndex(int index) {
		// The dot row is rebuilt from scratch each time rather than updated in place.
		passwordIndexLayout.removeAllViews();
		int dp17 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
		int dp30 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

		int currStep = index;
		// Draws exactly four dots with `index` filled. Trace for index 2: the inner loop adds
		// filled dots at 0 and 1 and leaves i at 2, a grey dot is added at 2, then the outer loop
		// adds a grey dot at 3. For index 4 the inner loop ends with i at 4, so no grey dot is
		// added.
		for (int i = 0; i < 4; i++) {
			if (currStep > 0) {
				for (; currStep > 0 && i < 4; i++, currStep--) {
					ImageView imgIndex = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp17, dp17);
					// Only the first three dots get a right margin, which keeps the row from
					// ending with a gap.
					if (i < 3) {
						params.rightMargin = dp30;
					} 
					// 显示黑圆
					imgIndex.setImageResource(R.drawable.password_input_index_point_selected);
					passwordIndexLayout.addView(imgIndex, params);
				}
			}

			// 显示灰点imageview
			if (i < 4) {
				ImageView imgIndex = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp17, dp17);
				if (i < 3) {
					params.rightMargin = dp30;
				}
				// 显示灰点
				imgIndex.setImageResource(R.drawable.password_input_index_point_normal);
				passwordIndexLayout.addView(imgIndex, params);
			}
		}
	}

	/**
	 * 设置指示条
	 * 
	 */
	public void setStep(int step) {
		// The step is stored before the switch; cases 3 and 4 overwrite it so that the next entry
		// is judged as step 0 or step 1.
		this.step = step;
		switch (step) {
		case 0:// 输入原密码
			
			tipsText.setText(R.string.str_passcode_setting_enter_old);
			updatePasswordIndex(0);
			break;
		case 1:// 输入新密码
			tipsText.setText(R.string.str_passcode_setting_choose_pc);
			updatePasswordIndex(0);
			break;
		case 2:// 再次确认新密码
			tipsText.setText(R.string.str_passcode_setting_confirm_pc);
			updatePasswordIndex(0);
			ivStep.setImageResource(R.drawable.step_2);
			
			break;
		case 3:// 输入原密码出错
			this.step = 0;
			updatePasswordIndex(0);
			shakeIndicator();
			tipsText.setText(R.string.str_passcode_setting_enter_old);
			
			break;
		case 4:// 输入新密码出错
			this.step = 1;
			updatePasswordIndex(0);
			shakeIndicator();
			tipsText.setText(R.string.str_passcode_setting_choose_pc);
			ivStep.setImageResource(R.drawable.step_1);
			break;
		case 5: {// 完成整个设置
			Toast.makeText(getApplicationContext(), R.string.str_passcode_setting_success, Toast.LENGTH_LONG).show();
			// The passcode is saved, the pattern key is set to the empty-lock value and the lock
			// type is set to password, all in one commit.
			prefStore.put(R.string.pref_key_password, firstPassword);
			prefStore.putStringRes(R.string.pref_key_pattern, R.string.pref_val_lock_empty);
			prefStore.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password);
			prefStore.commit();
			// 步骤指示图片切换到第3步
			ivStep.setImageResource(R.drawable.step_3);
			// 隐藏密码输入，显示防卸载提示
			findViewById(R.id.ll_password).setVisibility(View.GONE);
			findViewById(R.id.ll_prevent_uninstall).setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 错误输错了左右抖动
	 */
	public void shakeIndicator() {
		// Shakes only the dot row, as feedback for a wrong entry.
		Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.input_error_anim);
		passwordIndexLayout.startAnimation(shakeAnim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_start:
		// Start and Ignore both end with RESULT_OK, which the caller treats as a passcode having
		// been set.
		case R.id.btn_ignore:
			setResult(RESULT_OK);
			finish();
			break;
			
		case R.id.btn_show_uninstall_confirm:
			// Calls activate on a DeviceAdminHelper built for DeviceReceiver, then finishes right
			// away with RESULT_OK.
			new DeviceAdminHelper(this, DeviceReceiver.class).activate(getString(R.string.prevent_uninstall));
			setResult(RESULT_OK);
			finish();
			break;
			
		default:
			break;
			
		}
	}

	@Override
	public void onBackPressed() {
		// 设置新密码过程中返回视为取消
		if (step == 1 || step == 2) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
}
