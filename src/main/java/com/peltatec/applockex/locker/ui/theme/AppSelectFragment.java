/*
 * Shows a themed, filterable list of apps in which a tap toggles an app's selection and its lock
 * or unlock tag. The header bar has two modes: a normal mode with the menu icon, title, search and
 * settings buttons and a red "new" dot, and a search mode with a back arrow and a text input. The
 * root view is inflated once and cached, so the views, adapter and listeners are set up only on
 * the first onCreateView. Each text change is passed to the adapter's filter. The red dot follows
 * a stored preference that is cleared when the drawer is opened.
 */
package com.peltatec.applockex.locker.ui.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltatec.ads.AdManager;
import com.peltatec.applockex.locker.common.AccessChecker;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.model.AppInfo;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.peltatec.applockex.locker.ui.activity.SettingActivity;
import com.peltatec.applockex.locker.ui.adapter.AppListAdapter;
import com.peltatec.appuilib.edittext.EditTextWithDel;
import com.sam.applock.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

public class AppSelectFragment extends Fragment implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener, AppListAdapter.AppListCallback {

	/**
	 * Cached across onCreateView calls; once it is non-null, the views, adapter and listeners are
	 * already set up.
	 */
	private View rootView;
	private ListView appList;
	private TextView titleView;
	private EditTextWithDel searchInput;
	private ProgressBar loadingBar;

	private ImageView backButton;
	private ImageButton settingButton;
	private ImageButton searchButton;
	private View redDot;

	private AppListAdapter adapter;
	private AppPrefs prefs;

	/**
	 * True while the header shows the search input; only setSearchMode changes it.
	 */
	private boolean searching = false;

	/**
	 * Package names toggled by taps; a name is held at most once because each tap either removes
	 * it or adds it.
	 */
	private Vector<String> selectedPackages = new Vector<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int currentTheme = ThemeConfig.getThemeStyle();
		ContextThemeWrapper context = new ContextThemeWrapper(getActivity(),
				currentTheme);
		// Cloning the inflater into a ContextThemeWrapper makes the inflated views use the current
		// theme style rather than the activity's own theme.
		inflater = inflater.cloneInContext(context);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_select_app, container, false);
			// The order matters: initViews creates the adapter that bindListeners registers on,
			// and initRedDot creates the prefs that onClick and setSearchMode read later.
			initViews();
			initRedDot();
			bindListeners();
		}
		return rootView;
	}

	private void initViews() {
		AdManager.getInstance().showBanner(findChildView(R.id.ad_view),
				null);
		redDot = findChildView(R.id.iv_red_dot);
		appList = (ListView) findChildView(R.id.lvAppList);
		backButton = (ImageView) findChildView(R.id.iv_back);
		loadingBar = (ProgressBar) findChildView(R.id.pb_loading);
		settingButton = (ImageButton) findChildView(R.id.iv_setting);
		searchButton = (ImageButton) findChildView(R.id.iv_search);
		titleView = (TextView) findChildView(R.id.tv_title);
		searchInput = (EditTextWithDel) findChildView(R.id.et_search);

		settingButton.setVisibility(View.VISIBLE);

		searchButton.setVisibility(View.VISIBLE);

		appList.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);

		backButton.setImageResource(R.drawable.btn_headerbar_menu);

		searchInput.setDeleteDrawable(R.drawable.icon_delete);
		adapter = new AppListAdapter(getActivity());
		appList.setAdapter(adapter);
	}

	private void initRedDot() {
		prefs = new AppPrefs(getActivity());
		if (prefs.getBoolean(R.string.pref_key_menu_has_something_new,
				R.bool.pref_def_menu_has_something_new)) {
			redDot.setVisibility(View.VISIBLE);
		} else {
			redDot.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		adapter.setCallback(this);
		appList.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
	}

	public boolean isSearching() {
		return searching;
	}

	@Override
	public void onListChanged() {

	}

	@Override
	public void onSelectionChanged(boolean selectedNone) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While access is restricted, a tap changes neither the adapter nor selectedPackages.
		if (AccessChecker.isRestricted(getActivity())) {
			return;
		}
		AppInfo info = (AppInfo) adapter.getItem(position);

		// Rows that are not selectable are ignored entirely, so selectedPackages never holds their
		// package names.
		if (!info.isSelectable())
			return;
		adapter.toggleSelection(info);
		if (selectedPackages.contains(info.packageName)) {
			selectedPackages.remove(info.packageName);
		} else {
			selectedPackages.add(info.packageName);
		}

		// info.locked is read after toggleSelection, and only the tapped row's view is updated
		// here, without a notifyDataSetChanged.
		if (info.locked) {
			view.findViewById(R.id.lock_tag).setVisibility(View.VISIBLE);
			view.findViewById(R.id.unlock_tag).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.lock_tag).setVisibility(View.GONE);
			view.findViewById(R.id.unlock_tag).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting: {

			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivityForResult(intent, 0);
			MobclickAgent.onEvent(getActivity(), "setting_btn_click");
			break;
		}
		case R.id.iv_back: {
			// Back has two roles: in search mode it only leaves search; otherwise it opens the
			// drawer and permanently clears the "something new" flag.
			if (searching) {
				setSearchMode(false);
			} else {
				((MainDrawerLayoutActivity) getActivity()).openDrawer();
				redDot.setVisibility(View.GONE);
				AppPrefs.persist(prefs.put(R.string.pref_key_menu_has_something_new, false));
				MobclickAgent.onEvent(getActivity(), "drawer_btn_click");
			}
			break;
		}
		case R.id.iv_search: {
			setSearchMode(true);
			break;
		}

		}
	}

	/**
	 * Entering search mode always hides the red dot; leaving it shows the dot again only if the
	 * preference is still set, so a flag cleared from the drawer stays hidden.
	 */
	public void setSearchMode(boolean enabled) {
		searching = enabled;
		if (enabled) {
			redDot.setVisibility(View.GONE);
			backButton.setImageResource(R.drawable.btn_back);
			searchButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			searchInput.setVisibility(View.VISIBLE);
			searchInput.requestFocus();
		} else {
			if (prefs.getBoolean(R.string.pref_key_menu_has_something_new,
					R.bool.pref_def_menu_has_something_new)) {
				redDot.setVisibility(View.VISIBLE);
			}
			backButton.setImageResource(R.drawable.btn_headerbar_menu);
			searchButton.setVisibility(View.VISIBLE);
			settingButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			searchInput.setVisibility(View.GONE);
			// setText fires onTextChanged, so the adapter filter runs again with empty text and
			// the full list comes back.
			searchInput.setText("");
			searchInput.clearFocus();
		}
	}

	/**
	 * Usable only after rootView has been inflated in onCreateView.
	 */
	private View findChildView(int id) {
		return rootView.findViewById(id);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The filter runs on every change, so each keystroke starts a new filtering pass with the
		// full current text.
		adapter.getFilter().filter(s);
		Log.d("debug", "s = " + s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
