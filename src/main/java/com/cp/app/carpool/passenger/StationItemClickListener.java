/*
 * Toggles a checkmark on a tapped schedule-option row and mirrors the result into
 * SelectAddressActivity.scheduleOptionArray, which the order submit later joins into the request.
 */
package com.cp.app.carpool.passenger;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cp.app.R;

class StationItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAddressActivity activity;

    StationItemClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
         ImageView checkImg = (ImageView) view.findViewById(R.id.icon);
        // 切换勾选状态
        checkImg.setVisibility(checkImg.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);

        // 勾选的时候
        if (checkImg.getVisibility() == View.VISIBLE) {
            // Position i indexes both scheduleOptions and scheduleOptionArray, so the array must
            // be at least as long as the list; unchecking stores "" so the submit's join skips
            // that slot.
            activity.scheduleOptionArray[i] = activity.scheduleOptions.get(i);
        } else {
            activity.scheduleOptionArray[i] = "";
        }
    }
}
