/*
 * Click listener that calls dismiss() on its AlertDialogBuilder; DialogHelper sets it as the
 * cancel button of the share dialog.
 */
package com.cp.app.util;

import android.view.View;

import com.cp.app.widget.view.AlertDialogBuilder;

class DialogShareDismissListener implements View.OnClickListener {

	private final AlertDialogBuilder dialog;

	DialogShareDismissListener(AlertDialogBuilder dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
