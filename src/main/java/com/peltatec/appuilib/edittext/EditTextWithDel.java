/*
 * Shows the delete icon only after setDeleteDrawable has been called and only while the field
 * holds text. Every text change runs updateDeleteIcon to add or remove the icon. onTouchEvent
 * treats any touch in the icon's strip at the right edge as a delete tap.
 */
package com.peltatec.appuilib.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a delete icon at its right end while it holds text; tapping the icon clears it.
 */
public class EditTextWithDel extends EditText {
	/**
	 * Null until setDeleteDrawable is called; while null, updateDeleteIcon does nothing and the
	 * view behaves as a plain EditText.
	 */
	private Drawable deleteDrawable;

	public EditTextWithDel(Context context) {
		super(context);
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setDeleteDrawable(int resId) {
		deleteDrawable = getContext().getDrawable(resId);
		// setCompoundDrawables uses the drawable's existing bounds, so without this the icon would
		// be drawn with empty bounds.
		deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
		// Run at once so text that is already present shows the icon without waiting for the next
		// edit.
		updateDeleteIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called from the super constructor, before deleteDrawable exists.
		updateDeleteIcon();
	}

	private void updateDeleteIcon() {
		if (deleteDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = length() > 0 ? deleteDrawable : null;
		// Swaps only when the right slot must change, and keeps the other three drawables as they
		// were.
		if (drawables[2] != right) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable right = getCompoundDrawables()[2];
		// Hit strip runs from the icon's left edge to the view's right edge, e.g. width 400, right
		// padding 16, icon 48 wide gives x ≥ 336.
		if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
			}
			// Down and move events in the strip are consumed too, so the touch never reaches the
			// text and only the final up clears it.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
