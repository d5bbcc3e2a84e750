/*
 * Handles a row's invite button. The tag gives the row position into the adapter's list; the
 * adapter marks that order invited and redraws, and then the OrderActionListener receives
 * onInvite.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

import com.cp.app.dto.passenger.OrderInfo;

import java.util.List;

class InviteClickListener implements View.OnClickListener {
        final PassengerOrderAdapter2 adapter2;
        private final List orders;

    InviteClickListener(PassengerOrderAdapter2 passengeroderadapter2, List list) {
        super();
        adapter2 = passengeroderadapter2;
        orders = list;

    }

    @Override
    public void onClick(View v) {
        int position = (Integer)v.getTag();
        OrderInfo order = (OrderInfo)orders.get(position);
        // Marking first lets a row still in status "9" redraw as "已邀请" with its button disabled.
        adapter2.setInviteState(true, order);
        adapter2.listener.onInvite(order, position);
    }
    }
