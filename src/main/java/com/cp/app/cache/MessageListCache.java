/*
 * Holds the conversation list entries in the shared xUtils database. Lookups by peer and by order
 * id are limited to the signed-in chat account through ChattingHelper.voipAccount, while
 * findAllMessageLists returns entries of every account. updateUserNameAndOrderId finds the current
 * account's entry for a peer and renames it with a fixed prefix plus the last four characters of
 * the peer id. It also links that entry to an order.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.MessageListDto;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 消息列表缓存类
 * 
 */
public class MessageListCache {

  /** 消息列表缓存实例 */
  private static MessageListCache instance;

  /** 数据库引擎实例 */
  public DbUtils db;

  private MessageListCache() {
    initDb();
  }

  public static MessageListCache getInstance() {
    if (instance == null) {
      instance = new MessageListCache();
    }
    return instance;
  }

  /**
   * 获取database
   */
  private void initDb() {
    db = AppContext.db;
  }

  /**
   * 缓存消息列表
   * 
   * @param messageListDto
   */
  public void saveMessageList(MessageListDto messageListDto) {
    try {
      db.save(messageListDto);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 删除 消息列表
   * </p>
   * 
   * @param messageListDto
   */
  public void deleteMessageList(MessageListDto messageListDto) {
    try {
      db.delete(messageListDto);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 查找所有消息列表
   * </p>
   * 
   * @return
   */
  public List<MessageListDto> findAllMessageLists() {
    List<MessageListDto> messageListDtos = null;
    try {
      // No whos filter is applied, so entries stored under other chat accounts are included; null
      // is returned when the query fails.
      messageListDtos = db.findAll(Selector.from(MessageListDto.class));  
    } catch (DbException e) {
      e.printStackTrace();
    }
    return messageListDtos;
  }

  /**
   * <p>
   * 根据对方的sendTo查找消息用户信息
   * </p>
   * 
   * @param sendTo
   * @return
   */
  public MessageListDto findMessageListBySendTo(String sendTo) {
    MessageListDto messageListDto = null;
    try {
      // Returns null both when no entry exists and when the query fails.
      messageListDto = db.findFirst(Selector.from(MessageListDto.class).where("sendTo", "=", sendTo)
          .and("whos", "=", ChattingHelper.voipAccount));

    } catch (DbException e) {
      e.printStackTrace();
    }
    return messageListDto;
  }

  /**
   * <p>
   * 根据订单id找到消息列表
   * </p>
   * 
   * @param orderId
   * @return
   */
  public MessageListDto findMessageListByOrderId(String orderId) {
    MessageListDto messageListDto = null;
    try {
      messageListDto =
          db.findFirst(Selector.from(MessageListDto.class).where("orderId", "=", orderId)
              .and("whos", "=", ChattingHelper.voipAccount));
    } catch (DbException e) {
      e.printStackTrace();
    }
    return messageListDto;
  }

  /**
   * <p>
   * 更新 聊天列表用户名称和订单id
   * </p>
   * 
   * @param orderId
   * @param sendTo
   */
  public void updateUserNameAndOrderId(String orderId, String sendTo) {
    try {
      // A null or empty order id skips the whole update, leaving the name and order untouched.
      if (orderId != null && !orderId.equals("")) {
        MessageListDto messageListDto =
            db.findFirst(Selector.from(MessageListDto.class).where("sendTo", "=", sendTo)
                .and("whos", "=", ChattingHelper.voipAccount));
        if (messageListDto != null) {
          // sendTo must have at least four characters, or substring throws. Example: sendTo
          // "80012345" gives the suffix "2345" after the fixed prefix.
          messageListDto.setUserName("畅行群聊" + sendTo.substring(sendTo.length() - 4, sendTo.length()));
          messageListDto.setOrderId(orderId);
          db.update(messageListDto);
        }
      }

    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 更新 消息列表
   * </p>
   * 
   * @param messageListDto
   */
  public void updateMessageList(MessageListDto messageListDto) {
    try {
      // The entry is matched by its database id, so pass an object loaded by one of the finders
      // here.
      db.update(messageListDto);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

}
