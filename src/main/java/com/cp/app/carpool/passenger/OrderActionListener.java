/*
 * Receives PassengerOrderAdapter2's row actions (invite, cancel invite, reject), each with the
 * order and its row position.
 */
package com.cp.app.carpool.passenger;

import com.cp.app.dto.passenger.OrderInfo;

public interface OrderActionListener {

	public void onInvite(OrderInfo orderInfo, int position);
	
	public void onCancelInvite(OrderInfo orderInfo, int position);

	public void onRejectRide(OrderInfo orderInfo, int position);
}
