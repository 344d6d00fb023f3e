/*
 * Shows a grid of the themes returned by ThemeManager.getUninstalledThemes, loaded by a background
 * AsyncTask while a spinning image is shown; tapping a theme opens the market intent for its
 * package. From onCreate to onDestroy the fragment observes install and uninstall notifications
 * and edits the same list the adapter holds: an installed theme is removed and an uninstalled one
 * is added back. onDestroyView cancels the load tasks, and the cached content view restarts the
 * list load if the spinner is still visible.
 */
package com.peltatec.applockex.locker.ui.theme;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.NotificationCenter;
import com.b.a.a.NotificationEvent;
import com.b.a.a.Observer;
import com.base.util.market.MarketUtils;
import com.baselib.util.view.ViewUtils;
import com.peltatec.applockex.locker.common.AppPrefs;
import com.peltatec.applockex.locker.model.ThemeItem;
import com.peltatec.applockex.locker.ui.adapter.RemoteThemeAdapter;
import com.peltatec.applockex.theme.ThemeManager;
import com.peltatec.appuilib.BaseFragment;
import com.sam.applock.R;

import java.util.ArrayList;

/**
 * Featured themes page
 */
public class RemoteThemeFragment extends BaseFragment implements AdapterView.OnItemClickListener, Observer {

    /**
     * The list handed to the adapter; it stays null until the load delivers its result, and
     * onNotification uses that to tell whether a list exists yet.
     */
    private ArrayList<ThemeItem> themes;
    private RemoteThemeAdapter adapter;
    private AppPrefs themePrefs;
    private GridView themeGrid;
    /**
     * Kept so that onDestroyView can cancel it.
     */
    private AsyncTask<Void, Void, ArrayList<ThemeItem>> loadTask;
    private AsyncTask placeholderTask;
    private ImageView loadingView;
    private TextView emptyTips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themePrefs = new AppPrefs(getActivity().getApplicationContext());
        // Observers are added in onCreate and removed in onDestroy, so notifications still arrive
        // while the view is destroyed and later re-created.
        NotificationCenter.getInstance().addObserver("notification_theme_install", this);
        NotificationCenter.getInstance().addObserver("notification_theme_uninstall", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Like ThemePagerFragment, the content view is cached. Views, listeners and both load
        // tasks are set up only on the first inflate; later calls detach the cached view from its
        // old parent, and start the list's load again if the old view's end cancelled it.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.fragment_wallpaper, null);
            initViews(this.contentView);
            initData();
            initListeners();
        } else {
            ViewUtils.removeFromParent(this.contentView);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadInstalledThemes();
            }
        }
        return contentView;
    }

    @Override
    protected void initViews(View rootView) {
        themeGrid = (GridView) rootView.findViewById(R.id.theme_grid);
        emptyTips = (TextView) rootView.findViewById(R.id.tv_empty_tips);
        loadingView = (ImageView) rootView.findViewById(R.id.iv_loading);
        // The loading image's background must be an AnimationDrawable, or the cast throws.
        AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
        anim.start();
    }

    @Override
    protected void initData() {
        loadInstalledThemes();
        startPlaceholderLoad();
    }

    private void startPlaceholderLoad() {
        placeholderTask = new AsyncTask<Void, Void, ArrayList<ThemeItem>>() {

            @Override
            protected ArrayList<ThemeItem> doInBackground(Void... params) {
                return fetchPlaceholder(params);
            }

            @Override
            protected void onPostExecute(ArrayList<ThemeItem> result) {
                applyPlaceholder(result);
            }

            protected ArrayList<ThemeItem> fetchPlaceholder(Void... params) {
                return null;
            }

            protected void applyPlaceholder(ArrayList<ThemeItem> result) {
                super.onPostExecute(result);
                if (result != null) {
                    adapter = new RemoteThemeAdapter(getActivity(), result);
                    themeGrid.setAdapter(adapter);
                }
            }

        }.execute();
    }

    private void loadInstalledThemes() {
        loadTask = new AsyncTask<Void, Void, ArrayList<ThemeItem>>() {

            @Override
            protected ArrayList<ThemeItem> doInBackground(Void... params) {
                return fetchInstalledThemes(params);
            }

            @Override
            protected void onPostExecute(ArrayList<ThemeItem> result) {
                showInstalledThemes(result);
            }

            protected ArrayList<ThemeItem> fetchInstalledThemes(Void... params) {
                // Runs on a background thread; the result is used only in onPostExecute on the
                // main thread.
                return ThemeManager.getInstance().getUninstalledThemes();
            }

            protected void showInstalledThemes(ArrayList<ThemeItem> result) {
                super.onPostExecute(result);
                loadingView.setVisibility(View.GONE);
                // The list is kept and shown even when empty, so installs and uninstalls update it;
                // a null or empty result also shows the empty tip.
                themes = result;
                // Each finished load builds a new adapter over the list, replacing the adapter
                // from any earlier load.
                adapter = new RemoteThemeAdapter(getActivity(), themes);
                themeGrid.setAdapter(adapter);
                // The empty tip is only made visible here; onNotification is what hides it again
                // when the list gains items.
                if (result == null || result.size() == 0) {
                    emptyTips.setVisibility(View.VISIBLE);
                }
            }

        }.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            // cancel(false) lets a running doInBackground finish, but onPostExecute is then
            // skipped, so the spinner stays visible; onCreateView checks that visibility to
            // restart the load.
            loadTask.cancel(false);
        }

        if (placeholderTask != null) {
            placeholderTask.cancel(false);
        }
    }

    @Override
    protected void initListeners() {
        themeGrid.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver("notification_theme_install", this);
        NotificationCenter.getInstance().removeObserver("notification_theme_uninstall", this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String pkg = adapter.getTheme(position).packageName;
        try {
            // Exceptions from building or starting the market intent are printed and the tap has
            // no effect.
            startActivity(MarketUtils.getMarketIntent(pkg));
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        if ("notification_theme_install".equals(event.getName())) { // Install
            // new theme
            Log.d("remote fragment", "install " + "");
            // The grid lists themes that are not installed, so a theme that has just been
            // installed leaves the list.
            ThemeManager.getInstance().removeThemeFromList(themes, packageName);
        } else if ("notification_theme_uninstall".equals(event.getName())) { // Theme
            // has
            // been
            // uninstalled
            Log.d("remote fragment", "uninstall " + "");
            // The theme found for the package is appended at the end of the list.
            themes.add(ThemeManager.getInstance().findThemeByPackage(packageName));
        }

        // Unlike the load, this shows or hides the tip in both directions: for example, adding one
        // theme to an empty list hides it.
        emptyTips.setVisibility(themes.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
