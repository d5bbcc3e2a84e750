/*
 * Handles passenger push messages. parseNotification maps the JSON with Gson, stamps the command,
 * user id and operation, saves the message and shows a notification. handlePush then picks the key
 * order id and loads its stored OrderInfo once. Depending on the operation, it updates that
 * record, opens the chat screen, or only broadcasts a refresh. After the switch, the message is
 * saved a second time and refresh kind 7 is broadcast, unless operation "4" returned early.
 */
package com.cp.app.notify.passenger;

import android.content.Context;
import android.content.Intent;

import log.Logger;

import com.cp.app.AppConfig;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.OrderDao;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.net.ChatMessageHelper;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.RefreshViewBroadcaster;
import com.google.gson.Gson;

/**
 * 消息通知分发
 */
public class PassengerNotifyHandler {

	private Gson gson;
	
	private static PassengerNotifyHandler instance;

	private PassengerNotifyHandler() {
		gson = new Gson();
	}

	public static PassengerNotifyHandler getInstance() {
		if (instance == null) {
			instance = new PassengerNotifyHandler();
		}
		return instance;
	}

	public void handlePush(Context context, String operation, String msg) {
		NotifyMessageDtoUpdateForValidNew notifyMessage = parseNotification(context, operation, msg);
		if (notifyMessage != null) {
			// The invite id wins when present: invite "" with order "A" gives "A", while invite
			// "B" gives "B".
			String mainOrderId = "";
			if (notifyMessage.getInviteId() == null || notifyMessage.getInviteId().equals("")) {
				mainOrderId = notifyMessage.getOrderid();
			} else {
				mainOrderId = notifyMessage.getInviteId();
			}
			// May be null; each case that changes the record checks first, while the broadcasts
			// still go out.
			OrderInfo orderInfo = OrderDao.getInstance().getOrderInfo(context, mainOrderId);
			switch (operation) {
			case "2":
				
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 0,
						"");
				
				break;
			case "3":
				if (orderInfo != null) {
					// Biz type 1 sends an order message; types 2 to 7 open ChattingActivity
					// instead.
					if(orderInfo.getBiztypeid().equals(1)){
						ChatMessageHelper.sendOrderMessage(context, orderInfo, notifyMessage, mainOrderId);
					}
					if (orderInfo.getBiztypeid().equals(3) || orderInfo.getBiztypeid().equals(2)||
							orderInfo.getBiztypeid().equals(5)||orderInfo.getBiztypeid().equals(6)||orderInfo.getBiztypeid().equals(7)
							||orderInfo.getBiztypeid().equals(4)) {
						Intent intent = new Intent();
						intent.setClass(context, ChattingActivity.class);
						// The color extra is "1" for types 2, 5, 6 and 7, "2" for type 3, and "3"
						// for type 4.
						if (orderInfo.getBiztypeid().equals(2) || orderInfo.getBiztypeid().equals(5)||
								orderInfo.getBiztypeid().equals(6)||orderInfo.getBiztypeid().equals(7)) {
							intent.putExtra("color", "1");
						} else if (orderInfo.getBiztypeid().equals(3)) {
							intent.putExtra("color", "2");
						}else if (orderInfo.getBiztypeid().equals(4)) {
							intent.putExtra("color", "3");
						}
						intent.putExtra("voipAccount", notifyMessage.getVoipaccount());
						intent.putExtra("nickName", notifyMessage.getNickname());
						intent.putExtra("photoPath", notifyMessage.getPhotopath());
						context.startActivity(intent);
						// The voip account is copied onto the record only when the chat screen was
						// opened, before the save below.
						orderInfo.setVoipaccount(notifyMessage.getVoipaccount());
					}
					orderInfo.setRemind_state("1");
					orderInfo.setPhotopath(notifyMessage.getPhotopath());
					orderInfo.setNickname(notifyMessage.getNickname());
					OrderDao.getInstance().saveOrUpdateOrderInfo(context, orderInfo);
				}
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 0,
						"");
				break;
			case "10":
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 0,
						"");
				break;
			case "12":
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 0,
						"20");
				break;
			case "11":
				if (orderInfo != null) {
					orderInfo.setNickname(notifyMessage.getNickname());
					orderInfo.setRemind_state("1");
					orderInfo.setCurrentamount(notifyMessage.getDealamount());
					orderInfo.setPhotopath(notifyMessage.getPhotopath());
					OrderDao.getInstance().saveOrUpdateOrderInfo(context, orderInfo);
				}
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 0,
						"");
				break;
			case "13":
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 0,
						"21");
				break;
			case "14":
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 0,
						"21");
				break;
			case "4":
				if (orderInfo != null) {
					// Cases "3" and "11" set this state to "1". Returning here keeps it from being
					// replaced by "2", and also skips the second save and the broadcasts below.
					if (orderInfo.getRemind_state().equals("1")) {
						// 状态已为1时不再处理
						return;
					} else {
						orderInfo.setRemind_state("2");
						orderInfo.setNickname(notifyMessage.getNickname());
						OrderDao.getInstance().saveOrUpdateOrderInfo(context, orderInfo);
					}
					
				}
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 0,
						"");
				break;
			default:
				break;
			}
			// Second save of the same message; parseNotification has already saved it once.
			NotifyMessageDao.getInstance().saveNotifyMessage(context, notifyMessage);

			RefreshViewBroadcaster.sendRefreshBroadcast(context, 7, "");

		}
	}

	private NotifyMessageDtoUpdateForValidNew parseNotification(final Context context,
			final String operation, String msg) {
		// Gson yields null for an empty message, which ends handling; malformed JSON throws to the
		// caller.
		final NotifyMessageDtoUpdateForValidNew notifyMessage = gson.fromJson(msg, NotifyMessageDtoUpdateForValidNew.class);
		if (notifyMessage != null) {

			notifyMessage.setCmd(AppConfig.CMD_1001);
			notifyMessage.setAid(AppPrefs.getUserId(context));
			notifyMessage.setBizType(operation);
			// 先入库：通知打开的 CarOwnerPushMessageActivity 按消息 id 读取
			NotifyMessageDao.getInstance().saveNotifyMessage(context, notifyMessage);
			Logger.logError("启动通知栏");
			ChatMessageHelper.showNotification(context, notifyMessage, notifyMessage.getNickname() + notifyMessage.getContent());

		}
		return notifyMessage;
	}
}
