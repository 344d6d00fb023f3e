/*
 * Shows the available themes as a two-column-sized grid of colored cells, one per entry in
 * ThemeConfig.themeStyles, and marks the one whose name matches the stored theme preference.
 * Tapping a cell saves that theme's name, logs an analytics event, sets
 * MainDrawerLayoutActivity.bypassLock, and then finishes and relaunches the host activity so the
 * new theme is applied. The fragment layout is inflated through a ContextThemeWrapper that uses
 * the current theme style, so its themed attributes resolve against the selected theme.
 */
package com.peltatec.applockex.locker.ui.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.sam.applock.R;
import com.umeng.analytics.MobclickAgent;

public class ThemeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ThemeAdapter themeAdapter;
	private AppPrefs settings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		settings = new AppPrefs(getActivity());
		// Cloning the inflater with the wrapped context makes theme attributes in fragment_theme
		// resolve to the current theme style rather than the activity's own theme.
		View v = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), ThemeConfig.getThemeStyle())).inflate(
				R.layout.fragment_theme, null);
		GridView themeGridView = (GridView) v.findViewById(R.id.theme_grid);
		View drawerBtn = v.findViewById(R.id.btn_drawer);
		themeGridView.setAdapter(themeAdapter = new ThemeAdapter());
		themeGridView.setOnItemClickListener(this);
		drawerBtn.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_drawer:
				((MainDrawerLayoutActivity) getActivity()).openDrawer();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Position i indexes themeNames, while the grid's count comes from themeStyles, so
		// themeNames must be at least as long as themeStyles.
		AppPrefs.apply(settings.put(R.string.pref_key_theme, ThemeConfig.themeNames[i]));
		themeAdapter.notifyDataSetChanged();

		MobclickAgent.onEvent(getActivity(), "theme_select_result", ThemeConfig.themeNames[i]);

		// The static flag is set before the restart so the new activity instance can read it.
		MainDrawerLayoutActivity.bypassLock = true;
		// Finishing and starting a fresh instance recreates every view with the newly saved theme.
		getActivity().finish();
		startActivity(new Intent(getActivity(), MainDrawerLayoutActivity.class));
	}

	class ThemeAdapter extends BaseAdapter {
		/**
		 * Pixel height of each grid cell, computed once from the screen width.
		 */
		final int itemHeight;

		public ThemeAdapter() {
			final int padding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					20,
					getResources().getDisplayMetrics());
			// For a 1080 px wide screen at density 3, padding is 60 px, so (540 - 60) / 4 * 3 =
			// 360 px, which is a 4:3 width-to-height ratio for half the screen minus padding.
			itemHeight = (getResources().getDisplayMetrics().widthPixels / 2 - padding) / 4 * 3;
		}

		@Override
		public int getCount() {
			return ThemeConfig.themeStyles.length;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			final ThemeItemHolder holder;
			// Recycled views keep their holder in the tag, so the findViewById lookups run only
			// once per inflated cell.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.theme_item, null);
				holder = new ThemeItemHolder();
				holder.wallpaperView = (ImageView) view.findViewById(R.id.wallpaper_bg);
				holder.wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.selectedTagView = (ImageView) view.findViewById(R.id.wallpaper_selected_tag);
				holder.nameView = (TextView) view.findViewById(R.id.wallpaper_name);
				view.setTag(holder);
				view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, itemHeight));
			} else {
				holder = (ThemeItemHolder) view.getTag();
			}
			// The color and selection mark are reset on every bind, because a recycled cell still
			// carries the state of its previous position.
			view.setBackgroundColor(getActivity().getResources().getColor(ThemeConfig.themeColors[i]));
			// The stored theme name is re-read on each bind, with "blue" used when nothing has
			// been saved yet.
			if (ThemeConfig.themeNames[i].equals(settings.getString(R.string.pref_key_theme, "blue"))) {
				holder.selectedTagView.setVisibility(View.VISIBLE);
			} else {
				holder.selectedTagView.setVisibility(View.GONE);
			}
			return view;
		}

		class ThemeItemHolder {
			ImageView wallpaperView;
			ImageView selectedTagView;
			TextView nameView;
		}
	}
}
