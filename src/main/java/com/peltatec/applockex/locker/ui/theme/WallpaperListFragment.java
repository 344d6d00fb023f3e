/*
 * Shows a grid of the themes from ThemeManager.getPickerThemes, loaded by a background AsyncTask,
 * with one item marked as selected. A tap saves the choice to prefs, either as a dynamic theme's
 * package name or as a wallpaper index, then starts LockService's compare service. From onCreate
 * to onDestroy the fragment observes install and uninstall notifications, adding or removing items
 * while keeping the selected position on the intended item. Unlike the other pages, the view is
 * inflated again and the load rerun on every onCreateView.
 */
package com.peltatec.applockex.locker.ui.theme;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.b.a.a.NotificationCenter;
import com.b.a.a.NotificationEvent;
import com.b.a.a.Observer;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.lock.LockService;
import com.peltatec.applockex.locker.model.ThemeItem;
import com.peltatec.applockex.locker.ui.adapter.ThemeGridAdapter;
import com.peltatec.applockex.theme.ThemeManager;
import com.a.a.d.Logger;
import com.sam.applock.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 列出已经安装了的前端主题
 */
public class WallpaperListFragment extends Fragment implements AdapterView.OnItemClickListener, Observer {

    /**
     * Null until a load returns a non-null result; onNotification ignores events until then.
     */
    public ArrayList<ThemeItem> themes;
    private ThemeGridAdapter adapter;
    private GridView themeGrid;
    private AppPrefs themePrefs;
    private ImageView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.getInstance().addObserver("notification_theme_install", this);
        NotificationCenter.getInstance().addObserver("notification_theme_uninstall", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver("notification_theme_install", this);
        NotificationCenter.getInstance().removeObserver("notification_theme_uninstall", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefs are created here, before the load starts, and onItemClick, the load result and
        // onNotification all read them.
        themePrefs = new AppPrefs(getActivity().getApplicationContext());
        int currentTheme = ThemeConfig.getThemeStyle();
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), currentTheme);
        inflater = inflater.cloneInContext(context);
        View view = inflater.inflate(R.layout.fragment_wallpaper, null);
        initViews(view);
        loadThemes();
        initListeners();

        return view;
    }

    private void initListeners() {
        themeGrid.setOnItemClickListener(this);
    }

    private void loadThemes() {
        new AsyncTask<Void, Void, ArrayList<ThemeItem>>() {

            @Override
            protected ArrayList<ThemeItem> doInBackground(Void... params) {
                return queryThemes(params);
            }

            @Override
            protected void onPostExecute(ArrayList<ThemeItem> result) {
                showThemes(result);
            }

            protected ArrayList<ThemeItem> queryThemes(Void... params) {
                return ThemeManager.getInstance().getPickerThemes();
            }

            protected void showThemes(ArrayList<ThemeItem> result) {
                super.onPostExecute(result);
                // The load task is never cancelled, so the fragment may already be detached when
                // it finishes; in that case the result is dropped.
                if (isAdded()) {
                    loadingView.setVisibility(View.GONE);
                    if (result != null) {
                        themes = result;
                        adapter = new ThemeGridAdapter(getActivity(), themes);
                        // For a dynamic theme, the position whose packageName equals the stored
                        // package is selected; the loop does not stop early, so the last match
                        // wins. For example, if the stored name matches item 2, position 2 is
                        // selected, and with no match the adapter keeps its default.
                        if (themePrefs.getBoolean(R.string.pref_key_is_use_dynamic_theme,
                                R.bool.pref_def_is_use_dynamic_theme)) {
                            String currentThemeName = themePrefs.getString(R.string.pref_key_current_theme, null);
                            for (int i = 0; i < result.size(); i++) {
                                if (currentThemeName.equals(result.get(i).packageName)) {
                                    adapter.setSelectedPosition(i);
                                }
                            }
                        } else {
                            // Otherwise the stored wallpaper index is used as a grid position,
                            // falling back to 4 when none is stored.
                            adapter.setSelectedPosition(themePrefs.getInt(R.string.pref_key_wallpaper, 4));
                        }
                        themeGrid.setAdapter(adapter);
                    }
                }
            }

        }.execute();
    }

    private void initViews(View rootView) {
        themeGrid = (GridView) rootView.findViewById(R.id.theme_grid);
        loadingView = (ImageView) rootView.findViewById(R.id.iv_loading);
        AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
        anim.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is moved before the theme is read, so the grid highlights the tapped item.
        adapter.setSelectedPosition(position);
        ThemeItem theme = adapter.getTheme(position);
        // A dynamic theme saves its package; any other source saves the grid position as the
        // wallpaper index. For example, tapping position 3 stores 3 and logs "default_3".
        if (theme.source == ThemeItem.Source.DYNAMIC) {
            themePrefs.put(R.string.pref_key_is_use_dynamic_theme, true);
            themePrefs.put(R.string.pref_key_current_theme, theme.packageName);
            MobclickAgent.onEvent(getActivity(), "wallpaper_select_result", theme.packageName);
        } else {
            themePrefs.put(R.string.pref_key_is_use_dynamic_theme, false);
            themePrefs.put(R.string.pref_key_wallpaper, position);
            MobclickAgent.onEvent(getActivity(), "wallpaper_select_result", "default_" + position);
        }
        // The earlier puts are persisted only by this save.
        themePrefs.save();
        adapter.notifyDataSetChanged();
        LockService.startCompareService(getActivity(), getActivity().getPackageName());
    }

    @Override
    public void onNotification(NotificationEvent event) {
        // Until the load shows its list there is none to update; the load reads the packages
        // itself.
        if (themes == null) {
            return;
        }
        Bundle bundle = event.getExtras();
        String packageName = bundle.getString("package_name");
        if ("notification_theme_install".equals(event.getName())) { // Install new theme
            // The new theme is appended, and the loop then finds its index and selects it; this
            // changes only the display, because prefs are not written here.
            themes.add(ThemeManager.getInstance().findThemeByPackage(packageName));
            for (int i = 0; i < themes.size(); i++) {
                if (packageName.equals(themes.get(i).packageName)) {
                    adapter.setSelectedPosition(i);
                }
            }
        } else if ("notification_theme_uninstall".equals(event.getName())) { // Theme has been uninstalled

            Logger.debug("uninstall pkg = " + packageName);
            // If the theme being removed is the selected one, the selection falls back to the
            // stored wallpaper index.
            ThemeItem theme = adapter.getTheme(adapter.getSelectedPosition());
            if (packageName.equals(theme.packageName)) {
                int defTheme = themePrefs.getInt(R.string.pref_key_wallpaper, 4);
                adapter.setSelectedPosition(defTheme);
            }
            // Items after the removed one move up a place, the selected one among them.
            int removed = themes.indexOf(ThemeManager.getInstance().findThemeInList(themes, packageName));
            ThemeManager.getInstance().removeThemeFromList(themes, packageName);
            // For example, removing the item at index 1 while index 3 is selected moves the
            // selection to 2; a removal at or after the selection leaves it unchanged.
            if (removed >= 0 && removed < adapter.getSelectedPosition()) {
                adapter.setSelectedPosition(adapter.getSelectedPosition() - 1);
            }
        }

        // Redraws the grid for either notification so that the new list and selection are shown.
        adapter.notifyDataSetChanged();
    }

}
