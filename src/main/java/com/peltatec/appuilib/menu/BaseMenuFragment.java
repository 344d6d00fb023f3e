/*
 * Builds the whole view tree in code: a vertical white root with a 48dp header row (menu button,
 * then title) above a list that fills the rest. Menu-button clicks go to the subclass's
 * onMenuClick. List clicks go to onItemClick, which picks the action by row position.
 * getHeaderView and getMenuButton expose the header views so subclasses can change them after
 * onCreateView has run.
 */
package com.peltatec.appuilib.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltatec.appuilib.rate.RateHelper;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.sam.applock.R;

/**
 * A header bar with a menu button over a list of two rows: Rate (this app's store page) and Share
 * (a share chooser with the store link). Subclasses react to the menu button.
 */
public abstract class BaseMenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Must match the order of the two strings in the adapter array below; reordering one means
	 * reordering the other.
	 */
	private static final int ROW_RATE = 0;
	private static final int ROW_SHARE = 1;

	/**
	 * Null until onCreateView runs, so the getters return null before the view exists.
	 */
	private View headerView;
	private ImageView menuButton;
	protected ListView listView;

	protected abstract void onMenuClick();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout header = new LinearLayout(getActivity());
		header.setGravity(Gravity.CENTER_VERTICAL);
		menuButton = new ImageView(getActivity());
		menuButton.setScaleType(ImageView.ScaleType.CENTER);
		menuButton.setImageResource(R.drawable.btn_headerbar_menu);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMenuClick();
			}
		});
		header.addView(menuButton, new LinearLayout.LayoutParams(dp(48), dp(48)));
		TextView title = new TextView(getActivity());
		title.setText(R.string.uilib_menu_title);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		header.addView(title);
		headerView = header;
		root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

		listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				new String[] { getString(R.string.uilib_menu_rate), getString(R.string.uilib_menu_share) }));
		listView.setOnItemClickListener(this);
		// Height 0 with weight 1 makes the list take all the height left under the 48dp header.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		return root;
	}

	public View getHeaderView() {
		return headerView;
	}

	public ImageView getMenuButton() {
		return menuButton;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == ROW_RATE) {
			// Passing true records the rating as done as soon as the store is asked to open.
			new RateHelper(getActivity()).rate(true);
		} else if (position == ROW_SHARE) {
			// The store link is built from this app's package name and filled into the share text
			// through getString's format argument.
			String link = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
			ThemeConfig.shareText(getActivity(), getString(R.string.uilib_share_chooser), getString(R.string.uilib_share_text, link));
		}
	}

	private int dp(int value) {
		// Adds 0.5 before truncating, so values round to the nearest pixel: 48 at density 1.33 is
		// 63.84 + 0.5 = 64.34, giving 64 instead of 63.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
