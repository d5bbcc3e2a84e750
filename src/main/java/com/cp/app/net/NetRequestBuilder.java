/*
 * Builds a command envelope with "cmd" and a "data" map that holds app, communication, business
 * and user sections, and sends it as chat text. Only command "1001" fills user_info and is
 * actually sent. It goes as Gson JSON through ChatMessageHelper to the peer account in communMap's
 * "VOIP" entry. Other commands are assembled and dropped.
 */
package com.cp.app.net;

import android.content.Context;

import log.Logger;

import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.ThirdAccountDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 所有请求的管理，负责数据的组装
 */
public class NetRequestBuilder {
	public static void sendNetRequest(Context ctx, String cmd,Map<String,Object> communMap,Map<String,Object> bizMap,Map<String,Object> userMap){
		Map<String,Object> params =	new	HashMap<String,Object>();
		Map<String,Object> jsonBody =	new	HashMap<String,Object>();
		/**基本信息*/
		addAppInfo(jsonBody);
		addCommunInfo(jsonBody,communMap);
		addBizInfo(jsonBody,bizMap);
		addUserInfo(jsonBody,userMap,cmd);
		/**合并参数*/
		params.put("cmd", cmd);
		params.put("data", jsonBody);			
		switch (cmd) {
			case "1001":
				sendToVoip(ctx,params,communMap);
			break;
		}
	}		

	/**APP客户端类型*/
	private static void addAppInfo(Map<String,Object> jsonBody) {
		jsonBody.put("app_info",AppInfoProvider.getAppInfo());
	}

	/**自动生成通讯体参数*/
	private static void addCommunInfo(Map<String, Object> jsonBody,Map<String,Object> params) {
		// commun_info is left out entirely when the map is null or empty.
		if(params!=null&&params.size()!=0) {
			jsonBody.put("commun_info",params);
        }else{
            Logger.debug("NetCoreUtil error:--->communMap is null");
		}
	}
	
	/**自动生成业务信息*/
	private static void addBizInfo(Map<String, Object> jsonBody,Map<String,Object> params) {
		if(params==null||params.size()==0){
			Logger.debug( "NetCoreUtil error:---->bizMap is null");
		}
		// Only the map's own "biz_info" entry is copied. The key is always written, with null when
		// the entry is absent or the map is null.
		jsonBody.put("biz_info",params==null?null:params.get("biz_info"));
	}
	
	/**自动生成用户信息（单独处理）**/
	private static void addUserInfo(Map<String, Object> jsonBody,Map<String,Object> params,String cmd) {
		if(params==null||params.size()==0) {
			Logger.debug("NetCoreUtil error+ userMap is null");
			// A null map is replaced with a new one so the 1001 branch can add fields. A caller's
			// non-null map is written into directly, so its contents change.
			if(params==null) params = new HashMap<String,Object>();
		}
		switch(cmd){
			case "1001":/**通讯命令，添加自己设备voip号**/
				UserInfoDtoForNewDone userInfo = new UserInfoDtoForNewDone();
				userInfo = UserInfoDao.getInstance().getUserInfo();
				ThirdAccountDto thirdAccountDto = ThirdAccountCache.getInstance().findThirdAccount();
				String my = "";
				// A missing third-party account sends an empty voipaccount instead of stopping the
				// request.
				if(thirdAccountDto!=null){
					my = thirdAccountDto.getVoipaccount();
				}else{
					Logger.debug( "thirdAccountDto is null!!!!!!!!!!!");
				}			
				params.put("voipaccount", my);
				params.put("createtime", TimeUtils.getCurrentMillis());
				// getUserInfo must return non-null, because its nickname and photopath are read
				// directly.
				params.put("nickname", userInfo.getNickname());
				params.put("photopath", userInfo.getPhotopath());
				jsonBody.put("user_info",params);    //发送指定用户信息
			break;
			default:
			break;	
		}
	}
	
	/**
	 * 发送通讯请求，由通讯方处理再通知ui
	 * @param ctx 
	 * @param communMap
	 * */
	private static void sendToVoip(Context ctx,Map<String,Object> params, Map<String,Object> communMap) {
		if(communMap==null||communMap.size()==0){
			Logger.debug( "NetCoreUtil error"+"communMap is null");
			ViewUtils.showToast( "容联通讯发送失败!");
			return;
		}
		Gson gson = new Gson();  
		// The peer comes from communMap's "VOIP" entry and must be a String. ChatMessageHelper
		// rejects it when it is null or empty.
		ChatMessageHelper.sendChatMessage(ctx,(String) communMap.get("VOIP"),gson.toJson(params));
	}

}
