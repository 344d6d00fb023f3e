/*
 * All state lives in checked; every change goes through setChecked, which swaps the right compound
 * drawable between the on and off images. performClick toggles the state, then reports it.
 */
package com.peltatec.appuilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sam.applock.R;

/**
 * An on/off switch drawn at the right of its (optional) label text. A tap anywhere on the view
 * toggles it and tells the listener; setChecked changes the state without telling anyone.
 */
public class SwitchView extends TextView {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchView switchView, boolean isChecked);
	}

	private boolean checked;
	private OnCheckedChangeListener listener;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes taps reach performClick even when no click listener is set.
		setClickable(true);
		// Shows the off image, since checked starts false; this also replaces any compound
		// drawables set in XML, as the other three slots are set to none.
		updateSwitchDrawable();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// Setting the same value returns without redrawing.
		if (this.checked != checked) {
			this.checked = checked;
			updateSwitchDrawable();
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		if (listener != null) {
			// The listener gets the new value before super.performClick runs any plain
			// OnClickListener.
			listener.onCheckedChanged(this, checked);
		}
		return super.performClick();
	}

	private void updateSwitchDrawable() {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.uilib_switch_on : R.drawable.uilib_switch_off, 0);
	}
}
