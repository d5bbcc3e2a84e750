/*
 * Loads the driver's deal-history orders from the "carpool/driver/dealhislist" path into a
 * pull-to-refresh list, and opens an order's details screen when a row is tapped. Each time the
 * page becomes visible, buildParams serialises one reused request object with Gson and requestGet
 * sends it. That object carries the app info, business type "0" and the inherited pageIndex.
 * DealHistoryOrderAdapter draws the rows over the orderList that createAdapter creates.
 * onListLoaded notifies the host activity kept in onAttach, so onAttach must run before any load
 * finishes.
 */
package com.cp.app.carpool.carowner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseListFragment;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.carowner.RequestOrderStateListDto;
import com.cp.app.dto.carowner.ResponseGrabOrderDto;
import com.cp.app.util.AppInfoProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarOwnerDealHistoryFragment extends BaseListFragment<ResponseGrabOrderDto> {
    private String tag = "CarOwnerDoSeizedFragment";

    private DealHistoryOrderAdapter adapter2;
    private ArrayList<ResponseGrabOrderDto> orderList;
    private static final int REQUEST_METHOD_POST = 1;
    private String requestPath = "carpool/driver/dealhislist";
    private RequestOrderStateListDto orderStateRequest;
    private RequestAppInfoDto appInfo;
    private RequestOrderStateListDto.RequestCarOwnerDriverInfoDto driverInfo;
    private Gson gson;
    private Intent intent=null;
    private ResponseGrabOrderDto selectedOrder;
    private String selectedOrderId;
    private int bizType;
    private Bundle bundle=null;
    private CarOwnerDoSeizeActivity seizeActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CarOwnerDoSeizeActivity, because any other activity makes this cast
        // throw ClassCastException.
        seizeActivity=(CarOwnerDoSeizeActivity)activity;
    }

    @Override
    public void onRequestError(int whichRequest, VolleyError error) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading is tied to visibility, so every switch back to this page sends a fresh request
        // for the current pageIndex.
        if (isVisibleToUser) {
            Map<String, String> params = buildParams();
            requestGet(REQUEST_METHOD_POST, requestPath, params, ResponseGrabOrderDto.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before it indexes the adapter, so row position
        // 1 selects orderList index 0.
        selectedOrder = adapter2.getItem(position - 1);
        bizType = Integer.valueOf(selectedOrder.getBiztypeid());
        selectedOrderId = selectedOrder.getOrderid();
        String mIsBid = selectedOrder.getIsbid();
        // Types 5, 6 and 7 are sent to the details screen as type 2. For example, biztypeid "6" is
        // sent as carpool_type 2.
        if (bizType == 5 || bizType == 6 || bizType == 7) {
            bizType = 2;
        }
        Bundle bundle = new Bundle();
        // Only a type-1 order whose isbig is "1" opens the flash details screen, and that bundle
        // carries only orderId. Every other order opens CarOwnerOrderDetailsActivity and also gets
        // carpool_type and isbid.
        if (bizType == 1) {
            if (selectedOrder.getIsbig().equals("1")) {
                intent = new Intent(context, CarOwnerFlashOrderDetailsActivity.class);
            } else {
                intent = new Intent(context, CarOwnerOrderDetailsActivity.class);
                bundle.putInt("carpool_type", bizType);
                bundle.putString("isbid",mIsBid);
            }
        } else {
            intent = new Intent(context, CarOwnerOrderDetailsActivity.class);
            bundle.putInt("carpool_type", bizType);
            bundle.putString("isbid",mIsBid);
        }
        bundle.putString("orderId", selectedOrderId);

        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    protected int getListViewId() {
        return R.id.carowner_dealwaitlist_pull_refresh_list;
    }

    @Override
    protected BaseAdapter createAdapter() {
        orderList = new ArrayList<ResponseGrabOrderDto>();
        adapter2 = new DealHistoryOrderAdapter(context, orderList);
        return adapter2;
    }

    @Override
    protected String buildUrl() {
        return null;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> param = new HashMap<String, String>();
        // The request objects, app info and Gson are built on the first call and then kept. Later
        // calls only overwrite their fields and serialise them again.
        if (orderStateRequest == null) {
            orderStateRequest = new RequestOrderStateListDto();
        }
        if (driverInfo == null) {
            // The driver-info type is an inner class, so it needs the enclosing request instance
            // to be created.
            driverInfo = orderStateRequest.new RequestCarOwnerDriverInfoDto();
        }
        if (appInfo == null) {
            appInfo = AppInfoProvider.getAppInfo();
        }
        if (gson == null) {
            gson = new Gson();
        }
        driverInfo.setBiztypeid("0");
        // pageIndex is read when the call is made, so the JSON always carries the page the base
        // list is about to load.
        driverInfo.setPage(String.valueOf(pageIndex));
        orderStateRequest.setApp_info(appInfo);
        orderStateRequest.setDriver_info(driverInfo);
        String params = gson.toJson(orderStateRequest);
        param.put("dealhislist_map", params);
        return param;
    }

    @Override
    protected int getEmptyHintRes() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.carpool_pulltorefresh_list;
    }

    @Override
    protected Class<ResponseGrabOrderDto> getItemClass() {
        return null;
    }
    @Override
    protected void onListLoaded(List<ResponseGrabOrderDto> loaded, String whichEnd) {
        // If whichEnd compares equal to the "_prev" literal, the host activity is told through
        // isLoadingEnabled. Any other end does nothing.
        if (whichEnd == "_prev") {
            seizeActivity.isLoadingEnabled();
        }
    }
}
