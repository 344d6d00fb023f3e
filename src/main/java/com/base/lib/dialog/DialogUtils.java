/*
 * One static helper that builds and shows a two-button AlertDialog with the platform's own OK and
 * Cancel labels, and returns the dialog that is already showing, so the caller can dismiss it
 * later.
 */
package com.base.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtils {

	/**
	 * Shows an OK / Cancel dialog. A null listener just closes the dialog.
	 */
	public static AlertDialog showConfirmDialog(Activity activity, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener)
				.show();
	}
}
