/*
 * Creates a sub-account for the current user on a remote REST service and hands it back. register
 * starts a RegisterAsyncTask, whose work calls registerSubAccount. That method builds a client and
 * sends the user id read from AppPrefs. On status 000000 it reads the account fields into a
 * ThirdAccountDto, caches it and passes it to callback.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;

import com.cloopen.rest.sdk.CCPRestSDK;
import com.cp.app.AppContext;
import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.dto.ThirdAccountDto;
import com.cp.app.util.AppPrefs;

import java.util.HashMap;

import log.Logger;

/**
 * 注册
 *
 */
public class SubAccountRegistrar {

    /**
     * Must be set before register runs. MainActivity clears it at destroy; a registration that
     * ends after that is only cached.
     */
    public static ThirdAccountCallback callback;

    /**
     * Each call starts a new task, so two calls can run two registrations.
     */
    public static void register(Context context) {
        new RegisterAsyncTask(context).execute();
    }

    static void registerSubAccount(Context context) {
        CCPRestSDK rest = new CCPRestSDK();
        // 初始化服务器地址和端口
        rest.init(AppContext.serverHost, AppContext.serverPort + "");
        rest.setAppId("YOUR_APP_ID");
        rest.setAccount("YOUR_ACCOUNT_SID",
                "YOUR_AUTH_TOKEN");
        String ID = AppPrefs.getUserId(AppContext.getInstance());
        HashMap<String, Object> result = rest.createSubAccount(ID);

        ThirdAccountDto dto;
        String subacount;
        String subtoken;
        String thirdaccount;
        String thridtoken;
        // Any other status code, or a missing one, ends the method with no cache write, no
        // callback and no log.
        if ("000000".equals(result.get("statusCode"))) {

            // The expected shape is a data map holding a SubAccount map. Its four keys fill the
            // constructor's arguments in order.
            HashMap<String, HashMap<String, Object>> data = (HashMap<String, HashMap<String, Object>>) result
                    .get("data");
            HashMap<String, Object> subAccount = data.get("SubAccount");
            subacount = (String) subAccount.get("subAccountSid");
            subtoken = (String) subAccount.get("subToken");
            thirdaccount = (String) subAccount.get("voipAccount");
            thridtoken = (String) subAccount.get("voipPwd");

            dto = new ThirdAccountDto(subacount, subtoken,
                    thirdaccount, thridtoken);
            Logger.log("register" + dto.getThirdaccount());

            // The account is cached only when the voip account is non-empty, but the callback
            // below still runs either way.
            if (!dto.getThirdaccount().equals("")) {
                ThirdAccountCache.getInstance().saveThirdAccount(dto);
            }

            // callback is read once so that the null check and the call use the same value, even
            // if it is cleared in between.
            ThirdAccountCallback target = callback;
            if (target != null) {
                target.onRegistered(dto);
            }
        }

    }
}
