/*
 * Click listener that calls dismiss() on the AlertDialogBuilder it holds; DialogHelper attaches it
 * to the negative button of createMessageCancelDialog.
 */
package com.cp.app.util;

import android.view.View;

import com.cp.app.widget.view.AlertDialogBuilder;

class DialogConfirmDismissListener implements View.OnClickListener {

	private final AlertDialogBuilder dialog;

	DialogConfirmDismissListener(AlertDialogBuilder dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
