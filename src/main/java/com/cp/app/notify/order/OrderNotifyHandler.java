/*
 * Turns an order push message into local state. parseNotification maps the JSON with Gson, stamps
 * the command, user id and operation on it, and shows a notification. handlePush then updates
 * stored order records for operations "6", "7" and "8". Every parsed message, whatever its
 * operation, is then saved and two refresh broadcasts go out. A null parse result stops all
 * handling after the Gson call.
 */
package com.cp.app.notify.order;

import android.content.Context;

import com.cp.app.AppConfig;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.OrderDao;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.OrderStatus;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.net.ChatMessageHelper;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.RefreshViewBroadcaster;
import com.google.gson.Gson;

/**
 * 订单消息通知分发
 */
public class OrderNotifyHandler {

	private Gson gson;
	
	private static OrderNotifyHandler instance;

	private OrderNotifyHandler() {
		gson = new Gson();
	}

	/**
	 * Created on the first call and reused afterwards, together with its one Gson instance.
	 */
	public static OrderNotifyHandler getInstance() {
		if (instance == null) {
			instance = new OrderNotifyHandler();
		}
		return instance;
	}

	public void handlePush(Context context, String operation, String msg) {
		NotifyMessageDtoUpdateForValidNew notifyMessage = parseNotification(context, operation, msg);
		if (notifyMessage != null) {
			final String mainOrderId = notifyMessage.getOrderid();
			final String mainInviteId = notifyMessage.getInviteId();
			// A null operation makes this switch throw NullPointerException, after the
			// notification has already been shown.
			switch (operation) {
			case "6":
				// orderStatus and orderInfo are declared in one case but scoped to the whole
				// switch, so later cases assign them afresh; each OrderStatus is saved with id 0.
				OrderStatus orderStatus = new OrderStatus();
				orderStatus.setId(0);
				orderStatus.setOrderid(mainOrderId);
				orderStatus.setInvitestatus("4");
				OrderDao.getInstance().saveOrderStatus(context, orderStatus);
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 4,
						mainOrderId);
				break;
			case "7":
				// 改变订单状态
				OrderInfo orderInfo = OrderDao.getInstance().getOrderInfo(context, mainInviteId);
				if (orderInfo != null) {
					orderInfo.setRemind_state("8");
					orderInfo.setAmount(notifyMessage.getAmount());
					OrderDao.getInstance().saveOrUpdateOrderInfo(context, orderInfo);
				}
				orderStatus = new OrderStatus();
				orderStatus.setId(0);
				orderStatus.setOrderid(mainOrderId);
				orderStatus.setInvitestatus("1");
				OrderDao.getInstance().saveOrderStatus(context, orderStatus);
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 4,
						mainInviteId);
				break;
			case "8":
				orderInfo = OrderDao.getInstance().getOrderInfo(context, mainInviteId);
				if (orderInfo != null) {
					orderInfo.setRemind_state("9");
					OrderDao.getInstance().saveOrUpdateOrderInfo(context, orderInfo);
				}
				orderStatus = new OrderStatus();
				orderStatus.setId(0);
				orderStatus.setOrderid(mainOrderId);
				orderStatus.setInvitestatus("2");
				OrderDao.getInstance().saveOrderStatus(context, orderStatus);
				RefreshViewBroadcaster.sendRefreshBroadcast(context, 4,
						"");
				break;
			default:
				break;
			}

			// Runs for every operation, including unmatched ones, after any order changes above.
			NotifyMessageDao.getInstance().saveNotifyMessage(context, notifyMessage);

			RefreshViewBroadcaster.sendRefreshBroadcast(context, 7, "");

			RefreshViewBroadcaster.sendRefreshBroadcast(context, 0,
					"");
		}
	}

	private NotifyMessageDtoUpdateForValidNew parseNotification(final Context context,
			final String operationType, String msg) {
		// Gson returns null for an empty message, which skips all handling; malformed JSON throws
		// to the caller.
		NotifyMessageDtoUpdateForValidNew notifyMessage = gson.fromJson(msg, NotifyMessageDtoUpdateForValidNew.class);
		if (notifyMessage != null) {
			notifyMessage.setCmd(AppConfig.CMD_1001);
			notifyMessage.setAid(AppPrefs.getUserId(context));
			notifyMessage.setBizType(operationType);
			ChatMessageHelper.showNotification(context, notifyMessage, notifyMessage.getNickname() + notifyMessage.getContent());
		}
		return notifyMessage;
	}
}
