/*
 * Sends plain-text chat messages through the IM SDK, and turns received chat text into stored
 * notifications and routed business pushes. Received text must be JSON with a "cmd" string and a
 * "data" object. It is saved through NotifyMessageDao, the UI is told to refresh, and the data's
 * "biz_info" code then picks a notify handler. Sending needs a non-zero AppContext.runningCount
 * and a local VOIP account. The Context passed in must also be the SDK's send listener.
 * showNotification separately maps a message's business type to the Activity a status-bar
 * notification opens.
 */
package com.cp.app.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import log.Logger;

import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.carpool.carowner.CarOwnerDoSeizeActivity;
import com.cp.app.carpool.carowner.CarOwnerFlashOrderDetailsActivity;
import com.cp.app.carpool.carowner.CarOwnerOrderDetailsActivity;
import com.cp.app.carpool.carowner.CarOwnerPushMessageActivity;
import com.cp.app.carpool.passenger.FlashOrderInvateDetailActivity;
import com.cp.app.carpool.passenger.NearbyFriendsListActivity;
import com.cp.app.carpool.passenger.OrderFormDetailMainActivity;
import com.cp.app.carpool.passenger.PassengerDetailMianActivity;
import com.cp.app.dto.NotifyJsonMsgDto;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.notify.order.OrderNotifyHandler;
import com.cp.app.notify.passenger.PassengerNotifyHandler;
import com.cp.app.thr3.im.chat.ChatHelper;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.FileUtils;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 聊天类消息处理
 *      1.解析通讯消息类型
 *      2.转发业务消息
 *
 */
public class ChatMessageHelper {

	private static Thread thread;

	/**
	 * 发送通讯消息
	 * 
	 */
	public static void sendChatMessage(Context ctx,String peer,String meg) {
		// Each check here shows a toast and returns without sending. The message is built only
		// after both the local and the peer accounts are non-empty.
		if(AppContext.runningCount == 0){//通讯未登陆
			ViewUtils.showToast("发送失败，通讯网络已断开请重新登陆");
			return;
		}else{
			String my = ThirdAccountCache.getInstance().findThirdAccount().getVoipaccount();
			if(my==null||my.equals("")){
				ViewUtils.showToast("发送失败，请检查网络通讯并重新登陆");
				return;
			}else{
				if(peer==null||peer.equals("")){
					ViewUtils.showToast("对方已离线无法接受您的消息，请稍后重试");
					return;
				}
				ECChatManager manager = ECDevice.getECChatManager();
				ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
				msg.setForm(my);
				msg.setMsgTime(System.currentTimeMillis());
				msg.setTo(peer);
				msg.setSessionId(peer);
				msg.setDirection(ECMessage.Direction.SEND);
				msg.setUserData("Communicate");
				// The text is checked only after the message object is built, so an empty text
				// still returns before anything is sent.
				if(meg==null||meg.equals("")){
					ViewUtils.showToast("发送内容不能为空哦");
					return;
				}else{
					Logger.debug("容联发送内容：--->"+meg.toString());
					ECTextMessageBody msgBody = new ECTextMessageBody(meg.toString());		
					msg.setBody(msgBody);
					// The cast requires ctx to implement ECChatManager.OnSendMessageListener. Any
					// other Context throws ClassCastException here, after all the toast checks
					// have passed.
					manager.sendMessage(msg, (ECChatManager.OnSendMessageListener) ctx);
				}
			}
		}
	}
	
	/**
	 * 接收到发送过来的消息
	 * 
	 */
	public static void receiveChatMessage(Context context, String msg) {
		// Null or empty text is only logged. Text without a "cmd" or a "data" object throws
		// JSONException, which is printed; nothing is then saved, refreshed or dispatched.
		if(msg!=null&&!msg.equals("")){
			try {
				Logger.debug("容联接收内容：--->"+msg);
				JSONObject jsonObj = new JSONObject(msg);
				/**消息入库*/
				NotifyJsonMsgDto jsonMsgDto = new NotifyJsonMsgDto();
				jsonMsgDto.setCmd(jsonObj.getString("cmd"));
				// The data object is stored as a JSON string, so dispatchJsonMessage parses it
				// again.
				jsonMsgDto.setData(jsonObj.getJSONObject("data").toString());
				jsonMsgDto.setCreateTime(TimeUtils.getCurrentMillis());
				jsonMsgDto.setAid(AppPrefs.getUserId(context));
				NotifyMessageDao.getInstance().saveNotifyJsonMsg(context, jsonMsgDto);
				// The news flag and the refresh broadcast (code 5) both happen before dispatch, so
				// they occur even when the biz code matches no handler.
				AppPrefs.setIsShowNews(context, true);				
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 5, "");
				/**分发业务类消息**/
				dispatchJsonMessage(context,jsonMsgDto);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Logger.debug("容联通讯收到信息为空");
		}
	}

	/**分发业务类消息**/
	private static void dispatchJsonMessage( Context ctx,NotifyJsonMsgDto msg) {
		// If the stored data cannot be parsed, dataObj stays null and dispatchBizMessage returns
		// at once.
		JSONObject dataObj = null;
		try {
			dataObj = new JSONObject(msg.getData());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dispatchBizMessage(ctx, dataObj);
	}
	
	/**按业务类型分发消息**/
	private static void dispatchBizMessage(Context ctx,JSONObject dataObj) {
		if(dataObj==null){
			return;
		}
		String bizInfo = null;
		String userInfo = null;
		try {
			// The cast accepts only a string biz_info. bizInfo is set before user_info is read, so
			// a missing user_info is caught and dispatch still runs with a null userInfo.
			bizInfo = (String) dataObj.get("biz_info");
			userInfo = dataObj.getString("user_info");
		} catch (JSONException e) {
			e.printStackTrace();	
		}	
		if(bizInfo==null){
			return;
		}
		// Codes 2, 3, 4 and 10 to 14 go to PassengerNotifyHandler, codes 6 to 8 to
		// OrderNotifyHandler, the two handlers that have cases for them. Any other value is routed
		// nowhere.
		switch (bizInfo) {
		case "2":
		case "3":
		case "4":
		case "10":
		case "11":
		case "12":
		case "13":
		case "14":
			// The passenger codes break out of the switch to the handler call below it. The order
			// codes and every other value return inside the switch.
			break;
		case "6":
		case "7":
		case "8":
			OrderNotifyHandler.getInstance().handlePush(ctx,bizInfo,userInfo);
			return;
		default:
			return;
		}
		PassengerNotifyHandler.getInstance().handlePush(ctx,bizInfo,userInfo);
	}

	/**
	 * @desc：发送订单通知
	 * */
	public static void sendOrderMessage(Context ctx,OrderInfo dto,NotifyMessageDtoUpdateForValidNew sysMsg,String msgToSend_orgcode) {
		// Passes ChatHelper the order's group sign, the system message's nickname, a one-element
		// array holding its VOIP account, and the text to send. dto and sysMsg must be non-null.
		ChatHelper.inviteMembersAndOpenChat(ctx,dto.getGroupsign(),sysMsg.getNickname(),new String[]{sysMsg.getVoipaccount()},msgToSend_orgcode);
	}

	/**
	 * 显示到通知栏
	 */
	public static void showNotification(Context ctx,NotifyMessageDtoUpdateForValidNew msg,String title) {
		NotificationManager nManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE );
		Intent intent = new Intent();
		// A null msg posts nothing. An unmatched business type keeps the bare Intent from above,
		// and a notification is still posted.
		if(msg!=null){
			switch (msg.getBizType()) {
			
			case "1":
				int ttt= Integer.parseInt(msg.getBiztypeid());
				if(Integer.parseInt(msg.getBiztypeid())==5||Integer.parseInt(msg.getBiztypeid())
						==6||Integer.parseInt(msg.getBiztypeid())==7){
					
				}else{
					ttt = 0;
				}
				// Case 1 needs a numeric biztypeid, because it is parsed to an int for
				// carpool_type.
				Bundle bundle = new Bundle();
				bundle.putString("isbid", msg.getIsbid());
				bundle.putInt("carpool_type", Integer.valueOf(msg.getBiztypeid()));
				bundle.putString("orderId", msg.getOrderid());
				// When isbig is "0", the plain order details screen opens. Any other value opens
				// the flash order screen and passes that value along.
				if(msg.getIsbig().equals("0")){
					intent = new Intent(ctx,CarOwnerOrderDetailsActivity.class);
					bundle.putString("isBig", "0");
				}else{
					intent = new Intent(ctx,CarOwnerFlashOrderDetailsActivity.class);
					bundle.putString("isBig", msg.getIsbig());
				}
				
				bundle.putBoolean("isSystem",true);
				// This reuses an existing instance of the screen and clears the Activities above
				// it, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				intent.putExtras(bundle);
				break;
			case "2":
				intent = new Intent(ctx,CarOwnerPushMessageActivity.class);
				intent.putExtra("biztypeid", msg.getBiztypeid());
				intent.putExtra("sysMsgId", msg.getId());
				break;
			case "3":
			case "11":
				//订单详情
				intent = new Intent(ctx,OrderFormDetailMainActivity.class);
				intent.putExtra("orderid", msg.getOrderid());
				intent.putExtra("biztypeid", msg.getBiztypeid());
				break;
			case "4":
				intent = new Intent(ctx,PassengerDetailMianActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("jump", 0);
				break;	
			case "6":
				intent = new Intent(ctx,FlashOrderInvateDetailActivity.class).putExtra("orderId", msg.getOrderid()).putExtra("inviteId", msg.getInviteId());
				break;
			case "7":
			case "8":
				intent = new Intent(ctx,NearbyFriendsListActivity.class);
				intent.putExtra("orderid", msg.getInviteId());
				break;				
			case "9":{
				intent = new Intent(ctx,CarOwnerOrderDetailsActivity.class);
				// bundle is the variable declared in case 1. It is in scope for the whole switch
				// but must be assigned again before use here.
				bundle = new Bundle();
				bundle.putString("orderId", msg.getOrderid());
				bundle.putString("isbid", msg.getIsbid());
				bundle.putInt("carpool_type", Integer.valueOf(msg.getBiztypeid()));
				intent.putExtras(bundle);
				break;
				}
				
			case "10":{
				intent = new Intent(ctx,CarOwnerPushMessageActivity.class);
				intent.putExtra("biztypeid", msg.getBiztypeid());
				intent.putExtra("sysMsgId", msg.getId());
				break;
				}
			case "12":
				intent = new Intent(ctx,CarOwnerDoSeizeActivity.class);
				intent.putExtra("curentIndex", 1);
				break;
			case "13":
			case "14":
				intent = new Intent(ctx,CarOwnerDoSeizeActivity.class);
				intent.putExtra("curentIndex", 2);
				break;
			default:
				break;	
			}
			// With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent that matches
			// this Intent (same target, ignoring extras) has its extras replaced by these.
			PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);		
			 Notification notification = new Notification.Builder(ctx)
				.setAutoCancel(true).setContentTitle("示例出行")
				.setContentText(title)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis())
				.build();
			// Assigning the field replaces every flag the builder set with auto-cancel alone.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// The sound is set only when TimeUtils allows it and the asset copy returns a path.
			// Otherwise the sound field is left unset.
			if(TimeUtils.isDisturbAllowed(ctx)){//是否勿扰
				String mediaPath = FileUtils.copyAssetToCache(ctx, "notify.mp3");
				if (mediaPath != null) {
					notification.sound = Uri.parse(mediaPath);
				}
			}		
			// Every notification uses the fixed id 1, so each new one replaces the previous one
			// instead of stacking.
			nManager.notify(1, notification);
		}
	}
	
}
