/*
 * Stores notification messages per signed-in account, keyed by aid (the AppPrefs user id) and
 * orderid, and builds the display order for the message list. saveNotifyMessage and
 * saveOrUpdateNotify upsert by orderid through getNotifyByOrderId. getSortedNotifyMessages
 * regroups the createtime-ordered rows from getAllNotifyMessages by read status and validity flag.
 * getNotify and updateNotify take a caller-built WhereBuilder and add no account filter. The
 * singleton reads AppContext.db once when first built, and database errors are printed and become
 * null results or skipped writes.
 */
package com.cp.app.cache;

import android.content.Context;

import com.cp.app.AppContext;
import com.cp.app.dto.NotifyJsonMsgDto;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NotifyMessageDao
 */
public class NotifyMessageDao {
    public DbUtils db;
    private static NotifyMessageDao instance;

    private NotifyMessageDao() {
        initDb();
    }

    private void initDb() {
        db = AppContext.db;
    }

    public static NotifyMessageDao getInstance() {
        if (instance == null) {
            instance = new NotifyMessageDao();
        }
        return instance;
    }

    /**
     *
     * @Title: saveNotifyMessage
     */
    public void saveNotifyMessage(Context context, NotifyMessageDtoUpdateForValidNew notifyMessage) {
        saveOrUpdateNotify(context, notifyMessage);
    }

    /**
     *
     * @Title: getNotifyByOrderId
     */
    public NotifyMessageDtoUpdateForValidNew getNotifyByOrderId(Context context,String orderId) {
        NotifyMessageDtoUpdateForValidNew notifyMessage;
        try {
            // Matches both the current account and the order id, so the same orderid stored under
            // another account is not found.
            notifyMessage = db.findFirst(Selector.from(NotifyMessageDtoUpdateForValidNew.class).where("aid", "=", AppPrefs.getUserId(context)).and("orderid", "=", orderId));
        } catch (DbException e) {
            e.printStackTrace();
            notifyMessage = null;
        }
        if (notifyMessage != null) {
            return notifyMessage;
        }
        return null;
    }
    public NotifyMessageDtoUpdateForValidNew getNotify(WhereBuilder whereBuilder) {
        NotifyMessageDtoUpdateForValidNew notifyMessage;
        try {
            // The caller's WhereBuilder is used as given, with no aid filter added.
            notifyMessage = db.findFirst(Selector.from(NotifyMessageDtoUpdateForValidNew.class).where(whereBuilder));
        } catch (DbException e) {
            e.printStackTrace();
            notifyMessage = null;
        }
        return notifyMessage;
    }

    /**
     *
     * @Title: getSortedNotifyMessages
     */
    public List<NotifyMessageDtoUpdateForValidNew> getSortedNotifyMessages(
            Context context) {
        // Null when the account has no messages, because getAllNotifyMessages returns null for an
        // empty result.
        List<NotifyMessageDtoUpdateForValidNew> notifyMessages = getAllNotifyMessages(context);
        if (notifyMessages != null) {
            List<NotifyMessageDtoUpdateForValidNew> sortedNotifyMessages = new ArrayList<NotifyMessageDtoUpdateForValidNew>();
            List<NotifyMessageDtoUpdateForValidNew> unReadNotifyMessages = new ArrayList<NotifyMessageDtoUpdateForValidNew>();
            List<NotifyMessageDtoUpdateForValidNew> readNotifyMessages = new ArrayList<NotifyMessageDtoUpdateForValidNew>();
            List<NotifyMessageDtoUpdateForValidNew> additionalNotifyMessages = new ArrayList<NotifyMessageDtoUpdateForValidNew>();
            List<NotifyMessageDtoUpdateForValidNew> invalidNotifyMessages = new ArrayList<NotifyMessageDtoUpdateForValidNew>();
            for (int i = 0; i < notifyMessages.size(); i++) {
                // Any readstatus other than "1", including null, counts as unread whatever valid
                // holds.
                if (!"1".equals(notifyMessages.get(i).getReadstatus())) {//未读
                    unReadNotifyMessages.add(notifyMessages.get(i));
                } else {//已读
                    if ("1".equals(notifyMessages.get(i).getValid())) {//追加通知
                        additionalNotifyMessages.add(notifyMessages.get(i));
                    } else if ("2".equals(notifyMessages.get(i).getValid())) {//失效通知
                        invalidNotifyMessages.add(notifyMessages.get(i));
                    } else {//普通通知
                        readNotifyMessages.add(notifyMessages.get(i));
                    }
                }
            }
            // Groups are joined as unread, ordinary read, invalid (valid "2"), then additional
            // (valid "1"), and each group keeps the createtime order of the query. Example: unread
            // A, read B with valid "2", read C with valid "1" and read D with valid "0" come out
            // as A, D, B, C.
            sortedNotifyMessages.addAll(unReadNotifyMessages);
            sortedNotifyMessages.addAll(readNotifyMessages);
            sortedNotifyMessages.addAll(invalidNotifyMessages);
            sortedNotifyMessages.addAll(additionalNotifyMessages);
            return sortedNotifyMessages;
        }
        return null;
    }

    /**
     * 获取所有的通知消息
     * @Title: getAllNotifyMessages
     */
    public List<NotifyMessageDtoUpdateForValidNew> getAllNotifyMessages(
            Context context) {
        try {
            List<NotifyMessageDtoUpdateForValidNew> notifyMessages = db
                    .findAll(Selector.from(NotifyMessageDtoUpdateForValidNew.class).where("aid", "=", AppPrefs.getUserId(context)).orderBy("createtime",true));
            // An empty result becomes null, so callers must check for null, not for size zero.
            if (notifyMessages != null && notifyMessages.size() > 0) {
                return notifyMessages;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除所有的通知消息
     * @Title: deleteAllNotifyMessages
     */
    public void deleteAllNotifyMessages(Context context) {
        try {
            // Removes only the current account's rows; messages of other accounts stay.
            db.delete(NotifyMessageDtoUpdateForValidNew.class, WhereBuilder.b("aid", "=", AppPrefs.getUserId(context)));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新或存储通知消息
     * @Title: saveOrUpdateNotify
     */
    public void saveOrUpdateNotify(Context context, NotifyMessageDtoUpdateForValidNew notifyMessage) {
        try {
            NotifyMessageDtoUpdateForValidNew messageDto = getNotifyByOrderId(context,notifyMessage.getOrderid());
            if (messageDto != null) {
                // Carrying over the stored id makes update replace the existing row for this
                // orderid instead of adding a duplicate.
                notifyMessage.setId(messageDto.getId());
                db.update(notifyMessage);
            } else {
                db.save(notifyMessage);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void updateNotify(NotifyMessageDtoUpdateForValidNew notifyMessage, WhereBuilder whereBuilder) {
        try {
            // Writes notifyMessage's values to every row that matches whereBuilder, with no
            // account filter.
            db.update(notifyMessage, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteNotifyByOrderId(Context context,String orderId) {
        NotifyMessageDtoUpdateForValidNew messageDto;
        try {
            messageDto = db.findFirst(Selector.from(NotifyMessageDtoUpdateForValidNew.class).where("aid", "=", AppPrefs.getUserId(context)).and("orderid", "=", orderId));
            if (messageDto != null) {
                db.delete(messageDto);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void deleteNotifyById(Context context,Integer id) {
        NotifyMessageDtoUpdateForValidNew messageDto;
        try {
            // Looks the row up by primary key but still requires it to belong to the current
            // account before deleting it.
            messageDto = db.findFirst(Selector.from(NotifyMessageDtoUpdateForValidNew.class).where("aid", "=", AppPrefs.getUserId(context)).and("id", "=", id));
            if (messageDto != null) {
                db.delete(messageDto);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void saveNotifyJsonMsg(Context context, NotifyJsonMsgDto notifyJsonMsgDto){
        try{
            // Always inserts a new row, with no lookup for an existing one.
            db.save(notifyJsonMsgDto);
        } catch (DbException e){
            e.printStackTrace();
        }
    }
}
