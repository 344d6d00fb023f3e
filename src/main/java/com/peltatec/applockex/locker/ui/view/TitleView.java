/*
 * A compound title bar that inflates layout_title_view into itself and exposes a title text and
 * left and right slot containers. Only the left slot can be filled here, with an image button. The
 * slot getters return each container's first child.
 */
package com.peltatec.applockex.locker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sam.applock.R;

public class TitleView extends RelativeLayout {
	private TextView titleText;
	private RelativeLayout leftContainer;
	private RelativeLayout rightContainer;

	public TitleView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_title_view, this);
		titleText = (TextView) findViewById(R.id.title);
		leftContainer = (RelativeLayout) findViewById(R.id.titleview_left_view);
		rightContainer = (RelativeLayout) findViewById(R.id.titleview_right_view);
	}

	public void setTitle(int resId) {
		setTitle(getResources().getString(resId));
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public View getTitleView() {
		return titleText;
	}

	/**
	 * Returns null when the slot is empty, because getChildAt returns null for an index that is
	 * out of range.
	 */
	public View getLeftView() {
		return leftContainer.getChildAt(0);
	}

	public View getRightView() {
		return rightContainer.getChildAt(0);
	}

	public void setLeftButton(int iconResId, OnClickListener listener) {
		// Clearing the slot first keeps it at most one child, so getLeftView always returns the
		// current button.
		leftContainer.removeAllViews();
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(iconResId);
		imageView.setBackgroundResource(R.drawable.titleview_btn_selector);
		imageView.setOnClickListener(listener);
		// The 15 dp horizontal padding is converted to pixels; the vertical padding of 3 is in raw
		// pixels.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		imageView.setPadding(padding, 3, padding, 3);
		// The height comes from the titleview_btn_height dimension, and the button is centered
		// vertically in the slot.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources()
				.getDimensionPixelSize(R.dimen.titleview_btn_height));
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		leftContainer.addView(imageView, params);
	}
}
