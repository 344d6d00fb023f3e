/*
 * Backs the app lock list: the constructor starts an AsyncTask that queries launcher apps off the
 * main thread, then swaps the result into the adapter on the main thread. allApps holds the full
 * sorted list and shownApps what the filter currently keeps. Both hold the same AppInfo objects,
 * so toggleSelection on a filtered row changes the full list too and stores the new state through
 * AppPrefs at once.
 */
package com.peltatec.applockex.locker.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.model.AppInfo;
import com.sam.applock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The launchable apps sorted by label, each with its lock state. The list is loaded in the
 * background; the callback's onListChanged follows once it is shown.
 */
public class AppListAdapter extends BaseAdapter implements Filterable {

	public interface AppListCallback {
		void onListChanged();

		/**
		 * @param selectedNone true when no app is locked any more
		 */
		void onSelectionChanged(boolean selectedNone);
	}

	private final Activity activity;
	private final LayoutInflater inflater;
	private final AppPrefs prefs;
	private List<AppInfo> allApps = new ArrayList<AppInfo>();
	/**
	 * Empty until loading finishes, so getCount is 0 at first.
	 */
	private List<AppInfo> shownApps = new ArrayList<AppInfo>();
	private AppListCallback callback;
	private Filter filter;

	public AppListAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		prefs = new AppPrefs(activity);
		// onPostExecute runs on a later main-thread turn, so a callback set right after the
		// constructor still receives onListChanged.
		loadApps();
	}

	public void setCallback(AppListCallback callback) {
		this.callback = callback;
	}

	private void loadApps() {
		new AsyncTask<Void, Void, List<AppInfo>>() {

			@Override
			protected List<AppInfo> doInBackground(Void... params) {
				return queryApps();
			}

			@Override
			protected void onPostExecute(List<AppInfo> apps) {
				allApps = apps;
				// Both fields point to the same list until a filter publishes a new one.
				shownApps = apps;
				notifyDataSetChanged();
				if (callback != null) {
					callback.onListChanged();
				}
			}
		}.execute();
	}

	/**
	 * One entry per package with a launcher activity. This app is listed as locked but not
	 * selectable, since it locks itself.
	 */
	private List<AppInfo> queryApps() {
		PackageManager pm = activity.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		// Read once per load; later changes reach the rows only through toggleSelection.
		Set<String> lockedApps = prefs.getLockedApps();
		Set<String> seen = new HashSet<String>();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo ri : infos) {
			String packageName = ri.activityInfo.packageName;
			// Set.add returns false for a repeat, so a package with several launcher activities is
			// listed once, from its first match.
			if (!seen.add(packageName)) {
				continue;
			}
			boolean self = packageName.equals(activity.getPackageName());
			// This app shows as locked without being in the stored set.
			apps.add(new AppInfo(packageName, ri.loadLabel(pm).toString(), ri.loadIcon(pm),
					self || lockedApps.contains(packageName), !self));
		}
		Collections.sort(apps, new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo left, AppInfo right) {
				// Case is ignored, so "alarm" sorts before "Browser".
				return left.label.compareToIgnoreCase(right.label);
			}
		});
		return apps;
	}

	/**
	 * Flips the app's lock state and stores it. The caller updates the row's tags.
	 */
	public void toggleSelection(AppInfo info) {
		info.locked = !info.locked;
		prefs.setLocked(info.packageName, info.locked);
		if (callback != null) {
			// Counts only the stored set, so this app's own locked row does not count; unlocking
			// the last stored app reports true.
			callback.onSelectionChanged(prefs.getLockedApps().isEmpty());
		}
	}

	@Override
	public int getCount() {
		return shownApps.size();
	}

	@Override
	public Object getItem(int position) {
		return shownApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_app_list, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.label = (TextView) convertView.findViewById(R.id.tv_app_label);
			holder.lockTag = convertView.findViewById(R.id.lock_tag);
			holder.unlockTag = convertView.findViewById(R.id.unlock_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppInfo info = shownApps.get(position);
		holder.icon.setImageDrawable(info.icon);
		holder.label.setText(info.label);
		// Both tags are set every time because a recycled row still shows the previous app's
		// state.
		holder.lockTag.setVisibility(info.locked ? View.VISIBLE : View.GONE);
		holder.unlockTag.setVisibility(info.locked ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Keeps the apps whose label contains the text, ignoring case. Empty text shows all.
	 */
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// performFiltering runs on a worker thread; it reads allApps once into a local
					// and builds a new list, leaving allApps untouched.
					List<AppInfo> source = allApps;
					List<AppInfo> result = new ArrayList<AppInfo>();
					// A null constraint becomes empty text, which every label contains; example:
					// "ma" keeps "Maps" and "Gmail".
					String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
					for (AppInfo info : source) {
						if (info.label.toLowerCase(Locale.getDefault()).contains(text)) {
							result.add(info);
						}
					}
					FilterResults results = new FilterResults();
					results.values = result;
					results.count = result.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Runs on the main thread, so the swap and notifyDataSetChanged happen
					// together for the list view.
					shownApps = (List<AppInfo>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	class ViewHolder {
		ImageView icon;
		TextView label;
		View lockTag;
		View unlockTag;
	}
}
