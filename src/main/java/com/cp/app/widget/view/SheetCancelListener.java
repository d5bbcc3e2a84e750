/*
 * Closes the action sheet when the cancel row is clicked, without calling any row listener.
 */
package com.cp.app.widget.view;

import android.view.View;

class SheetCancelListener implements android.view.View.OnClickListener {

	final ActionSheetBuilder builder;

	SheetCancelListener(ActionSheetBuilder sheetBuilder) {
		this.builder = sheetBuilder;
	}

	public void onClick(View v) {
		builder.dialog.dismiss();
	}

}
