/*
 * Keeps chat bubble colours in the shared xUtils database, with one row per colour name maintained
 * by save-or-update. A lookup by name drives both paths. An update writes the caller's object over
 * the stored row after borrowing that row's database id.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.ChatColor;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * <p>
 * 聊天气泡颜色缓存类
 * </p>
 * 
 * 
 */
public class ChatColorCache {

  /** 缓存实例 */
  private static ChatColorCache instance;

  public DbUtils db;

  private ChatColorCache() {
    initDb();
  }

  /**
   * 获取database
   */
  private void initDb() {
    db = AppContext.db;
  }

  public synchronized static ChatColorCache getInstance() {
    if (instance == null) {
      instance = new ChatColorCache();
    }
    return instance;
  }

  /**
   * 存放一个聊天气泡颜色到数据库，如果没有就存进去，有了就更新
   * 
   * @param chatColor
   */
  public void saveOrUpdateChatColor(ChatColor chatColor) {
    try {
      // A name not yet stored inserts a new row; otherwise the update path repeats the lookup to
      // get the row id.
      ChatColor temp = ChatColorCache.getInstance().findChatColorByName(chatColor.getColorname());
      if (temp == null) {
        db.save(chatColor);
      } else {
        updateChatColor(chatColor);
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * 根据气泡颜色名称取聊天气泡颜色
   * 
   * @param colorname
   * @return
   */
  public ChatColor findChatColorByName(String colorname) {
    try {
      ChatColor chatColor =
          db.findFirst(Selector.from(ChatColor.class).where("colorname", "=", colorname));
      if (chatColor != null) {
        return chatColor;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 更新聊天气泡颜色
   * 
   * @param chatColor
   */
  public void updateChatColor(ChatColor chatColor) {
    ChatColor temp = ChatColorCache.getInstance().findChatColorByName(chatColor.getColorname());
    if (temp != null) {
      // Copying the stored id onto the caller's object makes db.update overwrite that row with
      // every field of chatColor; the caller's object is changed as a side effect.
      chatColor.setId(temp.getId());
      try {
        db.update(chatColor);
      } catch (DbException e) {
        e.printStackTrace();
      }
    }
  }

}
