/*
 * Hosts a two-page ViewPager with a tab strip, showing RemoteThemeFragment on page 0 and
 * WallpaperListFragment on page 1, and a button that opens the drawer. The root view is cached.
 * The first creation builds the pager, turns off the new-theme reminder and may show a rating
 * dialog; later calls only detach the cached view from its old parent. The pages are child
 * fragments of this fragment.
 */
package com.peltatec.applockex.locker.ui.theme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.peltatec.applockex.theme.ThemeManager;
import com.peltatec.appuilib.BaseFragment;
import com.peltatec.appuilib.view.PagerSlidingTabStrip;
import com.sam.applock.R;

/**
 * Dynamic Theme
 *
 */
public class ThemePagerFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private View drawerButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dynamic_theme, null);
            initViews(rootView);
            initData();
            initListeners();
            ThemeManager.getInstance().showRateDialogIfNeeded(getActivity());
        } else {
            // A view can have only one parent, so the cached view must be removed before it is
            // returned for a new container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        drawerButton = rootView.findViewById(R.id.btn_drawer);
        // This reads this.rootView rather than the parameter; the two are the same here because
        // onCreateView passes the field.
        ViewPager pager = (ViewPager) this.rootView.findViewById(R.id.vp_dynamic_theme);
        // The child fragment manager owns the pages; FragmentPagerAdapter calls getItem only for a
        // position whose fragment that manager does not already hold.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                // Must match the cases in getItem and getPageTitle; any other position would give
                // a null fragment and an empty title.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0: {
                        fragment = new RemoteThemeFragment();
                        break;
                    }
                    case 1: {
                        fragment = new WallpaperListFragment();
                        break;
                    }
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title = "";
                switch (position) {
                    case 0: {
                        title = "Featured";
                        break;
                    }
                    case 1: {
                        title = "Installed";
                        break;
                    }

                }
                return title;
            }
        });

        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) this.rootView.findViewById(R.id.indicator_dynamic_theme);
        // The strip reads the tab titles from the pager adapter's getPageTitle.
        strip.setViewPager(pager);
    }

    @Override
    protected void initData() {
        ThemeManager.getInstance().disableNewThemeRemind();
    }

    @Override
    protected void initListeners() {
        drawerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_drawer: {
                ((MainDrawerLayoutActivity) getActivity()).openDrawer();
                break;
            }

        }
    }

}
