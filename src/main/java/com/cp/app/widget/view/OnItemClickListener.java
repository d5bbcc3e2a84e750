/*
 * Callback for action sheet rows; it receives the row's 1-based position, in the order the rows
 * were added.
 */
package com.cp.app.widget.view;

public interface OnItemClickListener {
	public void onClick(int which);
}
