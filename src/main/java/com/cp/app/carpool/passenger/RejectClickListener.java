/*
 * Handles a row's reject button. The tag gives the row position into the bound list, and status
 * "2" is saved locally for that order. The adapter then redraws, and the OrderActionListener
 * receives onRejectRide.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

import com.cp.app.cache.OrderDao;
import com.cp.app.dto.OrderStatus;
import com.cp.app.dto.passenger.OrderInfo;

import java.util.List;

class RejectClickListener implements View.OnClickListener {
        final PassengerOrderAdapter2 adapter2;
        private final List orders;

    RejectClickListener(PassengerOrderAdapter2 passengeroderadapter2, List list) {
        super();
        adapter2 = passengeroderadapter2;
        orders = list;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer)v.getTag();
        OrderInfo order = (OrderInfo)orders.get(position);
        OrderStatus orderStatus = new OrderStatus();
        orderStatus.setId(0);
        orderStatus.setOrderid(order.getOrderid());
        orderStatus.setInvitestatus("2");
        // Saving before the redraw matters because createItemView rereads the stored status, so
        // the row switches to "拒绝拼车" in this same redraw.
        OrderDao.getInstance().saveOrderStatus(adapter2.context7, orderStatus);
        adapter2.notifyDataSetChanged();
        adapter2.listener.onRejectRide(order, position);
    }
    }
