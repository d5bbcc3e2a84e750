/*
 * Click handler that cancels the order shown in OrderFormDetailMainActivity: it sends that
 * activity's orderId, with cancel set to "1", to cancelOrderUrl using parameters OrderParams
 * builds under the name "cancelorder_map".
 */
package com.cp.app.carpool.passenger;

import android.view.View;
import android.view.View.OnClickListener;

import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.request.OrderParams;

class CancelOrderClickListener implements OnClickListener {

	final OrderFormDetailMainActivity activity;

	CancelOrderClickListener(OrderFormDetailMainActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OrderInfo order = new OrderInfo();
		order.setOrderid(activity.orderId);

		order.setCancel("1");

		// Type 2 lets the activity tell this reply apart; the reply is parsed as
		// CommonRetParamsDto.
		activity.requestGet(
				2,
				activity.cancelOrderUrl, OrderParams.getInstance()
						.buildOrderInfoParams(activity, order,
								"cancelorder_map"), CommonRetParamsDto.class);

	}

}
