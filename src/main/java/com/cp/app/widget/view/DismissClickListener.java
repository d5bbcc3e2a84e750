/*
 * Click listener that only dismisses the builder's dialog; populateButtons attaches it to the
 * positive button when no button was set.
 */
package com.cp.app.widget.view;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {

	final AlertDialogBuilder builder;

	DismissClickListener(AlertDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(View v) {
		builder.dialog.dismiss();
	}

}
