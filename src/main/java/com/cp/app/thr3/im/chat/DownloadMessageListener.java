/*
 * Receives the SDK's download-complete callback and takes no action on either success or error.
 */
package com.cp.app.thr3.im.chat;

import com.synelix.sdk.ECChatManager.OnDownloadMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

class DownloadMessageListener implements
		OnDownloadMessageListener {
	@Override
	public void onDownloadMessageComplete(ECError error, ECMessage msg) {
	}
}
