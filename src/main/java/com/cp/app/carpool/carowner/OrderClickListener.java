/*
 * Handles taps on a row's status icon by reading the Integer position from the clicked view's tag
 * and passing that order to the adapter's OnOrderSelectedListener.
 */
package com.cp.app.carpool.carowner;

import android.view.View;

import com.cp.app.dto.carowner.ResponseBizTypeOrderDto;

import java.util.List;

class OrderClickListener implements View.OnClickListener {
    final CarOwnerOrderAdapter adapter;

    private final List orders;

    OrderClickListener(CarOwnerOrderAdapter adapter, List orders) {
        this.adapter = adapter;
        this.orders = orders;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer set in createItemView, and orders is the list the adapter
        // bound, so the index picks the tapped order.
        int tag = ((Integer) v.getTag()).intValue();
        adapter.listener.onOrderSelected((ResponseBizTypeOrderDto) this.orders.get(tag));
    }
}
