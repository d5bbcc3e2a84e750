/*
 * On click, builds payment parameters under "paybill_map" from the activity's order id and
 * payAmount. It sends them to payBillUrl as request type 3, expecting a CommonRetParamsDto.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.request.OrderParams;

import java.util.Map;

class PayBillClickListener implements View.OnClickListener {
        final OrderFormDetailMainActivity main;

    PayBillClickListener(OrderFormDetailMainActivity orderformdetailmainactivity) {
        super();
        main = orderformdetailmainactivity;
    }

    @Override
    public void onClick(View v) {
        Map params = OrderParams.getInstance().buildPayParams(main, main.orderId, "paybill_map", main.payAmount);
        main.requestGet(3, main.payBillUrl, params, CommonRetParamsDto.class);
    }
    }
