package com.cp.app.widget.activity;

import android.view.View;

import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.util.ViewUtils;

import java.util.List;

class DeleteMessageClickListener implements View.OnClickListener {

    final NotifyMessageList list;
    
    private final int position;

    /**
     * position indexes list.messages at click time, so it must still match the row it was bound
     * to.
     */
    DeleteMessageClickListener(NotifyMessageList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Deletes by the message's id, then reloads the sorted list from storage instead of
        // removing the row locally.
        NotifyMessageDao.getInstance().deleteNotifyById(list,
                ((NotifyMessageDtoUpdateForValidNew) list.messages.get(position)).getId());
        List<NotifyMessageDtoUpdateForValidNew> items = NotifyMessageDao
                .getInstance().getSortedNotifyMessages(list);

        list.adapter.setMessages(items);
        list.adapter.notifyDataSetChanged();
        ViewUtils.showToast("删除成功");
    }

}
