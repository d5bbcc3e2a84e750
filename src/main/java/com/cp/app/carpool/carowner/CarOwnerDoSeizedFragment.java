/*
 * Shows the driver's list of orders that can be grabbed, and opens a detail screen for the tapped
 * one. Each time the fragment becomes visible, it sends a GET to the driverfind path. buildParams
 * supplies the parameters by serializing a request that holds the app info and the current page
 * index into one JSON field. The base list class handles the response and calls onListLoaded.
 * Tapping an item starts a detail activity for a result, and onActivityResult keeps the returned
 * ifSeize flag in seizeResult.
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

/**
 * 车主抢单fragment
 *
 */
public class CarOwnerDoSeizedFragment extends BaseListFragment<ResponseGrabOrderDto> {

    // log tag
    private String logTag = "CarOwnerDoSeizedFragment";
    // 接口路径
    private String driverFindPath = "carpool/driver/driverfind";
    // 抢单列表数据list
    private ArrayList<ResponseGrabOrderDto> grabOrders;
    // 抢单列表adapter
    private CarOwnerGrabOrderAdapter adapter4;
    // 车主抢单请求dto
    private RequestOrderStateListDto orderStateRequest;
    // 车主抢单请求司机信息dto
    private RequestOrderStateListDto.RequestCarOwnerDriverInfoDto driverInfo;
    // appInfo
    private RequestAppInfoDto appInfo;
    // gson
    private Gson gson;
    // 抢单成功或失败后自动刷新
    private int seizeResult = 0;

    // bundle
    private Bundle bundle;
    /**
     * Reused for every item tap; onItemClick overwrites it before starting the detail screen.
     */
    private Intent intent;

    private ResponseGrabOrderDto selectItem;
    private int carpoolType;
    private String orderId;

    /**
     * Request code for the list query only; onItemClick uses 0 as its separate code for the detail
     * screen.
     */
    private static final int requestCode = 1;

    private CarOwnerDoSeizeActivity activity2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CarOwnerDoSeizeActivity or this cast throws ClassCastException;
        // onListLoaded calls back through this reference.
        activity2 = (CarOwnerDoSeizeActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && (0 == 0 || seizeResult == 1)) {
            Map<String, String> params = buildParams();
            requestGet(requestCode, driverFindPath, params, ResponseGrabOrderDto.class);
        }
        // Cleared after every visibility change, so a flag stored by onActivityResult can only
        // affect the next call.
        seizeResult = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position is shifted down by one before it indexes the adapter, so position 1
        // reads item 0.
        selectItem = adapter4.getItem(position - 1);
        // Integer.valueOf throws NumberFormatException if biztypeid is not a decimal integer.
        carpoolType = Integer.valueOf(selectItem.getBiztypeid());
        orderId = selectItem.getOrderid();
        String isbid = selectItem.getIsbid();
        //根据 type 转换规则递减(因为大于等于5的都为2类型 ，没有 5 和 6 以上的type)
        carpoolType = (carpoolType == 5 || carpoolType == 6 || carpoolType == 7) ? 2 : carpoolType;
        // A fresh local Bundle for this tap, shadowing the bundle field.
        Bundle bundle = new Bundle();
        // 是闪送订单
        if (carpoolType == 1) {
            // For type 1, an isbig other than "1" opens the ordinary detail screen with type and
            // isbid extras, while "1" opens the flash detail screen with only orderId; a null
            // isbig throws NullPointerException.
            if (!selectItem.getIsbig().equals("1")) {
                intent = new Intent(context, CarOwnerOrderDetailsActivity.class);
                bundle.putInt("carpool_type", carpoolType);
                bundle.putString("isbid", isbid);
            } else {
                intent = new Intent(context, CarOwnerFlashOrderDetailsActivity.class);
            }
        } else {
            // Every type other than 1, including 5, 6 and 7 mapped to 2 above, opens the ordinary
            // detail screen.
            intent = new Intent(context, CarOwnerOrderDetailsActivity.class);
            bundle.putInt("carpool_type", carpoolType);
            bundle.putString("isbid", isbid);
        }
        bundle.putString("orderId", orderId);
        intent.putExtras(bundle);
        // Request code 0 is the value onActivityResult matches.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {// 抢单界面的返回
            if (resultCode == Activity.RESULT_OK) {// 抢单之后的OK
                // A RESULT_OK without an ifSeize extra stores -1; data must be non-null whenever
                // RESULT_OK comes back.
                seizeResult = data.getIntExtra("ifSeize", -1);
            }
        }

    }

    @Override
    protected int getListViewId() {
        return R.id.car_owner_do_seized_pull_listview;
    }

    @Override
    protected BaseAdapter createAdapter() {
        grabOrders = new ArrayList<ResponseGrabOrderDto>();
        // 创建抢单列表adapter
        adapter4 = new CarOwnerGrabOrderAdapter(context, grabOrders);
        return adapter4;
    }

    @Override
    protected int getEmptyHintRes() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_car_owner_do_seized_order;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The request objects, app info and Gson are created on the first call and reused, so only
        // the page number changes between calls.
        if (orderStateRequest == null) {
            orderStateRequest = new RequestOrderStateListDto();
        }
        if (driverInfo == null) {
            driverInfo = orderStateRequest.new RequestCarOwnerDriverInfoDto();
        }
        if (appInfo == null) {
            appInfo = AppInfoProvider.getAppInfo();
        }
        if (gson == null) {
            gson = new Gson();
        }
        // pageIndex comes from the base class and is sent as text, e.g. page 2 becomes "2".
        driverInfo.setPage(String.valueOf(pageIndex));
        orderStateRequest.setApp_info(appInfo);
        orderStateRequest.setDriver_info(driverInfo);
        // The whole request travels as one JSON string under the single key driverfind_map.
        params.put("driverfind_map", gson.toJson(orderStateRequest));
        return params;
    }

    @Override
    protected void onListLoaded(List<ResponseGrabOrderDto> items, String ordInfo) {
        // Only the "_prev" load tag triggers a call to the host activity; the loaded items are not
        // read here.
        if (ordInfo == "_prev") {
            activity2.isLoadingEnabled();
        }
    }

    @Override
    protected String buildUrl() {
        return null;
    }

    @Override
    protected Class<ResponseGrabOrderDto> getItemClass() {
        return null;
    }

    @Override
    public void onRequestError(int requestCode, VolleyError error) {
    }

}
