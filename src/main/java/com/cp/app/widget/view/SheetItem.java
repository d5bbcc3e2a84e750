/*
 * Holds one action sheet row: its string resource id, its text colour (null falls back to Default)
 * and its click callback. populateItems reads these fields directly when it builds the row.
 */
package com.cp.app.widget.view;

public class SheetItem {
	final ActionSheetBuilder builder;
	int textRes;
	SheetTextColor color;
	OnItemClickListener listener;

	public SheetItem(ActionSheetBuilder sheetBuilder, int textId,
			SheetTextColor color, OnItemClickListener listener) {
		this.builder = sheetBuilder;
		this.textRes = textId;
		this.color = color;
		this.listener = listener;
	}

}
