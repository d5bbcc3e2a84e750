/*
 * Confirm-button listener for MoreBizTypeOrderActivity's seize dialog; a click posts the seize
 * request with code 2, so onRequestSuccess handles the reply.
 */
package com.cp.app.carpool.carowner;

import android.view.View;

import com.cp.app.dto.passenger.CommonRetParamsDto;

class SeizeClickListener implements View.OnClickListener {
	final MoreBizTypeOrderActivity activity;

	SeizeClickListener(MoreBizTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestGet(2, activity.dealAddPath,
				activity.buildSeizeParams(), CommonRetParamsDto.class);
	}
}
