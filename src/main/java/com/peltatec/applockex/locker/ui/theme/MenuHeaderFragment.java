/*
 * Menu header fragment that paints the base menu's header with the current theme's color resource,
 * sets the menu icon and a button selector on the list, and opens the main activity's drawer when
 * the menu button is clicked.
 */
package com.peltatec.applockex.locker.ui.theme;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltatec.applockex.locker.common.ThemeConfig;
import com.peltatec.applockex.locker.ui.activity.MainDrawerLayoutActivity;
import com.peltatec.appuilib.menu.BaseMenuFragment;
import com.sam.applock.R;

public class MenuHeaderFragment extends BaseMenuFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The attribute's resourceId is used as the background resource rather than a raw color
        // value.
        TypedValue typedValue = ThemeConfig.getThemeColorAttr(getActivity());
        getHeaderView().setBackgroundResource(typedValue.resourceId);
        getMenuButton().setImageResource(R.drawable.btn_headerbar_menu);
        listView.setSelector(R.drawable.button_bg_selector);
        return rootView;
    }

    /**
     * The host activity must be a MainDrawerLayoutActivity, or the cast throws ClassCastException.
     */
    @Override
    protected void onMenuClick() {
        ((MainDrawerLayoutActivity) getActivity()).openDrawer();
    }

}
