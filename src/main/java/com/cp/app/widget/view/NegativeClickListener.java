/*
 * Wraps the caller's listener for the negative button. It runs that listener and then dismisses
 * the dialog, so the listener must not be null.
 */
package com.cp.app.widget.view;

import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {

	final AlertDialogBuilder builder;
	private final View.OnClickListener listener;

	NegativeClickListener(AlertDialogBuilder builder, View.OnClickListener l) {
		this.builder = builder;
		this.listener = l;
	}

	public void onClick(View v) {
		listener.onClick(v);
		builder.dialog.dismiss();
	}

}
