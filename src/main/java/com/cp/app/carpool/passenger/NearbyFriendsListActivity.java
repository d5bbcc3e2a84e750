/*
 * Shows the nearby passengers for one order and lets the user invite them, accept their invitation
 * or refuse it. onCreate registers a refresh receiver, binds the views, reads the "orderid" extra
 * and requests the first page. onItemLoaded stores the server's order detail in orderInfo and
 * groupSign and fills the header; the rows of PassengerOrderAdapter2 call back into onInvite,
 * onCancelInvite and onRejectRide. Invite and refuse go straight to
 * NetRequestBuilder.sendNetRequest. Accepting first calls the agree-invite endpoint, and only a
 * ret of "1" in that reply updates the local order store, broadcasts a refresh, sends the accept
 * payload and joins the inviter's group. orderId, orderInfo, inviteOrder and inviteAmount carry
 * state between these steps.
 */
package com.cp.app.carpool.passenger;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.XListViewBaseActivity;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.OrderDao;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.OrderStatus;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.request.OrderParams;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.StringUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.xlistview.XListView;
import com.google.gson.Gson;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

public class NearbyFriendsListActivity extends XListViewBaseActivity implements
        View.OnClickListener, OrderActionListener,
        ECChatManager.OnSendMessageListener {

    /**
     * Request codes that onRequestSuccess switches on to tell the list reply from the accept
     * reply.
     */
    private static final int REQUEST_NEARBY_LIST = 1;
    private static final int REQUEST_AGREE_INVITE = 2;
    /**
     * Used both for the first request in onCreate and, through getRequestPath, for later pages.
     */
    private String nearbyUrl = "carpool/order/nearfriend";
    private String agreeInviteUrl = "carpool/order/agreeinvite";

    private TextView titleView;
    private LinearLayout backButton;
    private TextView passengerNumView;
    private TextView priceView;
    private TextView nextAmountView;
    private TextView distanceView;
    /**
     * Created in createAdapter and handed to the adapter.
     */
    List<OrderInfo> orderInfoList;
    private RelativeLayout titleBar;
    private Button chatButton;
    BroadcastReceiver refreshReceiver;
    PassengerOrderAdapter2 nearbyAdapter;
    private RequestAppInfoDto appInfo;
    /**
     * Null until onItemLoaded gets a detail; the refuse and accept builders read its locations, so
     * they need a detail to have been loaded.
     */
    private OrderInfo orderInfo;
    /**
     * Taken from the "orderid" extra and sent as this user's order id in every request and
     * payload.
     */
    String orderId;
    /**
     * Group id from the loaded detail, passed to the chat screen as "groupId".
     */
    String groupSign;
    private View emptyView3;
    // 接受好友邀请时使用
    private String inviteAmount;
    /**
     * The row whose invitation is being accepted or refused; its order id, voip account and group
     * sign feed the payloads and the local updates.
     */
    private OrderInfo inviteOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy.
        registerRefreshReceiver();
        bindViews();
        setupViews();

        // Must be read before the request below, because getRequestParams puts it into the
        // request.
        orderId = getIntent().getStringExtra("orderid");

        requestGet(REQUEST_NEARBY_LIST, nearbyUrl, getRequestParams(),
                OrderInfo.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Calls the base class refresh each time the activity comes back from being stopped.
        refresh();
    }

    /**
     * 初始化广播接收器
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new NearbyGroupJoinReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // The receiver gets broadcasts carrying the action "refresh_view_".
        intentFilter.addAction("refresh_view_");
        intentFilter.addCategory(Intent.CATEGORY_EMBED);
        registerReceiver(refreshReceiver, intentFilter);
    }


    /**
     * 设置是否可点击
     *
     * @param isEnabled true为可点击  false为不可点击
     */
    public void setChatButtonEnabled(boolean isEnabled) {
        // onItemLoaded drives this, enabling it only when the adapter reports an invitation and
        // disabling it when no detail came back.
        chatButton.setEnabled(isEnabled);
    }

    @Override
    protected int getLayoutId() {
        return 2130903136;
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (LinearLayout) findViewById(R.id.leftbtn);
        passengerNumView = (TextView) findViewById(R.id.tv_passenger_num);
        priceView = (TextView) findViewById(R.id.tv_invited_amount);
        nextAmountView = (TextView) findViewById(R.id.tv_next_amount);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        chatButton = (Button) findViewById(R.id.btn_nearby_chat);
        emptyView3 = findViewById(R.id.rl_item_top);

        // Base class fields: the JSON key "order_info" and the model class OrderInfo.
        lastItemKey = "order_info";
        modelClass = OrderInfo.class;
    }

    private void setupViews() {
        titleView.setText("附近拼友");
        backButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);

        int color = getResources().getColor(2131099683);
        titleBar.setBackgroundColor(color);
    }

    /**
     * 附近拼友页面监听
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftbtn:
                finish();
                break;
            case R.id.btn_nearby_chat:
                // The chat opens as a group chat on groupSign, which comes from the loaded detail.
                Intent intent2 = new Intent(this, ChattingActivity.class);
                intent2.putExtra("color", "0");
                intent2.putExtra("groupId", groupSign);
                intent2.putExtra("orderid", orderId);
                intent2.putExtra("isInvate", false);
                intent2.putExtra("isGroup", true);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 构建分段样式文本
     * @param prefix string
     * @param first string
     * @param middle string
     * @param second string
     * @param postfix string
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder buildStyledText(String prefix, String first,
                                                   String middle, String second, String postfix) {
        // Example: buildStyledText("再增加", "1", "人可省", "5", "元") gives "再增加1人可省5元", with one
        // appearance span on "1" and another on "5".
        SpannableStringBuilder style = new SpannableStringBuilder();
        appendStyledText(style, prefix, first, middle, second, postfix);
        return style;
    }

    private void appendStyledText(SpannableStringBuilder style, String prefix,
                                  String first, String middle, String second, String postfix) {
        // 第一部分
        style.append(prefix);
        // 第二部分
        int start = style.length();
        // A null or empty part adds no text and no span, so the later parts follow straight on.
        if (first != null && !first.equals("")) {
            TextAppearanceSpan bigTextSpan = new TextAppearanceSpan(this,
                    2131427344);
            style.append(first);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as middle, from taking this
            // style.
            style.setSpan(bigTextSpan, start, style.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 第三部分
        style.append(middle);
        // 第四部分
        if (second != null && !second.equals("")) {
            // The start offset is taken after middle is appended, so the span covers only the
            // second part.
            int secondStart = style.length();
            TextAppearanceSpan backgroundSpan = new TextAppearanceSpan(this,
                    2131427345);
            style.append(second);
            style.setSpan(backgroundSpan, secondStart, style.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 第五部分
        style.append(postfix);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    protected int getListViewId() {
        return R.id.lv_nearby;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // A new list is made each time the adapter is created, and the adapter holds this same
        // instance.
        orderInfoList = new ArrayList<OrderInfo>();
        nearbyAdapter = new PassengerOrderAdapter2(this, orderInfoList, this);
        return nearbyAdapter;
    }

    @Override
    protected int getEmptyHintId() {
        return 0;
    }

    @Override
    protected String getRequestPath() {
        return nearbyUrl;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        Map<String, Object> requestParams = new HashMap<String, Object>();

        appInfo = new RequestAppInfoDto();
        appInfo = AppInfoProvider.getAppInfo();

        OrderInfo requestOrderInfo = new OrderInfo();
        // Each call builds a fresh request-only OrderInfo (page and orderid) in a local variable,
        // so the orderInfo field keeps the server's detail set by onItemLoaded. The invite, accept
        // and refuse builders read location_from and location_to from that field.
        requestOrderInfo.setPage(String.valueOf(pageIndex));
        requestOrderInfo.setOrderid(orderId);
        Gson gson = new Gson();

        requestParams.put("app_info", appInfo);
        requestParams.put("order_info", requestOrderInfo);

        // The app info and the request order are serialized together into one JSON string under
        // "nearfriend_map".
        paramsMap.put("nearfriend_map", gson.toJson(requestParams));
        return paramsMap;
    }

    @Override
    protected Class getModelClass() {
        return OrderInfo.class;
    }

    @Override
    protected void onListLoaded(List list) {
        super.onListLoaded(list);
        // Only an empty page hides the header. A non-empty page leaves it as onItemLoaded set it.
        if (list.size() == 0) {
            emptyView3.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemLoaded(Object response) {
        if (response != null) {
            // Kept in the field so the refuse and accept builders can read its location_from and
            // location_to later.
            orderInfo = (OrderInfo) response;
            emptyView3.setVisibility(View.VISIBLE);

            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            passengerNumView.setText(StringUtils.buildHighlightedText(this,
                    "同路人共  ", orderInfo.getPassenger_num(), " 人"));
            priceView.setText(StringUtils.buildHighlightedText(this,
                    "拼车参考价  ", orderInfo.getAmount(), "  元/人"));
            // Example: with next_amount "5" the text reads "再增加1人可省5元", with "1" and "5" styled.
            nextAmountView.setText(buildStyledText("再增加", "1", "人可省",
                    orderInfo.getNext_amount(), "元"));
            distanceView.setText("约" + orderInfo.getDistance() + "公里 打车约"
                    + orderInfo.getTaxiamount() + "元");
            groupSign = orderInfo.getGroupsign();

            // 列表中有邀请时聊天按钮可点击
            setChatButtonEnabled(nearbyAdapter.hasInvitation());
        } else {
            emptyView3.setVisibility(View.GONE);

            setChatButtonEnabled(false);

        }
    }

    /** 邀请附近拼友一起拼车 */
    @Override
    public void onInvite(OrderInfo orderInfo, int position) {
        // 选中点击邀请的条目
        XListView listView = (XListView) findViewById(getListViewId());
        listView.setSelection(position - 1);
        // The invite goes to the tapped row's voip account, while the payload carries this user's
        // own voip account.
        NetRequestBuilder.sendNetRequest(NearbyFriendsListActivity.this,
                "1001",
                buildVoipParams(orderInfo.getVoipaccount()),
                buildVoipBizParams(), buildInviteParams(orderInfo));
    }

    /** 同意拼友发来的邀请 */
    @Override
    public void onCancelInvite(OrderInfo orderInfo, int position) {
        // inviteOrder is kept because the accept result arrives later in onRequestSuccess, which uses
        // it. A second tap before that result replaces it, so the result is applied to the row
        // tapped last.
        inviteOrder = orderInfo;
        // The tapped row's order id is the invite id and this user's orderId is the own order; the
        // parameters go under the key "agreeinvite_map".
        Map<String, String> paramsMap = OrderParams.getInstance()
                .buildInvateParams(this, inviteOrder.getOrderid(), orderId,
                        "agreeinvite_map");
        requestGetWithNetworkCheck(REQUEST_AGREE_INVITE, agreeInviteUrl,
                paramsMap, CommonRetParamsDto.class);
    }

    /** 拒绝拼友主动发来的邀请 */
    @Override
    public void onRejectRide(OrderInfo orderInfo, int position) {
        // The refuse payload reads inviteOrder, so it is set before the builders run.
        inviteOrder = orderInfo;
        NetRequestBuilder.sendNetRequest(NearbyFriendsListActivity.this,
                "1001",
                buildVoipParams(inviteOrder.getVoipaccount()),
                buildRefuseBizParams(), buildRefuseInviteParams());
    }

    @Override
    public void onComplete(ECError error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object object) {
        switch (requestCode) {
            case REQUEST_NEARBY_LIST:
                Logger.debug("附近拼友服务器返回错误");
                // 返回码为-4时将本地通知的valid置为"1"
                if (object instanceof CommonRetParamsDto) {
                    // When no local notification exists for orderId, only a log line is written.
                    if ("-4".equals(((CommonRetParamsDto) object).getRet())) {
                        NotifyMessageDtoUpdateForValidNew notifyMessageDtoUpdateForValid = NotifyMessageDao
                                .getInstance().getNotifyByOrderId(this, orderId);
                        if (notifyMessageDtoUpdateForValid != null) {
                            notifyMessageDtoUpdateForValid.setValid("1");
                            NotifyMessageDao.getInstance()
                                    .saveOrUpdateNotify(this,
                                            notifyMessageDtoUpdateForValid);
                        } else {
                            Logger.debug("notifyMessageDtoUpdateForValid is null");
                        }
                    }
                }
                break;
            case REQUEST_AGREE_INVITE:
                if (object instanceof CommonRetParamsDto) {
                    CommonRetParamsDto dto = (CommonRetParamsDto) object;
                    // Only a ret of "1" goes on; any other ret shows the server's msg.
                    if (dto.getRet().equals("1")) {
                        // Set first, because buildAcceptInviteParams below sends it as "amount".
                        inviteAmount = dto.getAmount();
                        // This user's own order gets the inviter's group sign and the agreed
                        // amount.
                        OrderDao.getInstance().updateOrderInfo(this, orderId,
                                inviteOrder.getGroupsign(), dto.getAmount());
                        // The status looked up and marked invited is the inviter's order, not this
                        // user's own.
                        OrderStatus orderStatus = OrderDao.getInstance()
                                .getOrderStatus(this, inviteOrder.getOrderid());
                        if (orderStatus != null) {
                            orderStatus.setInvitestatus("1");
                            OrderDao.getInstance().saveOrderStatus(this,
                                    orderStatus);
                        } else {
                            Logger.debug("查询本地OrderStatus is null");
                        }
                        RefreshViewBroadcaster.sendRefreshBroadcast(NearbyFriendsListActivity.this, 4, "");
                        NetRequestBuilder.sendNetRequest(
                                NearbyFriendsListActivity.this,
                                "1001",
                                buildVoipParams(inviteOrder.getVoipaccount()),
                                buildAcceptBizParams(),
                                buildAcceptInviteParams());

                        // Joins the inviter's group using the same group sign written to the local
                        // order above.
                        ECDevice.getECGroupManager().joinGroup(inviteOrder.getGroupsign(), "",
                                new NearbyGroupJoinListener(this));
                    } else {
                        ViewUtils.showToast(dto.getMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, VolleyError volleyError) {

    }

    @Override
    public void onProgress(int total, int progress) {

    }

    @Override
    public void onSendMessageComplete(ECError error, ECMessage message) {

    }

    /**
     * The biz_info codes used here are "6" for invite, "7" for accept and "8" for refuse.
     */
    protected Map<String, Object> buildRefuseBizParams() {
        Map<String, Object> bizParams = new HashMap<String, Object>();
        bizParams.put("biz_info", "8");
        return bizParams;
    }

    /**
     * Unlike buildInviteParams, voipaccount here is the inviter's account, and the locations come
     * from the loaded detail in the orderInfo field.
     */
    protected Map<String, Object> buildRefuseInviteParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("content", "拒绝了你的闪约邀请");
        params.put("orderid", orderId);
        params.put("nickname", AppPrefs.getUserName(getApplicationContext()));
        params.put("photopath", UserInfoDao.getInstance().getUserInfo()
                .getPhotopath());
        params.put("voipaccount", inviteOrder.getVoipaccount());
        params.put("inviteId", inviteOrder.getOrderid());
        params.put("location_from", orderInfo.getLocation_from());
        params.put("location_to", orderInfo.getLocation_to());
        params.put("biztypeid", "1");
        return params;
    }

    protected Map<String, Object> buildAcceptBizParams() {
        Map<String, Object> bizParams = new HashMap<String, Object>();
        bizParams.put("biz_info", "7");
        return bizParams;
    }

    /**
     * Reads inviteAmount and inviteOrder, so it is only called after a successful agree-invite
     * reply.
     */
    protected Map<String, Object> buildAcceptInviteParams() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", "同意了你的闪约邀请");
        params.put("orderid", orderId);
        params.put("inviteId", inviteOrder.getOrderid());
        params.put("amount", inviteAmount);
        params.put("location_from", orderInfo.getLocation_from());
        params.put("location_to", orderInfo.getLocation_to());
        params.put("nickname", AppPrefs.getUserName(getApplicationContext()));
        params.put("photopath", UserInfoDao.getInstance().getUserInfo()
                .getPhotopath());
        params.put("voipaccount", inviteOrder.getVoipaccount());
        params.put("groupsign", inviteOrder.getGroupsign());
        params.put("biztypeid", "1");
        return params;
    }

    /**
     * Wraps the recipient's account under the single key "VOIP".
     */
    protected Map<String, Object> buildVoipParams(String voipAccount) {
        Map<String, Object> voipParams = new HashMap<String, Object>();
        voipParams.put("VOIP", voipAccount);
        return voipParams;
    }

    protected Map<String, Object> buildVoipBizParams() {
        Map<String, Object> bizParams = new HashMap<String, Object>();
        bizParams.put("biz_info", "6");
        return bizParams;
    }

    /**
     * The parameter shadows the field, so the locations and inviteId come from the tapped row, not
     * from the loaded detail.
     */
    protected Map<String, Object> buildInviteParams(OrderInfo orderInfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", "发来一个闪约邀请！");
        params.put("orderid", orderId);
        params.put("nickname", AppPrefs.getUserName(getApplicationContext()));
        UserInfoDtoForNewDone info = UserInfoDao.getInstance().getUserInfo();
        params.put("photopath", info.getPhotopath());
        params.put("voipaccount", info.getVoipaccount());
        params.put("location_from", orderInfo.getLocation_from());
        params.put("location_to", orderInfo.getLocation_to());
        params.put("inviteId", orderInfo.getOrderid());
        params.put("biztypeid", "1");
        return params;
    }


}
