/*
 * Runs through GuardedAsyncTask to create a chat group and invite the voip account found in
 * ThirdAccountCache, provided that account has a non-empty voip id. runWork returns null and the
 * pre, progress and post hooks are empty, so the caller gets no result back.
 */
package com.cp.app.carpool.passenger;

import com.cp.app.base.GuardedAsyncTask;
import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.thr3.im.chat.ChatHelper;

class SendVoipMessageTask extends GuardedAsyncTask {
	final SelectAddressActivity activity;

	SendVoipMessageTask(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreWork() {

	}

	@Override
	protected String runWork(String... params) {
		if (ThirdAccountCache.getInstance().findThirdAccount() != null) {
			String thirdId = ThirdAccountCache.getInstance().findThirdAccount()
					.getVoipaccount();
			// A null or empty voip id skips group creation without any message.
			if (thirdId != null && !thirdId.equals("")) {
				// The invite list holds the single voip id, and an empty string is passed as the
				// third argument.
				ChatHelper.createChatGroupAndInvite(new String[]{thirdId}, activity, "");
			}
		}
		return null;
	}

	@Override
	protected void onProgressWork(Integer... values) {

	}

	@Override
	protected void onPostWork(String result) {

	}
}
