/*
 * Click listener that closes the AlertDialogBuilder passed to its constructor by calling dismiss()
 * on it; DialogHelper uses it as the cancel button of createConfirmCancelDialog.
 */
package com.cp.app.util;

import android.view.View;

import com.cp.app.widget.view.AlertDialogBuilder;

class DialogCancelListener implements View.OnClickListener {

	private final AlertDialogBuilder dialog;

	DialogCancelListener(AlertDialogBuilder dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
