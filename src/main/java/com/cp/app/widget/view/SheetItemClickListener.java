/*
 * Click listener for one action sheet row. It passes the row's 1-based position to the caller's
 * callback and then dismisses the sheet, so the callback runs before the dialog closes and must
 * not be null.
 */
package com.cp.app.widget.view;

import android.view.View;

class SheetItemClickListener implements android.view.View.OnClickListener {

	final ActionSheetBuilder builder;
	private final OnItemClickListener itemListener;
	private final int position;

	SheetItemClickListener(ActionSheetBuilder sheetBuilder,
			OnItemClickListener listener, int index) {
		this.builder = sheetBuilder;
		this.itemListener = listener;
		this.position = index;
	}

	public void onClick(View v) {
		itemListener.onClick(position);
		builder.dialog.dismiss();
	}

}
