/*
 * Callback that receives a wheel together with its old and new item positions after a change.
 */
package com.cp.app.widget.view.abwheel;

public interface OnWheelChangedListener {
	 public void onChanged(AbWheelView wheel, int oldValue, int newValue);
}
