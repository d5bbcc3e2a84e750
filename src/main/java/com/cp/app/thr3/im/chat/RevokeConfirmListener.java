/*
 * Confirm handler for the revoke dialog: cancels the order, then dismisses the dialog
 * RevokeClickListener stored.
 */
package com.cp.app.thr3.im.chat;

import android.view.View;

class RevokeConfirmListener implements View.OnClickListener {
	final RevokeClickListener clickListener;

	RevokeConfirmListener(RevokeClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		clickListener.activity.cancelOrder();
		clickListener.activity.progressOverlay.dismiss();
	}
}
