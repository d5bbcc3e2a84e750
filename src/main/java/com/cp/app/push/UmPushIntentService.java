/*
 * Receives Umeng push payloads and turns those addressed to the signed-in user into stored
 * notifications. onMessage parses the "body" extra into a UMessage and calls handleMessage once
 * for each comma-separated alias equal to the saved user id, so a duplicated matching alias
 * handles the message twice. handleMessage decodes the JSON in the message's extra map into a
 * notification record and stamps it. It may cache the order for listening, then saves the
 * notification, broadcasts refreshes and shows a system notification. Any exception from parsing
 * or handling is logged and swallowed.
 */
package com.cp.app.push;

import android.content.Context;
import android.content.Intent;

import com.cp.app.cache.ListenToOrderCache;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.dto.ListenToOrderDto;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.net.ChatMessageHelper;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.TimeUtils;
import com.google.gson.Gson;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

import log.Logger;

/**
 * 自定义友盟推送服务
 */
public class UmPushIntentService extends UmengBaseIntentService {
    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            String message = intent.getStringExtra("body");
            JSONObject json = new JSONObject(message);
            UMessage msg = new UMessage(json);
            
            // 根据别名alias筛选
            String[] aliasArray = msg.alias.split(",");
			for (int i = 0; i < aliasArray.length; i++)
			{
				if (aliasArray[i].equals(AppPrefs.getUserId(context)))
					handleMessage(context, msg);
			}
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void handleMessage(Context context, UMessage msg) {
        if (msg != null) {
            String content = null;
            // Only the value from the last entry the iteration yields is kept as the JSON payload.
            for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                content = entry.getValue();
            }
            Gson gson = new Gson();
            NotifyMessageDtoUpdateForValidNew notifyMessage = gson.fromJson(content,NotifyMessageDtoUpdateForValidNew.class);
            notifyMessage.setContent(msg.title);
            notifyMessage.setCreatetime(String.valueOf(TimeUtils.getCurrentMillis()));
            notifyMessage.setCmd("2001");
            // An isbid of "1" gives biz type "9" and any other value gives "1"; a null isbid
            // throws, and onMessage catches it.
            if(notifyMessage.getIsbid().equals("1"))
            	notifyMessage.setBizType("9");
            else
            	notifyMessage.setBizType("1");
			notifyMessage.setAid(AppPrefs.getUserId(context));
			
			// 开启听单时缓存订单并通知刷新
			if(AppPrefs.isListenToOrder(context))
	    	{
				ListenToOrderDto listenToOrderDto = gson.fromJson(content, ListenToOrderDto.class);
				// Orders with isbid "1" are still saved as notifications but are not cached for
				// listening.
				if(listenToOrderDto != null && !listenToOrderDto.getIsbid().equals("1"))
				{
					ListenToOrderCache.getInstance().saveListenToOrder(context, listenToOrderDto);
					RefreshViewBroadcaster.sendRefreshBroadcast(context,8,"");
				}
	    	}
			
            NotifyMessageDao.getInstance().saveNotifyMessage(context, notifyMessage);
            RefreshViewBroadcaster.sendRefreshBroadcast(context,7,"");
            RefreshViewBroadcaster.sendRefreshBroadcast(context,11,notifyMessage.getBiztypeid());
            ChatMessageHelper.showNotification(context, notifyMessage, notifyMessage.getContent());
        }
    }
    
}
