/*
 * Shows the detail screen of one passenger order and drives its payment, completion, review and
 * extra-charge steps. onCreate reads the order id and business type from the intent, colours the
 * title bar and requests the order detail. Every server reply comes back through onRequestSuccess,
 * keyed by the REQUEST_* action id. bindOrderInfo copies the order into the views and into the
 * payStatus, projectSatus and commentStatus strings, and the bottom button's click handler reads
 * those strings to choose the next step. Successful replies update the local order cache, send
 * refresh broadcasts and pass notice maps to NetRequestBuilder.
 */
package com.cp.app.carpool.passenger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cp.app.ActivityStack;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.ExtraChargeCache;
import log.Logger;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.OrderDao;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.dto.ExtraCharge;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.RequestAddExtraInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.passenger.ResponseInviteOrderDto;
import com.cp.app.person.info.PersonInfoActivity;
import com.cp.app.person.info.RechargeAmountActivity;
import com.cp.app.request.OrderParams;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.util.BitmapUtils;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import java.util.HashMap;
import java.util.Map;

/***
 * 乘客端我的行程 已邀请/已应邀 ----详情页面
 * 
 */
@SuppressLint("ResourceAsColor")
public class OrderFormDetailMainActivity extends BaseActivity implements View.OnClickListener, ECChatManager.OnSendMessageListener {

	/**
	 * Request code for the review screen opened with startActivityForResult. onActivityResult also
	 * handles codes 0 and 1 (the recharge screens), so this value must stay distinct from both.
	 */
	private static final int REQUEST_COMMENT = 5;

	/**
	 * Action id passed to requestGet and switched on in onRequestSuccess. The other REQUEST_* ids
	 * below work the same way, so each must be unique among them.
	 */
	private static final int REQUEST_ORDER_DETAIL = 1;

	private static final int REQUEST_CANCEL = 2;
	private static final int REQUEST_PAY = 3;
	private static final int REQUEST_CONFIRM_PAY = 4;

	/**
	 * Action id for the extra-charge payment sent by payExtraCharge. Its success reply is handled
	 * in onRequestSuccess.
	 */
	private static final int REQUEST_ADD_EXTRA = 6;

	private TextView titleText;// 标题

	private RelativeLayout titleLayout;

	private View bottomActionButton;// 底部栏
	private TextView bottomActionText;// 底部栏

	private ImageView statusIcon_one;// 顶部状态图标
	private ImageView statusIcon_Two;// 顶部状态图标
	private ImageView statusIcon_Three;// 顶部状态图标
	private ImageView statusIcon_Four;// 顶部状态图标

	private TextView kind;

	// 组队费
	private TextView intercity_carpool_start_amount;
	
	private TextView nickName;// 昵称
	private TextView age;// 年龄
	private TextView go_time;// 出发时间

	private TextView from;// 起点
	private TextView to;// 终点

	private ImageView sex;// 性别

	private TextView tip_distance;// id为carpooling_6的里程距离
	private TextView carpooling_7;// distance里程距离
	private CircleImageView headerImage;// 司机头像
	private TextView tv_follow_remarks;// 留言

	// 订单金额
	private View rl_bottom;
	private TextView amount;// 金额

	private TextView cost;// 打折

	private TextView totalText;

	private View ivAdd;// 查看路径

	private LinearLayout ll_content;

	private View rl_owerinfo;
	private View rl_owernull;
	private TextView tv_nickname_label;
	private TextView rl_call_phone;// 车型

	private ImageView iv_sub_count;
	private ImageView iv_add_count;

	private View ll_addition_charge;
	private View ll_collapse;

	private TextView tv_got;// 未被抢单不显示

	private View layout_discount;// 优惠
	private View ll_discount2;
	private View layout_expect_amount;

	private TextView tv_price;// 小计金额
	
	private LinearLayout ll_picker;// 多次加价布局
	private LinearLayout ll_extra_submit;
	private TextView tv_xj;// 小计

	/**
	 * Selects the title bar colour in initHead and goes into every notice map as "biztypeid".
	 */
	private int biztypeId;

	/**
	 * Stays null until a detail reply with ret "1" reaches bindOrderInfo. The cancel, pay, confirm
	 * and notice code paths all read it after that point.
	 */
	private OrderInfo orderInfo;
	private TextView tv_time;// 发布时间

	/**
	 * Extra-charge amount in whole units. sub and add change it in steps of 5.
	 */
	EditText tv_count;// 数量

	/**
	 * payExtraCharge sends this label's text as the amount, and the payment dialog shows the same
	 * text.
	 */
	TextView tv_moeny;// 加价的金额

	private TextView tv_submit;

	private TextView tv_shangmeng_amount;

	private Intent intent;

	/**
	 * Relative path passed to requestGet together with the "orderdetail_map" parameters.
	 */
	private String orderDetailUrl = "carpool/order/orderdetail";// 订单详情

	String cancelOrderUrl = "carpool/order/cancelorder";

	String payBillUrl = "carpool/pay/paybill";

	String confirmPayUrl = "carpool/pay/confirmpay";
	/**
	 * Read from the "orderid" extra. It keys every request, the order cache update and the
	 * notification lookup.
	 */
	String orderId;// 订单Id
	/**
	 * Set by bindOrderInfo to the bid amount or the plain amount. It is reused when the bill is
	 * paid again after a recharge.
	 */
	String payAmount;// 付款金额

	private ImageView tip_iv;

	private View ll_cancel;

	private TextView tv_cancel;

	/**
	 * These status fields start as "" so the equals checks in onClick do not throw before the
	 * detail loads. In that state none of the bottom-button branches matches, so a click does
	 * nothing.
	 */
	private String orderStatus = "";

	private String projectSatus = "";

	private String payStatus = "";

	/**
	 * Built by payExtraCharge and kept so the success handler can add the server's additionamtid
	 * before caching it.
	 */
	private ExtraCharge extraCharge;

	/**
	 * Assigned at the start of every onClick. payExtraCharge therefore relies on at least one
	 * click having happened first; the dialog and recharge paths that reach it both start from a
	 * click.
	 */
	private Gson gson;

	private String commentStatus = "";

	private String comment = "";

	/**
	 * Image created by the most recent tap on the add button.
	 */
	private ImageView flyImg;

	/**
	 * Overlay that createAnimLayout added to the decor view for the latest animation.
	 */
	private ViewGroup mask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initListener and initHead because both use the views it looks
		// up. The detail request is sent last, after all views exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_receive_order_detail);
		if (getIntent() != null) {
			orderId = getIntent().getStringExtra("orderid");
			// The "biztypeid" extra must be present and numeric. Integer.valueOf throws
			// NumberFormatException for null or non-numeric text.
			biztypeId = Integer.valueOf(getIntent().getStringExtra("biztypeid"));
		}
		initViews();
		initListener();
		initHead();
		requestGet(REQUEST_ORDER_DETAIL, orderDetailUrl, OrderParams.getInstance().buildOrderIdParams(this,orderId, "orderdetail_map"), ResponseInviteOrderDto.class);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears focus from the amount field when the screen comes back into view.
		tv_count.clearFocus();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.top_title_tv);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);

		// 底部栏 操作按钮
		bottomActionButton = findViewById(R.id.rl_bottom_action_buttom);

		bottomActionText = (TextView) findViewById(R.id.tv_bottom_action_buttom);
		statusIcon_one = (ImageView) findViewById(R.id.tv_bottom_one);
		statusIcon_Two = (ImageView) findViewById(R.id.tv_bottom_Two);
		statusIcon_Three = (ImageView) findViewById(R.id.tv_bottom_Three);
		statusIcon_Four = (ImageView) findViewById(R.id.tv_bottom_Four);

		tv_time = (TextView) findViewById(R.id.tv_time);// 时间

		// 车主信息
		nickName = (TextView) findViewById(R.id.tv_nick_name);
		age = (TextView) findViewById(R.id.tv_age);
		go_time = (TextView) findViewById(R.id.tv_departure_time);
		from = (TextView) findViewById(R.id.send_tv_starting_point);
		to = (TextView) findViewById(R.id.send_tv_destination);
		sex = (ImageView) findViewById(R.id.iv_sex);
		tip_distance = (TextView) findViewById(R.id.tv_carpooling_6);
		carpooling_7 = (TextView) findViewById(R.id.tv_carpooling_7);
		headerImage = (CircleImageView) findViewById(R.id.iv_carpooling_4);
		tv_follow_remarks = (TextView) findViewById(R.id.tv_follow_remarks);
		rl_bottom = findViewById(R.id.rl_bottom);
		amount = (TextView) findViewById(R.id.tv_amount);// 总金额
		tv_price = (TextView) findViewById(R.id.tv_price);
		totalText = (TextView) findViewById(R.id.tv_the_total_state);
		//组队费
		intercity_carpool_start_amount = (TextView) findViewById(R.id.intercity_carpool_start_amount);
		cost = (TextView) findViewById(R.id.tv_cost);// 优惠
		ivAdd = findViewById(R.id.iv_add);
		// Container that receives the full-height "order missing" or "order invalid" message in
		// onRequestSuccess.
		ll_content = (LinearLayout) findViewById(2131231046);

		rl_owerinfo = findViewById(R.id.ll_owerinfo);
		rl_owernull = findViewById(R.id.ll_null);
		tv_nickname_label = (TextView) findViewById(R.id.tv_nickname_label);
		rl_call_phone = (TextView) findViewById(R.id.rl_call_phone);

		// 取消订单
		ll_cancel = findViewById(R.id.ll_cancel);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);

		tv_shangmeng_amount = (TextView) findViewById(R.id.tv_shangmeng_amount);
		layout_discount = findViewById(R.id.layout_discount);//优惠
		ll_discount2 = findViewById(2131231068);
		layout_expect_amount = findViewById(2131231062);
		// The cancel row stays hidden until bindOrderInfo or setActionState reveals it for a
		// suitable status.
		ll_cancel.setVisibility(View.GONE);
		tv_cancel.setText("取消订单");

		ll_addition_charge = findViewById(R.id.ll_addition_charge);
		ll_collapse = findViewById(R.id.ll_collapse);
		tv_got = (TextView) findViewById(R.id.tv_got);
		// 小计
		tv_xj = (TextView) findViewById(R.id.tv_xj);

		// 多次加价布局
		ll_picker = (LinearLayout) findViewById(R.id.ll_picker);
		ll_extra_submit = (LinearLayout) findViewById(2131231096);

		// 加价
		iv_add_count = (ImageView) findViewById(R.id.iv_add_count);
		// 减价
		iv_sub_count = (ImageView) findViewById(R.id.iv_sub_count);

		tv_count = (EditText) findViewById(R.id.tv_count);// 数量
		tv_moeny = (TextView) findViewById(R.id.tv_moeny);// 显示的金额
		tip_iv = (ImageView) findViewById(R.id.iv_tip);
		// sub() and add() parse this text with Integer.parseInt. Empty or non-numeric text in the
		// field counts as 0.
		tv_count.setText("0");
		tv_moeny.setText("0");
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		iv_add_count.setOnClickListener(this);
		iv_sub_count.setOnClickListener(this);
		tip_iv.setOnClickListener(this);
		tv_count.addTextChangedListener(new AmountTextWatcher(this));
	}

	/**
	 * Registers click handling on this activity and hides the order-amount bar. That bar reappears
	 * only when a detail reply arrives.
	 */
	private void initListener() {

		findViewById(R.id.top_title_back_image).setOnClickListener(this);

		headerImage.setOnClickListener(this);//司机详情

		ll_cancel.setOnClickListener(this);

		ivAdd.setOnClickListener(this);

		headerImage.setOnClickListener(this);

		rl_bottom.setVisibility(View.GONE);

		// 底部按钮
		bottomActionButton.setOnClickListener(this);
	}

	/**
	 * Picks the title bar colour from the business type. Any id outside 1 to 8 leaves the title
	 * and colour from the layout.
	 */
	private void initHead() {

		switch (biztypeId) {
		case 1:// 城市拼车
			setHeadStyle(R.string.city_carpool, R.color.city_carpool);
			break;
		case 2:// 城市专车
			setHeadStyle(R.string.city_private_car, R.color.city_private_car);
			break;
		case 3:// 同城速递
			setHeadStyle(R.string.city_express, R.color.city_express);
			break;
		case 4:// 长途拼车
			setHeadStyle(R.string.city_intercity_carpool, R.color.city_appointment_service);
			break;
		case 5:// 跨城专车
			setHeadStyle(R.string.city_intercity_private_car, R.color.city_private_car);
			break;
		case 6:// 跑腿代办
			setHeadStyle(R.string.run_agent, R.color.city_private_car);
			break;
		case 7:// 货运
			setHeadStyle(R.string.city_freight_transportation, R.color.city_private_car);
			break;
		case 8:// 服务预约
			setHeadStyle(R.string.city_appointment_service, R.color.city_appointment_service);
			break;

		default:
			break;
		}
	}

	// 标题固定为"订单详情",只按业务类型设置标题栏颜色
	private void setHeadStyle(int titleRes, int colorRes) {
		titleText.setText("订单详情");
		titleLayout.setBackgroundColor(getResources().getColor(colorRes));
	}

	/**
	 * Subtracts 5 only when the count is at least 5, so the count never goes below zero. For
	 * example, 7 becomes 2, while 3 stays at 3.
	 */
	private void sub() {

		if (parseCount() >= 5) {
			tv_count.setText(new StringBuilder(String.valueOf((parseCount() - 5))).toString());

		}

	}

	/**
	 * NumberFormatException covers empty text, non-digits and values outside the int range; each
	 * of these yields 0.
	 */
	private int parseCount() {
		try {
			return Integer.parseInt(tv_count.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Raises the count by 5, for example from 10 to 15. It then flies a "￥5" image from the tapped
	 * button's window position toward the money label.
	 */
	private void add(View v) {

		tv_count.setText(new StringBuilder(String.valueOf((parseCount() + 5))).toString());

		// 1.计算出点击位置

		int[] addLoc = new int[2];

		v.getLocationInWindow(addLoc);

		// 2.生成飞行的图片

		flyImg = new ImageView(this);

		flyImg.setImageBitmap(getBitmap());

		// 3.按照运动轨迹运动

		playAnmi(flyImg, addLoc);

	}

	/**
	 * Places the image in a new full-screen overlay at the start point and moves it to the money
	 * label. The horizontal part moves at constant speed while the vertical part accelerates,
	 * which makes the path curve like a drop.
	 */
	private void playAnmi(final View view, int[] start_locaction) {

		// 加入一个透明的控件 view

		mask = null;

		mask = createAnimLayout();

		mask.addView(view);

		final View flyImg = setLoaction(mask, view, start_locaction);

		// 判断目标点

		int[] end_location = new int[2];

		tv_moeny.getLocationInWindow(end_location);

		// Translation values are offsets from where the view starts, not window coordinates. For
		// example, a start x of 100 and a money label x of 400 give 300, minus 15dp converted
		// to pixels.
		int endX = 0 - start_locaction[0] + end_location[0] - ViewUtils.dpToPx(this, 15.0F);// 动画规定 终点距离起点为相对值

		// The vertical offset is plain: for a button at y 900 and a label at y 600, endY is -300
		// and the image rises.
		int endY = end_location[1] - start_locaction[1];

		TranslateAnimation traXAnimation = new TranslateAnimation(0, endX, 0, 0);

		traXAnimation.setInterpolator(new LinearInterpolator());

		traXAnimation.setRepeatCount(0);
		traXAnimation.setFillAfter(true);

		// y 轴加速运动

		TranslateAnimation traYAnimation = new TranslateAnimation(0, 0, 0, endY);

		AccelerateInterpolator accInterpolator = new AccelerateInterpolator();

		traYAnimation.setInterpolator(accInterpolator);
		traYAnimation.setRepeatCount(0);
		traXAnimation.setFillAfter(true);

		// Passing false lets each child keep its own interpolator. Sharing one would lose the
		// linear-versus-accelerating contrast.
		AnimationSet animationSet = new AnimationSet(false);

		animationSet.setFillAfter(false);

		animationSet.addAnimation(traYAnimation);
		animationSet.addAnimation(traXAnimation);

		// Setting the duration on the set applies 800 ms to both children, so both reach the end
		// at the same moment.
		animationSet.setDuration(800);

		flyImg.startAnimation(animationSet);

		// 设置 监听器

		animationSet.setAnimationListener(new FadeAnimationListener(this, view));

	}

	/**
	 * Uses the start window coordinates as left and top margins. This works because the overlay is
	 * a full-screen layout attached to the decor view. It returns the same view it was given.
	 */
	private View setLoaction(ViewGroup mMask, View view, int[] start_locaction) {

		int[] viewLoaction = start_locaction;

		// 绑定布局参数设置宽高

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params.leftMargin = viewLoaction[0];
		params.topMargin = viewLoaction[1];
		view.setLayoutParams(params);
		return view;

	}

	/**
	 * Each call adds a new transparent, match-parent layout to the window's decor view, so every
	 * add tap attaches another overlay.
	 */
	private ViewGroup createAnimLayout() {

		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();// 拿到decorView
		LinearLayout animLayout = new LinearLayout(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		animLayout.setLayoutParams(lp);
		// Sets a fixed id on the overlay layout.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);

		return animLayout;
	}

	/**
	 * Renders the "￥5" label from its layout into a bitmap for the flying image. The 5 matches the
	 * step that add applies.
	 */
	public Bitmap getBitmap() {

		BitmapUtils bitmapUtils = new BitmapUtils();

		TextView moneyView = (TextView) LayoutInflater.from(this).inflate(R.layout.image_moeney, null).findViewById(R.id.imageView);
		moneyView.setText("￥" + 5);
		Bitmap bitmap = bitmapUtils.createBitmapFromView(moneyView);
		return bitmap;
	}

	/**
	 * The confirmation text quotes the current money label, and ActionClickListener receives the
	 * dialog's answer.
	 */
	private void showPayExtraDialog() {
		DialogHelper.createConfirmCancelDialog(this, getResources().getString(R.string.confirm_or_not), "您的附加费共计" + tv_moeny.getText().toString() + "元,确定支付?",
				new ActionClickListener(this));
	}

	// 支付附加费
	final void payExtraCharge() {

		RequestAddExtraInfoDto obj = new RequestAddExtraInfoDto();

		obj.setApp_info(AppInfoProvider.getAppInfo());

		extraCharge = new ExtraCharge();

		extraCharge.setOrderid(orderId);
		extraCharge.setAdditionname("过桥费");
		extraCharge.setAdditionamt(tv_moeny.getText().toString());
		obj.setAdditionlist_info(extraCharge);
		String addAdditionParam = gson.toJson(obj);
		Map<String, String> map = new HashMap<String, String>();
		map.put("payaddition_map", addAdditionParam);
		requestGet(REQUEST_ADD_EXTRA, "carpool/addition/payaddition", map, CommonRetParamsDto.class);

	}

	@Override
	public void onClick(View v) {
		gson = new Gson();
		switch (v.getId()) {
		case R.id.iv_add:
			// 查看路径
			// Before the detail loads there is no route to show.
			if (orderInfo == null)
				break;
			// Coordinates arrive as strings and are parsed to doubles. Non-numeric text makes
			// parseDouble throw.
			AppUtil.startNavigation(OrderFormDetailMainActivity.this, Double.parseDouble(orderInfo.getFrom_lat()), Double.parseDouble(orderInfo.getFrom_lng()), orderInfo.getLocation_from(),
					Double.parseDouble(orderInfo.getTo_lat()), Double.parseDouble(orderInfo.getTo_lng()), orderInfo.getLocation_to());
			break;

		case R.id.iv_carpooling_4: {
			Intent intent = new Intent(OrderFormDetailMainActivity.this,PersonInfoActivity.class);
			// Opens the profile of the car owner named in the loaded order.
			intent.putExtra("aid", orderInfo.getCarowneraid());
			
			startActivity(intent);
			break;
		}

		case R.id.rl_bottom_action_buttom:
			// The first match wins: unpaid shows the pay dialog, paid but not completed shows the
			// confirm-payment dialog, and then the review status decides. For example, paystatus
			// "1" with pstatus "0" gives the confirm dialog. pstatus "1" with cstatus "0" opens
			// the review screen for a result.
			if (payStatus.equals("0")) {
				// 乘客支付
				DialogHelper.createConfirmCancelDialog(this, getResources().getString(R.string.confirm_or_not), "立即支付?", new PayBillClickListener(this));

			} else if (projectSatus.equals("0")) {
				// 乘客点击订单完成,确认付款
				DialogHelper.createConfirmCancelDialog(this, getResources().getString(R.string.confirm_or_not), "将打款给车主,确定支付?", new ConfirmPayClickListener(this));
			} else {

				if (commentStatus.equals("1")) {
					// 查看评价
					Intent intent = new Intent(OrderFormDetailMainActivity.this, SendContentActivity.class);
					intent.putExtra("type", "evaluation");
					// Reads the order id again from the launching intent rather than from the
					// orderId field.
					intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
					intent.putExtra("comment", comment);
					startActivity(intent);
				} else if (commentStatus.equals("0")) {
					Intent intent = new Intent(OrderFormDetailMainActivity.this, SendContentActivity.class);
					intent.putExtra("type", "noEvaluation");
					intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
					startActivityForResult(intent, REQUEST_COMMENT);
				}
			}

			break;

		case R.id.iv_add_count:
			// 加价
			add(v);
			break;
		case R.id.iv_sub_count:// 减去
			sub();
			break;

		case R.id.top_title_back_image: // 返回上一页面
			finish();
			setResult(RESULT_OK);
			break;

		case R.id.ll_cancel:

			DialogHelper.createConfirmCancelDialog(this, getResources().getString(R.string.confirm_or_not), "确定取消订单?", new CancelOrderClickListener(this));

			break;

		case R.id.iv_tip: {
			Intent intent = new Intent();
			// The extra here is keyed "orderId" in camel case, unlike the "orderid" extra read in
			// onCreate.
			intent.putExtra("orderId", orderId);
			intent.setClass(this, ConfirmExtraActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.tv_submit:// 确认 加钱
			showPayExtraDialog();
			break;

		default:
			break;
		}

	}

	@Override
	public void onComplete(ECError arg0) {

	}

	@Override
	public void onProgress(int arg0, int arg1) {

	}

	@Override
	public void onRequestError(int actionId, VolleyError error) {

	}

	@Override
	public void onRequestSuccess(int actionId, Object response) {

		switch (actionId) {
		case REQUEST_ORDER_DETAIL:
			if (response instanceof ResponseInviteOrderDto) {
				ResponseInviteOrderDto dto = new ResponseInviteOrderDto();
				dto = (ResponseInviteOrderDto) response;
				rl_bottom.setVisibility(View.VISIBLE);
				// ret "-4" hides the amount bar and fills the content area with a screen-tall
				// message. ret "1" binds the order. Any other ret leaves the bar visible but
				// empty.
				if (dto.getRet().equals("-4")) {
					rl_bottom.setVisibility(View.GONE);
					TextView view = new TextView(this);
					view.setText("订单不存在，或者已被删除");
					view.setGravity(Gravity.CENTER);
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					view.setHeight(metrics.heightPixels);
					ll_content.addView(view);
					break;
				}
				if (dto.getRet().equals("1")) {
					bindOrderInfo(dto);
				}
				break;
			}
			if (response instanceof CommonRetParamsDto) {
				CommonRetParamsDto dto = (CommonRetParamsDto) response;
				rl_bottom.setVisibility(View.VISIBLE);
				// A detail request answered with the common DTO and ret "-4" also sets the
				// matching cached notification's valid flag to "1". Cancelled orders get "2" in
				// bindOrderInfo.
				if ("-4".equals(dto.getRet())) {
					rl_bottom.setVisibility(View.GONE);
					TextView view = new TextView(this);
					view.setText("订单已失效");
					view.setGravity(Gravity.CENTER);
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					view.setHeight(metrics.heightPixels);
					ll_content.addView(view);
					// 更改是否失效
					NotifyMessageDtoUpdateForValidNew item = NotifyMessageDao.getInstance().getNotifyByOrderId(this, orderId);
					if (item != null) {
						item.setValid("1");
						NotifyMessageDao.getInstance().saveOrUpdateNotify(this, item);
					}
				}
			}
			break;

		case REQUEST_CANCEL: // 取消订单
			if (response instanceof CommonRetParamsDto) {
				CommonRetParamsDto dto = new CommonRetParamsDto();
				dto = (CommonRetParamsDto) response;
				// On success the activity deletes the cached order and broadcasts refresh type 3.
				// It then finishes any open PassengerDetailMianActivity and starts it again with
				// CLEAR_TOP, jump 2 and isRefresh. It sends the cancel notice and then closes
				// itself.
				if (dto.getRet().equals("1")) {
					Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show();
					OrderDao.getInstance().deleteOrderInfo(this, orderId);
					RefreshViewBroadcaster.sendRefreshBroadcast(this, 3, "");
					ActivityStack.getInstance().finishActivity(PassengerDetailMianActivity.class);
					Intent intent = new Intent(this, PassengerDetailMianActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("jump", 2);
					intent.putExtra("isRefresh", true);
					startActivity(intent);
					NetRequestBuilder.sendNetRequest(this, "1001", getVoipParams(orderInfo.getVoipaccount()), getOrderParamsTwo(), getNoticeParams());
					finish();
					break;
				}
				// ret "-12" asks again, appending the server message, and hands the answer to
				// CancelOrderClickListener2. Any other ret only shows the server message.
				if ("-12".equals(dto.getRet())) {
					DialogHelper.createConfirmCancelDialog(this, getResources().getString(R.string.confirm_or_not),
							new StringBuilder(String.valueOf(dto.getMsg())).append(",确定取消?").toString(), new CancelOrderClickListener2(this));
					break;
				}
				ViewUtils.showToast(dto.getMsg());
			}
			break;

		case REQUEST_PAY: // 乘客支付
			if (response instanceof CommonRetParamsDto) {
				CommonRetParamsDto dto = new CommonRetParamsDto();
				dto = (CommonRetParamsDto) response;
				// These three refresh broadcasts go out before ret is checked, so they are sent
				// whether or not the payment succeeded.
				RefreshViewBroadcaster.sendRefreshBroadcast(this, 0, "");
				RefreshViewBroadcaster.sendRefreshBroadcast(this, 1, "");
				RefreshViewBroadcaster.sendRefreshBroadcast(this, 3, "");
				if (dto.getRet().equals("1")) {
					Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
					// Moves the screen to the awaiting-completion state and stores paystatus "1",
					// so the next bottom-button click reaches the confirm-payment branch.
					setActionState(1);
					payStatus = "1";
					orderInfo.setPaystatus(payStatus);
					orderInfo.setAid(AppPrefs.getUserId(this));
					orderInfo.setRemind_state("4");
					orderInfo.setBidendtime("");
					// Converts createtime with parseToSeconds before the order is written back to
					// the cache by orderid.
					orderInfo.setCreatetime(String.valueOf(TimeUtils.parseToSeconds(orderInfo.getCreatetime())));
					WhereBuilder builder = WhereBuilder.b("orderid", "=", orderId);
					OrderDao.getInstance().updateOrderInfoWhere(orderInfo, builder);
					NetRequestBuilder.sendNetRequest(this, "1001", getVoipParams(orderInfo.getVoipaccount()), getOrderParamsSendDriverFinishPay(), getNoticeParamsPaid());
					break;
				}
				// ret "-15" opens the recharge screen with request code 0. A RESULT_OK from that
				// screen resubmits the bill with payAmount.
				if (dto.getRet().equals("-15")) {
					// 余额不足
					ViewUtils.showToast(dto.getMsg());
					startActivityForResult(new Intent(this, RechargeAmountActivity.class), 0);
					Logger.log("余额不足,跳转充值界面");
					break;
				}
				ViewUtils.showToast(dto.getMsg());
			}
			break;

		case REQUEST_CONFIRM_PAY: // 乘客确认支付
			if (response instanceof CommonRetParamsDto) {
				CommonRetParamsDto dto = new CommonRetParamsDto();
				dto = (CommonRetParamsDto) response;
				// Only ret "1" is handled here. It switches the bottom button to the review step.
				// Setting projectSatus to "1" makes refreshExtraChargeLayout lock the stepper, and
				// makes the next click fall through to the review branch. Other ret values show
				// nothing.
				if (dto.getRet().equals("1")) {
					RefreshViewBroadcaster.sendRefreshBroadcast(this, 1, "");
					RefreshViewBroadcaster.sendRefreshBroadcast(this, 2, "");
					RefreshViewBroadcaster.sendRefreshBroadcast(this, 3, "");
					Toast.makeText(this, "确认支付成功", Toast.LENGTH_LONG).show();
					ll_cancel.setVisibility(View.GONE);
					statusIcon_Three.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
					bottomActionText.setText("立即评价");
					bottomActionButton.setBackground(getResources().getDrawable(R.drawable.recyle_view_item_bg));
					projectSatus = "1";
					orderInfo.setPstatus(projectSatus);
					orderInfo.setAid(AppPrefs.getUserId(this));
					orderInfo.setRemind_state("6");
					WhereBuilder builder = WhereBuilder.b("orderid", "=", orderInfo.getOrderid());
					OrderDao.getInstance().updateOrderInfoWhere(orderInfo, builder);
					refreshExtraChargeLayout();
					NetRequestBuilder.sendNetRequest(this, "1001", getVoipParams(orderInfo.getVoipaccount()), getOrderParams(), getNoticeParamsConfirmPay());
				}
			}
			break;

		case REQUEST_ADD_EXTRA: // 支付附加费
			if (response instanceof CommonRetParamsDto) {
				CommonRetParamsDto dto = new CommonRetParamsDto();
				dto = (CommonRetParamsDto) response;
				// On success it stores the server's additionamtid on the extraCharge that
				// payExtraCharge kept, caches it, and opens the extra-charge confirmation screen.
				if (dto.getRet().equals("1")) {
					ViewUtils.showToast("附加费支付成功");
					extraCharge.setOrderid(orderId);
					extraCharge.setAdditionamtid(dto.getAdditionamtid());
					ExtraChargeCache.getInstance().saveOrUpdateExtraCharge(extraCharge);
					Intent intent = new Intent();
					intent.putExtra("orderId", orderId);
					intent.setClass(this, ConfirmExtraActivity.class);
					startActivity(intent);
					break;
				}
				// ret "-15" opens the recharge screen with request code 1. After a RESULT_OK,
				// onActivityResult calls payExtraCharge again with the current money label.
				if (dto.getRet().equals("-15")) {
					// 余额不足
					ViewUtils.showToast(dto.getMsg());
					startActivityForResult(new Intent(this, RechargeAmountActivity.class), 1);
					Logger.log("余额不足,跳转充值界面");
					break;
				}
				ViewUtils.showToast(dto.getMsg());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSendMessageComplete(ECError arg0, ECMessage arg1) {

	}

	// 通知
	protected Map<String, Object> getNoticeParams() {

		Map<String, Object> entries = new HashMap<String, Object>();
		entries.put("content", "已取消订单");

		entries.put("orderid", orderId);

		entries.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		entries.put("photopath", UserInfoDao.getInstance().getUserInfo().getPhotopath());

		entries.put("location_from", orderInfo.getLocation_from());
		entries.put("location_to", orderInfo.getLocation_to());
		entries.put("biztypeid", biztypeId);
		return entries;

	}

	// 确认支付完成 ---发送给司机端
	protected Map<String, Object> getNoticeParamsConfirmPay() {

		Map<String, Object> entries = new HashMap<String, Object>();
		entries.put("content", "已确认支付");
		entries.put("orderid", orderId);

		entries.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		entries.put("photopath", UserInfoDao.getInstance().getUserInfo().getPhotopath());

		entries.put("location_from", orderInfo.getLocation_from());
		entries.put("location_to", orderInfo.getLocation_to());
		entries.put("biztypeid", biztypeId);
		return entries;

	}

	// 支付完成 ---发送给司机端
	protected Map<String, Object> getNoticeParamsPaid() {

		Map<String, Object> entries = new HashMap<String, Object>();
		entries.put("content", "已支付");

		entries.put("orderid", orderId);
		entries.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		entries.put("photopath", UserInfoDao.getInstance().getUserInfo().getPhotopath());

		entries.put("location_from", orderInfo.getLocation_from());
		entries.put("location_to", orderInfo.getLocation_to());

		entries.put("biztypeid", biztypeId);
		return entries;

	}

	// 车主账号
	protected Map<String, Object> getVoipParams(String mobssoid) {

		Map<String, Object> entries = new HashMap<String, Object>();

		entries.put("VOIP", mobssoid);

		return entries;

	}

	// 支付完成
	protected Map<String, Object> getOrderParamsSendDriverFinishPay() {

		Map<String, Object> entries = new HashMap<String, Object>();

		entries.put("biz_info", "12");

		return entries;

	}

	// 确认支付完成
	protected Map<String, Object> getOrderParams() {

		Map<String, Object> entries = new HashMap<String, Object>();

		entries.put("biz_info", "13");

		return entries;

	}

	// 取消订单
	protected Map<String, Object> getOrderParamsTwo() {

		Map<String, Object> entries = new HashMap<String, Object>();
		entries.put("biz_info", "14");
		return entries;
	}

	/**
	 * Fills every order view and the status fields from the detail reply. The car owner block
	 * shows only when carowneraid is non-null and the nickname is non-empty;
	 * refreshExtraChargeLayout uses the same test.
	 */
	private void bindOrderInfo(ResponseInviteOrderDto response) {
		orderInfo = response.getOrder_info();

		if (orderInfo.getCarowneraid() != null && !orderInfo.getNickname().equals("")) {
			// 显示车主信息

			rl_owerinfo.setVisibility(View.VISIBLE);
			rl_owernull.setVisibility(View.INVISIBLE);

			nickName.setText("" + orderInfo.getNickname());

			if (orderInfo.getSex() != null) {
				if (!orderInfo.getSex().equals("1")) {
					sex.setImageDrawable(getResources().getDrawable(R.drawable.icon_female));
				} else {
					sex.setImageDrawable(getResources().getDrawable(R.drawable.icon_male));
				}
			}
			age.setText(String.valueOf(orderInfo.getAge()));

			// 有车主
			if ((orderInfo.getIscarowner() != null) && (orderInfo.getIscarowner().equals("1"))) {

			} else {
				// 隐藏车主标记
				tv_nickname_label.setVisibility(View.INVISIBLE);
			}

			displayImage(headerImage, orderInfo.getPhotopath(), null);

			tip_distance.setText(new StringBuilder(String.valueOf(orderInfo.getBetween_distance())).append("km").toString());// 距离

			carpooling_7.setText(new StringBuilder(String.valueOf(orderInfo.getDistance())).append("km").toString());

			rl_call_phone.setText(orderInfo.getCar_modelname());// 车型

		} else {
			// 没有车主
			rl_owerinfo.setVisibility(View.INVISIBLE);
			rl_owernull.setVisibility(View.VISIBLE);
		}

		go_time.setText(TimeUtils.formatDateWithWeek(orderInfo.getGo_time()));

		long createTimeMillis = TimeUtils.parseToSeconds(orderInfo.getCreatetime());

		tv_time.setText("发布于" + TimeUtils.formatRelativeTime(this, createTimeMillis, TimeUtils.getCurrentMillis() / 1000));

		from.setText(orderInfo.getLocation_from());
		to.setText(orderInfo.getLocation_to());

		// These fields must be set here because onClick and refreshExtraChargeLayout read them
		// instead of orderInfo.
		comment = orderInfo.getPcomment();
		orderStatus = orderInfo.getOrderstatus();
		payStatus = orderInfo.getPaystatus();
		projectSatus = orderInfo.getPstatus();
		commentStatus = orderInfo.getCstatus();
		// 待支付 "立即支付"
		if (orderInfo.getOrderstatus().equals("1") && orderInfo.getPaystatus().equals("0")) {
			setActionState(0);
			// 等待抢单 乘客不可以做任何操作
		} else if (orderInfo.getOrderstatus().equals("0")) {

			setBottomVisibility(View.VISIBLE, View.GONE, View.GONE);
			ll_cancel.setVisibility(View.VISIBLE);
			bottomActionText.setText("等待抢单...");
			bottomActionButton.setClickable(false);

			// 乘客已支付
		} else if (orderInfo.getPaystatus().equals("1") && orderInfo.getPstatus().equals("0")) {

			setActionState(1);// 等待确认完成

		} else if (orderInfo.getPstatus().equals("1") && orderInfo.getCstatus().equals("0")) {// 确认支付后,乘客进入评价环节

			setActionState(2);

			// 乘客已评价
		} else if (orderInfo.getCstatus().equals("1")) {
			// 显示查看评价

			setActionState(3);

		}

		if (orderInfo.getContent().equals("")) {
			tv_follow_remarks.setVisibility(View.GONE);
		} else {
			tv_follow_remarks.setVisibility(View.VISIBLE);
			tv_follow_remarks.setText("留言：" + orderInfo.getContent());
		}

		// A bid order with a non-empty current amount shows and pays that amount. Otherwise the
		// plain amount is used, and payAmount follows the same choice.
		if (orderInfo.getIsbid().equals("1") && !orderInfo.getCurrentamount().equals("")) {// 竞价

			tv_price.setText("￥" + orderInfo.getCurrentamount());

			payAmount = orderInfo.getCurrentamount();
		} else {
			tv_price.setText("￥" + orderInfo.getAmount());// amount
			payAmount = orderInfo.getAmount();
		}

		// 组队费用

		intercity_carpool_start_amount.setText("￥" + orderInfo.getStartprice());

		// The discount row shows only when the discount amount is non-null and non-empty.
		if (orderInfo.getDiscountamount() != null && !orderInfo.getDiscountamount().equals("")) {
			layout_discount.setVisibility(View.VISIBLE);
			cost.setText("￥" + orderInfo.getDiscountamount());
		} else {
			layout_discount.setVisibility(View.GONE);

		}

		ll_discount2.setVisibility(View.GONE);
		layout_expect_amount.setVisibility(View.GONE);

		// 订单总计
		amount.setText("￥" + orderInfo.getAmount());

		if (orderInfo.getBiztypeid().equals(4) && orderInfo.getIsbid().equals("0")) {
			totalText.setText(getResources().getString(R.string.operation_price_label));
		} else {
			totalText.setText(getResources().getString(R.string.order_price));
		}

		// 加价展示
		if (orderInfo.getIsbid().equals("1") && orderInfo.getCarowneraid() != null && !orderInfo.getCarowneraid().equals("") && !orderInfo.getCarowneraid().equals("0") && !orderInfo.getPstatus().equals("1") && orderInfo.getPaystatus().equals("0")) {
			findViewById(R.id.layout_shangmeng_amount).setVisibility(View.VISIBLE);

			tv_shangmeng_amount.setText("￥" + orderInfo.getCurrentamount());

			setActionState(0);
		} else {
			findViewById(R.id.layout_shangmeng_amount).setVisibility(View.GONE);
		}

		// 订单已取消
		if ("2".equals(orderInfo.getOrderstatus())) {
			
			// setFlags replaces all paint flags with strike-through plus anti-aliasing on both the
			// price and its label.
			tv_xj.setText("小计[已取消]");
			tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			tv_xj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			bottomActionText.setText("已取消");
			bottomActionButton.setEnabled(false);
			tv_cancel.setVisibility(View.GONE);
			// 更改是否失效
			NotifyMessageDtoUpdateForValidNew item = NotifyMessageDao.getInstance().getNotifyByOrderId(this, orderId);
			if (item != null) {
				item.setValid("2");
				NotifyMessageDao.getInstance().saveOrUpdateNotify(this, item);
			}
		} else {
			tv_xj.setText("小计");
			// This clears only the strike-through flag from the price.
			tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// Runs last because it depends on projectSatus and orderInfo having just been set.
		refreshExtraChargeLayout();
	}

	// 附加费布局
	private void refreshExtraChargeLayout() {
		if (orderInfo.getCarowneraid() != null && !orderInfo.getNickname().equals("")) {
			ll_picker.setVisibility(View.VISIBLE);
			if ("2".equals(orderInfo.getOrderstatus())) {
				tv_count.setEnabled(false);
				iv_sub_count.setVisibility(View.INVISIBLE);
				iv_add_count.setVisibility(View.INVISIBLE);
				ll_extra_submit.setVisibility(View.GONE);
			} else if (projectSatus.equals("1")) {
				tv_count.setEnabled(false);
				iv_sub_count.setVisibility(View.INVISIBLE);
				iv_add_count.setVisibility(View.INVISIBLE);
				ll_extra_submit.setVisibility(View.VISIBLE);
				tv_submit.setVisibility(View.INVISIBLE);
			} else {
				ll_extra_submit.setVisibility(View.VISIBLE);
			}
		} else {
			ll_picker.setVisibility(View.GONE);
			ll_extra_submit.setVisibility(View.GONE);
		}
	}

	/**
	 * Each later state ticks one more status icon: 0 ticks one, 3 ticks all four. States 1 to 3
	 * hide the extra-charge area and show the collapse area, and only states 0 and 1 show the
	 * cancel row.
	 */
	private void setActionState(int i) {

		switch (i) {
		case 0:
			// 待支付
			setBottomVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
			ll_cancel.setVisibility(View.VISIBLE);
			statusIcon_one.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
			bottomActionText.setText("立即支付");
			break;
		case 1:
			// 待确认完成

			ll_cancel.setVisibility(View.VISIBLE);
			ll_addition_charge.setVisibility(View.GONE);
			ll_collapse.setVisibility(View.VISIBLE);

			statusIcon_one.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
			statusIcon_Two.setImageDrawable(getResources().getDrawable(R.drawable.check_item));

			bottomActionText.setText("完成搭乘");

			break;
		case 2:
			// 提交评价

			ll_cancel.setVisibility(View.GONE);
			ll_addition_charge.setVisibility(View.GONE);
			ll_collapse.setVisibility(View.VISIBLE);

			statusIcon_one.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
			statusIcon_Two.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
			statusIcon_Three.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
			bottomActionText.setText("立即评价");

			break;
		case 3:
			// 查看评价

			ll_cancel.setVisibility(View.GONE);
			ll_addition_charge.setVisibility(View.GONE);
			ll_collapse.setVisibility(View.VISIBLE);

			statusIcon_one.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
			statusIcon_Two.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
			statusIcon_Three.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
			statusIcon_Four.setImageDrawable(getResources().getDrawable(R.drawable.check_item));
			bottomActionText.setText("查看评价");

			break;

		default:
			break;
		}
		// These closing lines run for every value, including unknown ones, so any call makes the
		// bottom button clickable again with its normal background.
		bottomActionButton.setClickable(true);
		bottomActionButton.setBackground(getResources().getDrawable(R.drawable.recyle_view_item_bg));
	}

	/**
	 * Sets the extra-charge area, the grabbed-order label and the collapse area in one call, in
	 * that argument order.
	 */
	private void setBottomVisibility(int additionVisibility, int gotVisibility, int collapseVisibility) {
		ll_addition_charge.setVisibility(additionVisibility);
		tv_got.setVisibility(gotVisibility);
		ll_collapse.setVisibility(collapseVisibility);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Codes 0 and 1 come from the recharge screens opened on ret "-15". Retries happen only
		// when recharge returns RESULT_OK.
		case 0:// 充值后重新支付订单
			if (resultCode == RESULT_OK) {
				requestGet(REQUEST_PAY, payBillUrl, OrderParams.getInstance().buildPayParams(this, orderId, "paybill_map", payAmount), CommonRetParamsDto.class);
			}
			break;

		case 1:// 充值后重新支付附加费
			if (resultCode == RESULT_OK) {
				payExtraCharge();
			}
			break;

		case REQUEST_COMMENT:// 评价

			// A returned review needs both RESULT_OK and a non-null intent. The text is read from
			// the "conent" extra, and the screen then switches to the view-review state.
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					comment = intent.getStringExtra("conent");
					commentStatus = "1";
					setActionState(3);
				}
			}
			break;

		default:
			break;
		}
	}
}
