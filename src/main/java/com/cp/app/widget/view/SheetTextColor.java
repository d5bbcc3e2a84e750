/*
 * Row text colours as strings that populateItems passes to Color.parseColor. setColor changes the
 * shared constant for every later use.
 */
package com.cp.app.widget.view;

public enum SheetTextColor {

	Default("#ff4f6995"), Red("#FD4A2E");

	private String colorValue;

	private SheetTextColor(String color) {
		this.colorValue = color;
	}

	public String getColor() {
		return this.colorValue;
	}

	public void setColor(String color) {
		this.colorValue = color;
	}

}
