/*
 * Receives the order whose status icon was tapped in CarOwnerOrderAdapter.
 */
package com.cp.app.carpool.carowner;

import com.cp.app.dto.carowner.ResponseBizTypeOrderDto;

public interface OnOrderSelectedListener{
	public void onOrderSelected(ResponseBizTypeOrderDto item);
}
