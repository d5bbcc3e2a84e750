/*
 * Callback interface whose one method receives a boolean when a status changes.
 */
package com.cp.app.carpool.carowner;

public interface OnStatusChangedListener {
	public void onStatusChanged(boolean operation);
}
