/*
 * setViewPager builds one equal-width tab per adapter page and installs a page listener. Tab taps
 * (through pager.setCurrentItem) and swipes both end in selectTab. selectTab sets currentPosition
 * and the tab colours, and onDraw then draws the underline under that child. Tabs are rebuilt only
 * by setViewPager, so pages added to the adapter later get no tab until it is called again.
 */
package com.peltatec.appuilib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sam.applock.R;

/**
 * One tab per page title of a ViewPager; a tap on a tab shows its page. The current tab is
 * selected, drawn in full colour and underlined; the others are faded. The colour is the theme's
 * theme_color, meant for a light background.
 */
public class PagerSlidingTabStrip extends LinearLayout {
	private final int textColor;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private int currentPosition;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this the underline would never be drawn.
		setWillNotDraw(false);
		TypedValue value = new TypedValue();
		// Falls back to dark grey when the theme does not define theme_color.
		textColor = context.getTheme().resolveAttribute(R.attr.theme_color, value, true) ? value.data : Color.DKGRAY;
		indicatorPaint.setColor(textColor);
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setViewPager(ViewPager viewPager) {
		this.pager = viewPager;
		// Clears the old tabs so calling setViewPager again does not duplicate them.
		removeAllViews();
		// The pager must already have its adapter set, or this line fails.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		// Replaces any page-change listener set on the pager before.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Syncs the tabs with the pager's current page before any page change happens.
		selectTab(pager.getCurrentItem());
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	private void selectTab(int position) {
		currentPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			// Unselected tabs keep the RGB and take alpha 0x99 (about 60% opaque), e.g. 0xFF3366CC
			// becomes 0x993366CC.
			tab.setTextColor(i == position ? textColor : (textColor & 0x00FFFFFF) | 0x99000000);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt returns null for a position with no child, e.g. before setViewPager, and then
		// no underline is drawn.
		View tab = getChildAt(currentPosition);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
