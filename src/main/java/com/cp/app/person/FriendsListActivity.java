/*
 * Contacts screen that lists the user's friends, with a letter side index for fast jumps. It
 * builds on XListViewBaseActivity by supplying the layout, list id, request path, parameters and
 * model class through hooks, and it turns off pull refresh and pull load. Each request sends the
 * update marker stored from the last load, and onItemLoaded saves each newly loaded marker.
 * Friends from a nonempty reply are saved to the local database; an empty reply falls back to the
 * friends already stored there.
 */
package com.cp.app.person;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.base.XListViewBaseActivity;
import com.cp.app.cache.MyFriendsDao;
import com.cp.app.callback.IndexCallback;
import com.cp.app.dto.MyFriendsDto;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.widget.view.ImageListView;
import com.cp.app.widget.view.SideIndexView;
import com.google.gson.Gson;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通迅录界面
 */
public class FriendsListActivity extends
    XListViewBaseActivity implements
    View.OnClickListener, AdapterView.OnItemClickListener, IndexCallback {

  private ImageListView friendListView;

  private FriendsListAdapter adapter; // 好友列表adapter。

  private SideIndexView sideIndexView; // 快速联系人检索View。

  private List<MyFriendsDto> friends;

  /**
   * Labels for the side index, 24 entries: "#" followed by 23 letters, with I, U and V absent. The
   * position SideIndexView reports is used directly as an index into this array.
   */
  static final String[] INDEX_LETTERS = new String[] { "#", "A", "B", "C", "D",
      "E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
      "T", "W", "X", "Y", "Z" };

  private TextView titleText;

  private static final int REQUEST_FRIEND_LIST = 1;

  private RequestAppInfoDto appInfo;

  /**
   * The same path serves the first request in onCreate and the value returned by getRequestPath.
   */
  private String friendListUrl = "circle/friend/friendlist";

  @Override
  protected boolean enablePullLoad(boolean enabled) {
    // Always false whatever the argument, so loading more at the list end is off.
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Base-list settings are fixed here: pull refresh off, "friendupdatetime" as the item key with
    // String as the model class, and LIST_INFO_KEY switched to "friend_info". The first request is
    // sent before super.onCreate.
    enablePullRefresh(false);
    lastItemKey = "friendupdatetime";
    modelClass = String.class;
    requestGet(REQUEST_FRIEND_LIST, friendListUrl, getRequestParams(),
        MyFriendsDto.class);
    LIST_INFO_KEY = "friend_info";
    super.onCreate(savedInstanceState);
    initViews();
    setListeners();
    setupContent();
  }

  @Override
  protected void onDestroy() {
    // Restores LIST_INFO_KEY to "list_info", undoing the switch made in onCreate.
    LIST_INFO_KEY = "list_info";
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {

  }

  private void initViews() {
    titleText = (TextView) findViewById(R.id.title_bar_text);
    friendListView = (ImageListView) findViewById(R.id.friends_list_view);
    sideIndexView = (SideIndexView) findViewById(R.id.side_indexes);
  }

  private void setupContent() {
    titleText.setText("通讯录");
    sideIndexView.setIndexesList(INDEX_LETTERS);
    friendListView.setAdapter(adapter);
  }

  private void setListeners() {
    friendListView.setOnItemClickListener(this);
    sideIndexView.setOnIndexChangedListener(this);
    View addButton = findViewById(R.id.title_bar_add_button);
    View backButton = findViewById(R.id.title_bar_back_layout);
    addButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
  }

  /**
   * Jumps the list to the first friend under the touched letter. Example: index 2 gives "B"; if
   * the adapter puts B's section at 5 and the list has one header, row 6 is selected. A negative
   * position, meaning no friend under that letter, leaves the list where it is.
   */
  @Override
  public void onIndexChanged(int index) {
    String indexLetter = INDEX_LETTERS[index];
    int position = adapter.getPositionForSection(indexLetter.charAt(0));
    if (position < 0) {
      return;
    }
    friendListView.setSelection(friendListView.getHeaderViewsCount() + position);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.title_bar_back_layout:
      finish();
      break;
    }
  }

  @Override
  protected int getEmptyHintId() {
    return 0;
  }

  @Override
  protected BaseAdapter createAdapter() {
    // Creates the friends list if needed so the adapter never receives null. The adapter is kept
    // in a field for onIndexChanged and onListLoaded.
    if (friends == null) {
      friends = new ArrayList<MyFriendsDto>();
    }
    adapter = new FriendsListAdapter(this, friends);
    return adapter;
  }

  @Override
  protected void onItemLoaded(Object data) {
    super.onItemLoaded(data);
    // The loaded item is cast to String and stored as the friends update marker that
    // getRequestParams sends next time; a non-String value fails the cast.
    AppPrefs.setUpdateFriends(this, (String) data);
  }

  @Override
  protected int getListViewId() {
    return R.id.friends_list_view;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_friends_layout;
  }

  @Override
  protected Map<String, String> getRequestParams() {
    // Builds one JSON object with "app_info" and "friend_info", the latter holding the stored
    // update marker, and sends it as the single "friendlist_map" parameter.
    Map<String, String> map = new HashMap<String, String>();
    Map<String, Object> friendMap = new HashMap<String, Object>();
    appInfo = new RequestAppInfoDto();
    appInfo = AppInfoProvider.getAppInfo();
    FriendsListHolder friendInfo = new FriendsListHolder(this);
    friendInfo.setText(AppPrefs.getUpdateFriends(this));
    Gson gson = new Gson();
    friendMap.put("app_info", appInfo);
    friendMap.put("friend_info", friendInfo);
    String params = gson.toJson(friendMap);
    map.put("friendlist_map", params);
    return map;
  }

  @Override
  protected String getRequestPath() {
    return friendListUrl;
  }

  @Override
  protected Class<MyFriendsDto> getModelClass() {
    return MyFriendsDto.class;
  }

  /**
   * 返回列表为空时从数据库读取好友显示，否则将返回的好友存入数据库。
   */
  @Override
  protected void onListLoaded(List list) {
    super.onListLoaded(list);
    // Empty reply: reads friends from MyFriendsDao and shows them only if there are any, so an
    // empty database leaves the adapter unchanged.
    if (list.size() == 0) {
      Logger.debug("friend list response size ==0!!!");
      List<MyFriendsDto> fs = MyFriendsDao.getInstance().getFriends(this);
      for (int i = 0; i < fs.size(); i++) {
      }
      if (fs.size() != 0) {
        adapter.updateFriends(fs);
      }
    } else {
      Logger.debug("friend list response size:--->" + list.size());
      // Nonempty reply: each MyFriendsDto item is saved or updated in the local database, and
      // items of other types are skipped.
      MyFriendsDao dao = MyFriendsDao.getInstance();
      for (int j = 0; j < list.size(); j++) {
        Object item = list.get(j);
        if (item instanceof MyFriendsDto) {
          dao.saveOrUpdateFriend(FriendsListActivity.this,
              (MyFriendsDto) item);
        }
      }
    }

  }
}
