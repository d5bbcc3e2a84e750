// Stand-in for the Umeng push SDK's UmengBaseIntentService: an IntentService that hands each
// message intent (the JSON body in the "body" extra) to onMessage. PushAgent.deliver uses it.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	protected void onMessage(Context context, Intent intent) {
	}
}
