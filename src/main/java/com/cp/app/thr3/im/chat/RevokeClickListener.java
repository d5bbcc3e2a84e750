/*
 * Asks for confirmation before cancelling the order; the dialog is kept in
 * activity.progressOverlay so RevokeConfirmListener can dismiss it.
 */
package com.cp.app.thr3.im.chat;

import android.view.View;

import com.cp.app.R;
import com.cp.app.util.DialogHelper;

class RevokeClickListener implements View.OnClickListener {
	final ChattingActivity activity;

	RevokeClickListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressOverlay = DialogHelper.createConfirmCancelDialog(activity, activity.getResources().getString(R.string.app_name), "撤单后将不能收到来自群组消息，确定撤单吗？", new RevokeConfirmListener(this));
	}
}
