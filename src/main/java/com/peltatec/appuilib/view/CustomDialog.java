/*
 * Builder only stores values; create lays out title, message, content view and button bar in that
 * fixed order, leaving out each part whose value is null. Buttons never dismiss the dialog
 * themselves; a listener must do it through the tag. create adds the same contentView to each new
 * layout, so a builder holding a content view can create only one dialog unless that view is
 * detached first.
 */
package com.peltatec.appuilib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message or content view and up to two text buttons, all laid out in
 * code. Each button's tag is the dialog, so its listener can dismiss it through v.getTag().
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		/**
		 * Used for the title and both buttons when setThemeColor is never called.
		 */
		private int themeColor = Color.DKGRAY;
		private CharSequence title;
		private CharSequence message;
		private View contentView;
		private CharSequence positiveText;
		private View.OnClickListener positiveListener;
		private CharSequence negativeText;
		private View.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Colour of the title and the buttons.
		 */
		public Builder setThemeColor(int color) {
			this.themeColor = color;
			return this;
		}

		/**
		 * Resource overloads resolve the string at once with the builder's context; later locale
		 * changes are not picked up.
		 */
		public Builder setTitle(int resId) {
			return setTitle(context.getString(resId));
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int resId) {
			return setMessage(context.getString(resId));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Shown below the message.
		 */
		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		/**
		 * A null listener still shows the button, but a tap on it does nothing.
		 */
		public Builder setPositiveButton(int resId, View.OnClickListener listener) {
			return setPositiveButton(context.getString(resId), listener);
		}

		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int resId, View.OnClickListener listener) {
			return setNegativeButton(context.getString(resId), listener);
		}

		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// Must come before setContentView: Android rejects window features requested after
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			int pad = dp(16);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			// The bottom padding is only 8dp because the buttons add their own 8dp of vertical
			// padding.
			root.setPadding(pad, pad, pad, dp(8));

			if (title != null) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextColor(themeColor);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				titleView.setTypeface(Typeface.DEFAULT_BOLD);
				titleView.setPadding(0, 0, 0, pad);
				root.addView(titleView);
			}
			if (message != null) {
				TextView messageView = new TextView(context);
				messageView.setText(message);
				messageView.setTextColor(Color.DKGRAY);
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				root.addView(messageView);
			}
			if (contentView != null) {
				root.addView(contentView);
			}

			LinearLayout buttonBar = new LinearLayout(context);
			// END gravity keeps the buttons at the trailing edge; the negative button is added
			// first, so it sits before the positive one.
			buttonBar.setGravity(Gravity.END);
			buttonBar.setPadding(0, pad, 0, 0);
			addButton(buttonBar, dialog, negativeText, negativeListener);
			addButton(buttonBar, dialog, positiveText, positiveListener);
			root.addView(buttonBar);

			dialog.setContentView(root);
			return dialog;
		}

		private void addButton(LinearLayout bar, CustomDialog dialog, CharSequence text, View.OnClickListener listener) {
			// No text means no button, so a dialog built without button text has an empty bar that
			// still carries its top padding.
			if (text == null) {
				return;
			}
			TextView button = new TextView(context);
			button.setText(text);
			button.setTextColor(themeColor);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			button.setTypeface(Typeface.DEFAULT_BOLD);
			button.setPadding(dp(16), dp(8), dp(16), dp(8));
			button.setTag(dialog);
			button.setOnClickListener(listener);
			bar.addView(button);
		}

		private int dp(int value) {
			// Same rounding as in BaseMenuFragment: dp(16) at density 2.0 is 32.5, which truncates
			// to 32.
			return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
