/*
 * Saves, lists and deletes chat messages in the shared xUtils database. Reads are limited to the
 * signed-in chat account held in ChattingHelper.voipAccount. The db field is static and is set
 * from AppContext.db when the singleton is built.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.MessageDto;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面缓存类
 * 
 */
public class MessageCache {

  /** 缓存实例 */
  private static MessageCache instance;

  /** 会话缓存实例 */
  public static DbUtils db;

  private MessageCache() {
    initDb();
  }

  public static MessageCache getInstance() {
    if (instance == null) {
      instance = new MessageCache();
    }
    return instance;
  }

  /**
   * 初始化database
   */
  private void initDb() {
    db = AppContext.db;
  }

  /**
   * <p>
   * 根据sendTo查询当前账号的所有会话消息
   * </p>
   * 
   * @return
   */
  public List<MessageDto> findMessagesBySendTo(String sendTo) {
    List<MessageDto> messageDtos;
    try {
      // Matches on both the peer (sendToVoip) and whos, so messages stored under another signed-in
      // account are excluded; results are ordered by id.
      messageDtos =
          db.findAll(Selector.from(MessageDto.class).where("sendToVoip", "=", sendTo)
              .and("whos", "=", ChattingHelper.voipAccount).orderBy("id"));

    } catch (DbException e) {
      messageDtos = null;
      e.printStackTrace();
    }
    // Callers always get a list: a failure or a null result becomes an empty list.
    return messageDtos == null ? new ArrayList<MessageDto>() : messageDtos;
  }

  /**
   * <p>
   * 删除会话
   * </p>
   * 
   * @param messages
   */
  public void deleteMessages(List<MessageDto> messages) {
    try {
      // Removes exactly the given objects; the rows are not queried again first.
      db.deleteAll(messages);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 保存单个会话
   * </p>
   * 
   * @param message
   */
  public void saveMessage(MessageDto message) {
    try {
      db.save(message);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

}
