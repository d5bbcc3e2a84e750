/*
 * Handles a row's cancel button in PassengerOrderAdapter2. The button's tag holds the row
 * position, which picks the order from the same list the adapter binds. The order's current invite
 * status is written to the local order-status store, and then the adapter's OrderActionListener
 * gets onCancelInvite.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

import com.cp.app.cache.OrderDao;
import com.cp.app.dto.OrderStatus;
import com.cp.app.dto.passenger.OrderInfo;

import java.util.List;

class CancelClickListener implements View.OnClickListener {
        final PassengerOrderAdapter2 adapter2;
        private final List orders;

    CancelClickListener(PassengerOrderAdapter2 passengeroderadapter2, List list) {
        super();
        adapter2 = passengeroderadapter2;
        orders = list;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer row index set by createItemView.
        int position = (Integer)v.getTag();
        OrderInfo order = (OrderInfo)orders.get(position);
        OrderStatus orderStatus = new OrderStatus();
        orderStatus.setId(0);
        orderStatus.setOrderid(order.getOrderid());
        orderStatus.setInvitestatus(order.getInvitestatus());
        OrderDao.getInstance().saveOrderStatus(adapter2.context7, orderStatus);
        adapter2.listener.onCancelInvite(order, position);
    }
    }
