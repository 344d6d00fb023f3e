/*
 * Builds the settings screen and keeps it in step with the app's state. onCreateView inflates the
 * layout, caches each control in findViews, seeds their states from AppPrefs, AppLockService and
 * the device-admin helper in initData, and only then registers this fragment as the single click
 * and switch listener. Clicks open other activities, the store page, a share sheet or an uninstall
 * flow. Switch changes write preferences, start or stop the lock service, or turn device-admin
 * activation on or off. onResume re-reads the service state, lock type and admin state so the
 * screen shows changes made in other activities.
 */
package com.peltatec.applockex.locker.ui.theme;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.lib.admin.DeviceAdminHelper;
import com.base.lib.dialog.DialogUtils;
import com.base.lib.util.IntentUtils;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.lock.AppLockService;
import com.peltatec.applockex.locker.service.DeviceReceiver;
import com.peltatec.applockex.locker.ui.AppLockApplication;
import com.peltatec.applockex.locker.ui.activity.GuideActivity;
import com.peltatec.applockex.locker.ui.activity.SecurityActivity;
import com.peltatec.appuilib.view.SwitchView;
import com.sam.applock.R;

public class SettingFragment extends Fragment implements View.OnClickListener, SwitchView.OnCheckedChangeListener {
	private View changeLockTypeView;
	private View changeLockPwView;

	private View rateButton;
	private View shareButton;
	private TextView currLockTypeText;
	private SwitchView appLockSwitch;
	private SwitchView vibrationSwitch;
	private SwitchView uninstallLockSwitch;
	private SwitchView lockWhenScreenOffSwitch;

	private ImageView backButton;
	private View uninstallButton;

	/**
	 * Created in initData and then used by the click handler, the switch handler and refreshState,
	 * so initData must run before any of them.
	 */
	private AppPrefs settings;

	public static boolean refreshPending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root is not given layout params from the
		// container.
		View v = inflater.inflate(R.layout.fragment_setting, null);
		findViews(v);
		initData();
		// Listeners are bound after initData, so the setChecked calls that set up the initial
		// states run with no listener attached yet.
		bindListeners();
		return v;
	}

	protected void findViews(View view) {
		changeLockTypeView = view.findViewById(R.id.setting_change_lock_type);
		changeLockPwView = view.findViewById(R.id.setting_change_lock_pw);
		rateButton = view.findViewById(R.id.btn_rate);
		shareButton = view.findViewById(R.id.btn_share);
		currLockTypeText = (TextView) view.findViewById(R.id.setting_curr_lock_type);
		appLockSwitch = (SwitchView) view.findViewById(R.id.setting_switch_app_lock);
		vibrationSwitch = (SwitchView) view.findViewById(R.id.setting_switch_vibration);
		lockWhenScreenOffSwitch = (SwitchView) view.findViewById(R.id.setting_switch_lock_when_screen_off);
		uninstallLockSwitch = (SwitchView) view.findViewById(R.id.setting_switch_lock_uninstall);
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		uninstallButton = view.findViewById(R.id.btn_uninstall);
	}

	protected void initData() {
		settings = new AppPrefs(getActivity());
		// Shows whether the service is actually running, not a stored preference.
		appLockSwitch.setChecked(AppLockService.isRunning(getActivity()));
		lockWhenScreenOffSwitch.setChecked(settings.getBoolean(R.string.pref_key_relock_after_screenoff,
				R.bool.pref_def_relock_after_screenoff));

		vibrationSwitch.setChecked(settings.getBoolean(R.string.pref_key_vibrate, R.bool.pref_def_vibrate));
		// A stored lock type of 1 shows "Password"; any other value, such as 0, shows "Pattern".
		String lockType = "Pattern";
		if (settings.getLockType() == 1) {
			lockType = "Password";
		}
		currLockTypeText.setText(lockType);
		// Must exist before refreshUninstallSwitch, which reads it on the next line.
		deviceAdmin = new DeviceAdminHelper(getActivity(), DeviceReceiver.class);
		refreshUninstallSwitch();
	}

	protected void bindListeners() {
		changeLockTypeView.setOnClickListener(this);
		changeLockPwView.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		appLockSwitch.setOnCheckedChangeListener(this);
		vibrationSwitch.setOnCheckedChangeListener(this);
		lockWhenScreenOffSwitch.setOnCheckedChangeListener(this);
		uninstallLockSwitch.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
		uninstallButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view by identity against the views cached in findViews.
		if (v == changeLockTypeView) {
			IntentUtils.startActivity(getActivity(), SecurityActivity.class, null);
		} else if (v == changeLockPwView) {
			IntentUtils.startActivity(getActivity(), GuideActivity.class, null);
		} else if (v == rateButton) {
			// The rating flag is saved before the store page opens.
			AppPrefs.apply(settings.put(R.string.pref_key_has_rate, true));
			ThemeConfig.openInStore(getActivity(), getActivity().getPackageName());
		} else if (v == shareButton) {
			String txtTitle = getResources().getString(R.string.str_share_title);
			// The package name is appended directly after the share text resource, with no
			// separator added here.
			String txtContent = getResources().getString(R.string.str_share_content) + getActivity().getPackageName();
			ThemeConfig.shareText(getActivity(), txtTitle, txtContent);
		} else if (v == backButton) {
			getActivity().onBackPressed();
		} else if (v == uninstallButton) {
			String content = "Are you sure to uninstall " + getActivity().getString(R.string.application_name);
			DialogUtils.showConfirmDialog(getActivity(), "Notice", content, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Device-admin rights are dropped first, because Android will not uninstall an
					// app while it is an active device admin.
					deviceAdmin.deactivate();
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							// If no activity can take the uninstall intent, the exception is
							// caught and a toast tells the user to uninstall from the system
							// settings instead.
							try {
								Intent intent = IntentUtils.getUninstallIntent(getActivity().getPackageName());
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(AppLockApplication.getContext(),
										"You can go to Setting uninstall this app now, thank you for your using",
										Toast.LENGTH_SHORT).show();
							}
						}
					};
					// Posted through the button's message queue with a 300 ms delay, so the
					// uninstall request runs on the UI thread after the dialog's click callback
					// has returned.
					uninstallButton.postDelayed(runnable, 300);
				}
			}, null);
		}
	}

	@Override
	public void onCheckedChanged(SwitchView switchView, boolean checkState) {
		if (switchView == vibrationSwitch) {
			AppPrefs.apply(settings.put(R.string.pref_key_vibrate, checkState));
		} else if (switchView == lockWhenScreenOffSwitch) {
			AppPrefs.apply(settings.put(R.string.pref_key_relock_after_screenoff, checkState));
		} else if (switchView == appLockSwitch) {
			// Checking always starts the service; unchecking stops it only if it is running.
			if (checkState) {
				AppLockService.start(getActivity());
			} else {
				if (AppLockService.isRunning(getActivity())) {
					Log.d("", "toggleService() Service is running, now stopping");
					AppLockService.stop(getActivity());
				}
			}
		} else if (switchView == uninstallLockSwitch) {
			// It acts only when the requested state differs from the current admin state, so a
			// switch that already matches, for example after refreshUninstallSwitch, causes no
			// activate or deactivate call.
			if (checkState && !deviceAdmin.isActive()) {
				deviceAdmin.activate(getString(R.string.prevent_uninstall));
			} else if (!checkState && deviceAdmin.isActive()) {
				deviceAdmin.deactivate();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshState();
	}

	/**
	 * Called from onResume; it refreshes the service, lock type and admin state but does not
	 * re-read the vibration or screen-off preferences.
	 */
	public void refreshState() {
		appLockSwitch.setChecked(AppLockService.isRunning(getActivity()));
		String lockType = "Pattern";
		if (settings.getLockType() == 1) {
			lockType = "Password";
		}
		currLockTypeText.setText(lockType);
		refreshUninstallSwitch();
	}

	private void refreshUninstallSwitch() {
		// Skipped while the host activity is finishing.
		if (!getActivity().isFinishing()) {
			uninstallLockSwitch.setChecked(deviceAdmin.isActive());
		}
	}

	/**
	 * Shared by initData, the uninstall confirmation, the uninstall-lock switch and
	 * refreshUninstallSwitch.
	 */
	private DeviceAdminHelper deviceAdmin;
}
