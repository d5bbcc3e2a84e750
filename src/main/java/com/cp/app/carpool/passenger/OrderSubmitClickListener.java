/*
 * On confirm, dismisses SelectAddressActivity's dialog and joins the checked schedule options. It
 * then builds full start and end address strings and sends request type 6 to
 * carpool/order/orderadd, with parameters assembled by OrderParams from the activity's fields and
 * the response parsed as ResponseOrderInfoDto.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

import com.cp.app.dto.passenger.ResponseOrderInfoDto;
import com.cp.app.request.OrderParams;

class OrderSubmitClickListener implements View.OnClickListener {
    final SelectAddressActivity activity;

    OrderSubmitClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.confirmDialog.dismiss();
        // Non-empty options are joined, each followed by "|"; for example {"A", "", "B"} gives
        // "A|B|", which is then put in front of activity.content.
        String myScheduleOption = "";
        if (activity.scheduleOptionArray != null) {
            for (int i = 0; i < activity.scheduleOptionArray.length; i++) {
                if (activity.scheduleOptionArray[i] != null && !activity.scheduleOptionArray[i].equals("")) {
                    myScheduleOption += activity.scheduleOptionArray[i] + "|";
                }
            }
        }

        String departAddress = "";
        String destAddress = "";
        //公交位置单独处理
        if (activity.orderType.equals("bus_type")) {
            departAddress = activity.startPlaceText.getText().toString();
            destAddress = activity.endPlaceText.getText().toString();
        }
        else {

            // Text already containing 市 is sent as is; otherwise the location's city is prefixed,
            // so a city "上海市" with text "人民广场" becomes "上海市人民广场".
            if (activity.startPlaceText.getText().toString().contains("市")) {
                departAddress = activity.startPlaceText.getText().toString();
            } else {
                departAddress = activity.fromLocation.getCity() + activity.startPlaceText.getText().toString();
            }

            if (activity.endPlaceText.getText().toString().contains("市")) {
                destAddress = activity.endPlaceText.getText().toString();
            } else {
                destAddress = activity.toLocation.getCity() + activity.endPlaceText.getText().toString();
            }
        }

        activity.requestGet(6, "carpool/order/orderadd",
                OrderParams.getInstance().buildOrderParams(
                        activity,
                        departAddress,
                        destAddress,
                        activity.fromLocation,
                        activity.toLocation,
                        activity.orderType,
                        activity.getBizType(),
                        activity.departureTimeText.getText().toString(),
                        activity.bidEndTimeText.getText().toString(),
                        myScheduleOption + activity.content,
                        activity.groupSign,
                        activity.busStationText.getText().toString(),
                        activity.taxiAmount,
                        activity.amount,
                        activity.routeDistance + ""),
                ResponseOrderInfoDto.class);

    }
}
