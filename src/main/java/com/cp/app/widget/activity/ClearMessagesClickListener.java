/*
 * On click, deletes every stored notify message through NotifyMessageDao, empties the list's
 * in-memory messages, asks its adapter to redraw and shows a toast.
 */
package com.cp.app.widget.activity;

import android.view.View;

import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.util.ViewUtils;

class ClearMessagesClickListener implements View.OnClickListener {
    
    final NotifyMessageList list;
    
    ClearMessagesClickListener(NotifyMessageList list) {
        this.list = list;
    }

	@Override
	public void onClick(View v) {
		
		NotifyMessageDao.getInstance().deleteAllNotifyMessages(list);
		list.messages.clear();
		list.adapter.notifyDataSetChanged();
		ViewUtils.showToast("已清除");
	}

}
