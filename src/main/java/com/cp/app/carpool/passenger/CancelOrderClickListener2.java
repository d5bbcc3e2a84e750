/*
 * On click, sends a cancel-order request for the activity's current order. An OrderInfo carrying
 * only the order id and cancel flag "0" becomes the request parameters, which are sent to
 * cancelOrderUrl expecting a CommonRetParamsDto.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.request.OrderParams;

import java.util.Map;

class CancelOrderClickListener2 implements View.OnClickListener {
        final OrderFormDetailMainActivity main;

    CancelOrderClickListener2(OrderFormDetailMainActivity orderformdetailmainactivity) {
        super();
        main = orderformdetailmainactivity;
    }

    @Override
    public void onClick(View v) {
        OrderInfo order = new OrderInfo();
        order.setOrderid(main.orderId);
        order.setCancel("0");
        Map params = OrderParams.getInstance().buildOrderInfoParams(main, order, "cancelorder_map");
        // Request type 2; PayBillClickListener sends type 3 through the same requestGet.
        main.requestGet(2, main.cancelOrderUrl, params, CommonRetParamsDto.class);
    }
    }
