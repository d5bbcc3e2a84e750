package com.cp.app.carpool.passenger;

import android.view.View;
import android.view.View.OnClickListener;

import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.request.OrderParams;

class ConfirmPayClickListener implements OnClickListener {

	final OrderFormDetailMainActivity activity;

	ConfirmPayClickListener(OrderFormDetailMainActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		// Request type 4 is how the activity tells the confirm-pay reply apart. The body carries
		// the order id and payAmount.
		activity.requestGet(4,
				activity.confirmPayUrl, OrderParams.getInstance()
						.buildPayParams(activity, activity.orderId,
								"confirmpay_map", activity.payAmount),
				CommonRetParamsDto.class);

	}

}
