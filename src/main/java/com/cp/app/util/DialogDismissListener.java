/*
 * Click listener that closes the AlertDialogBuilder it was built with by calling dismiss();
 * DialogHelper uses it as the negative button of createCustomConfirmDialog.
 */
package com.cp.app.util;

import android.view.View;

import com.cp.app.widget.view.AlertDialogBuilder;

class DialogDismissListener implements View.OnClickListener {

	private final AlertDialogBuilder dialog;

	DialogDismissListener(AlertDialogBuilder dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
