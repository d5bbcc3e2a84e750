/*
 * On click, deletes one notify message by id through NotifyMessageDao, then reloads the sorted
 * messages and gives that same list to both the owning NotifyMessageList and its adapter before
 * showing a toast.
 */
package com.cp.app.widget.activity;

import android.view.View;

import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

class DeleteMessageClickListener implements View.OnClickListener {

    final NotifyMessageList list;
    
    private final int position;

    DeleteMessageClickListener(NotifyMessageList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the listener is built, so it must still index list.messages
        // when the click arrives.
        NotifyMessageDao.getInstance().deleteNotifyById(list,
                ((NotifyMessageDtoUpdateForValidNew) list.messages.get(position)).getId());
        List<NotifyMessageDtoUpdateForValidNew> items = NotifyMessageDao
                .getInstance().getSortedNotifyMessages(list);
        // 删完最后一条时 DAO 返回 null；列表与 adapter 用同一份数据，位置才对得上
        if (items == null) {
            items = new ArrayList<NotifyMessageDtoUpdateForValidNew>();
        }
        list.messages = items;

        list.adapter.setMessages(items);
        list.adapter.notifyDataSetChanged();
        ViewUtils.showToast("删除成功");
    }

}
