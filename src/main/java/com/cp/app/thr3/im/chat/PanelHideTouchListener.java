/*
 * Any touch hides the emoji pager and the input panel, sets keyboardVisible and emojiVisible to
 * true, and opens the soft keyboard on inputEdit.
 */
package com.cp.app.thr3.im.chat;

import android.view.MotionEvent;
import android.view.View;

import com.cp.app.util.ViewUtils;

class PanelHideTouchListener implements View.OnTouchListener {
	final ChattingActivity activity;

	PanelHideTouchListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.keyboardVisible = true;
		activity.emojiPager.setVisibility(View.GONE);
		activity.emojiVisible = true;
		activity.inputPanel.setVisibility(View.GONE);
		ViewUtils.showSoftKeyboard(activity, activity.inputEdit);
		// Returning true consumes the event, so the touched view does not handle it further.
		return true;
	}

}
