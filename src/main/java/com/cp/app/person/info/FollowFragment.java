/*
 * Shows the people followed by the person whose profile PersonInfoActivity is displaying, in the
 * same way FansFragment shows fans but with the follow endpoint and key. The first page is
 * requested once, by whichever of setUserVisibleHint or onActivityCreated first sees the fragment
 * visible, with the loaded flag as the guard. buildParams sends app info, the target aid as
 * followid and the page number as one JSON value under FOLLOW_LIST_MAP_KEY. Each loaded list
 * triggers the host's requestDetails, and tapping a row opens a PersonInfoActivity for that
 * person's aid.
 */
package com.cp.app.person.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseListFragment;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponseFollowDto;
import com.cp.app.util.AppInfoProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowFragment extends BaseListFragment<ResponseFollowDto> {

	/**
	 * Null until onAttach. setUserVisibleHint checks it because buildParams dereferences it.
	 */
	private PersonInfoActivity personInfoActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		personInfoActivity = (PersonInfoActivity) activity;
	}
	public static final String TAG = "FollowFragment";

	private static final int REQUEST_FOLLOW = 1;

	private static final String FOLLOW_LIST_URL = "circle/follow/followlist";

	private RequestAppInfoDto appInfo;
	private RequestPersonInfoParamsDto requestParams;
	private RequestPersonInfoParamsDto.FollowInfo followInfo;
	private Gson gson;
	/**
	 * Backing list handed to FollowListAdapter; it is emptied at the start of every
	 * requestFollowList.
	 */
	private List<ResponseFollowDto> followList = new ArrayList<>();
	private FollowListAdapter adapter;
	public static final String FOLLOW_LIST_MAP_KEY = "followlist_map";

	/**
	 * Limits the first-page request to one per fragment instance.
	 */
	private boolean loaded = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !loaded && personInfoActivity != null) {
			requestFollowList();
			loaded = true;
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Catches a fragment that is already visible when its activity is created, including one
		// whose earlier setUserVisibleHint(true) came before attach and was skipped.
		if (getUserVisibleHint() && !loaded) {
			requestFollowList();
			loaded = true;
		}
	}
	protected void requestFollowList() {
		// 重新加载: 替换已显示的列表 (追加会重复, 空结果不会清空)
		followList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		requestGet(REQUEST_FOLLOW, FOLLOW_LIST_URL, buildParams(),  ResponseFollowDto.class);
	}

	@Override
	protected BaseAdapter createAdapter() {
		if (adapter == null) {
			adapter = new FollowListAdapter(context, followList);
		}
		return adapter;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_follow_list;
	}

	@Override
	protected String buildUrl() {
		// Full endpoint for the follow list. The initial request instead passes the relative
		// FOLLOW_LIST_URL to requestGet.
		return AppConfig.BASE_URL + AppConfig.API_VERSION_PATH + FOLLOW_LIST_URL;
	}

	@Override
	protected Map<String, String> buildParams() {
		setLoadingEnabled(false);
		if (requestParams == null) {
			requestParams = new RequestPersonInfoParamsDto();
		}
		if (followInfo == null) {
			followInfo = requestParams.new FollowInfo();
		}
		if (gson == null) {
			gson = new Gson();
		}

		// appInfo is fetched again on every call, so each request carries the current app info
		// rather than a copy cached at first use.
		appInfo = AppInfoProvider.getAppInfo();

		requestParams.setApp_info(appInfo);
		// The target aid is sent as followid, whereas FansFragment sends it as fansid.
		followInfo.setFollowid(personInfoActivity.getTargetAid());
		// The page number goes out as a string, e.g. pageIndex 3 is sent as "3".
		followInfo.setPage(String.valueOf(pageIndex));
		requestParams.setList_info(followInfo);
		Map<String, String> params = new HashMap<>();
		params.put(FOLLOW_LIST_MAP_KEY, gson.toJson(requestParams));
		return params;
	}



	@Override
	protected Class<ResponseFollowDto> getItemClass() {
		return null;
	}

	@Override
	protected int getListViewId() {
		return R.id.follow_list;
	}

	@Override
	protected int getEmptyHintRes() {
		return 0;
	}

	@Override
	protected void onListLoaded(List<ResponseFollowDto> objList, String flag) {
		// Ignores the loaded items and the flag; it only asks the host activity to refresh its
		// details.
		personInfoActivity.requestDetails();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position counts the XListView's pull-down header as row 0; followList is refreshed from
		// the adapter's list before the lookup.
		followList = adapter.getItemList();
		// The first followed person is at position 1, which reads index 0.
		ResponseFollowDto followDto = followList.get(position - 1);
		Intent intent = new Intent(context, PersonInfoActivity.class);
		intent.putExtra("aid", followDto.getAid());
		startActivity(intent);
	}
}
