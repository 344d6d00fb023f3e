/*
 * Renders a list of ThemeInfo items as drawer rows; the list is kept by reference, so callers
 * change it and then call notifyDataSetChanged.
 */
package com.peltatec.applockex.locker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltatec.applockex.locker.model.ThemeInfo;
import com.sam.applock.R;

import java.util.ArrayList;

/**
 * The drawer's rows: each item's name, with a "new" mark while the item is selected.
 */
public class DrawerAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<ThemeInfo> items;

	public DrawerAdapter(Context context, ArrayList<ThemeInfo> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused without a holder, so both views are looked up again on
			// every call.
			convertView = inflater.inflate(R.layout.item_drawer, parent, false);
		}
		ThemeInfo info = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_drawer_title)).setText(info.getName());
		// Set both ways because a recycled row may still show the mark from another item.
		convertView.findViewById(R.id.tv_drawer_new).setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
