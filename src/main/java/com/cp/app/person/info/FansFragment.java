/*
 * Shows the fans of the person whose profile PersonInfoActivity is displaying, as a paged list
 * whose first page is fetched once, the first time the fragment is visible. setUserVisibleHint and
 * onActivityCreated can each start that load, and the loaded flag lets only the first of them do
 * it. buildParams packs app info, the target aid as fansid and the current page into one JSON
 * string under FANS_LIST_MAP_KEY. Each loaded list makes the host activity refresh its details,
 * and tapping a fan opens a new PersonInfoActivity for that fan's aid.
 */
package com.cp.app.person.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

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

public class FansFragment extends BaseListFragment<ResponseFollowDto> {

	/**
	 * Set in onAttach. setUserVisibleHint can run before attach, so it checks this for null before
	 * loading, because buildParams reads the target aid from it.
	 */
	private PersonInfoActivity personInfoActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		personInfoActivity = (PersonInfoActivity) activity;
	}
	/**
	 * The list handed to FansAdapter in createAdapter; requestFansList empties it before each
	 * first-page request.
	 */
	private List<ResponseFollowDto> fansList = new ArrayList<>();
	private FansAdapter adapter;
	private static final String TAG = "FansFragment";
	private RequestAppInfoDto appInfo;
	private RequestPersonInfoParamsDto requestParams;

	private static final int REQUEST_FANS = 1;

	public static final String FANS_LIST_MAP_KEY = "fanslist_map";
	private static final String FANS_LIST_URL = "circle/fans/fanslist";

	private RequestPersonInfoParamsDto.FollowInfo followInfo;
	private Gson gson;

	/**
	 * Set as soon as the first request is sent, so later visibility changes do not reload.
	 */
	private boolean loaded = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !loaded && personInfoActivity != null) {
			requestFansList();
			loaded = true;
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers a fragment that is already visible when its activity is created, including one
		// whose earlier setUserVisibleHint(true) came before attach and skipped the load.
		if (getUserVisibleHint() && !loaded) {
			requestFansList();
			loaded = true;
		}
	}
	protected void requestFansList() {
		// 重新加载: 替换已显示的列表 (追加会重复, 空结果不会清空)
		fansList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		requestGet(REQUEST_FANS, FANS_LIST_URL, buildParams(),
				ResponseFollowDto.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position counts the XListView's pull-down header as row 0; fansList is reassigned from
		// the adapter's own list before the lookup.
		fansList = adapter.getItemList();
		// Tapping the first fan arrives as position 1 and reads index 0.
		ResponseFollowDto followDto = fansList.get(position - 1);
		Intent intent = new Intent(context, PersonInfoActivity.class);
		intent.putExtra("aid", followDto.getAid());
		startActivity(intent);
	}

	@Override
	protected BaseAdapter createAdapter() {
		if (adapter == null) {
			adapter = new FansAdapter(context, fansList);

		}
		return adapter;
	}

	@Override
	protected String buildUrl() {
		// The initial request goes through requestGet with FANS_LIST_URL, not a URL from here.
		return null;
	}

	@Override
	protected Map<String, String> buildParams() {
		// Helpers are created on first use and then reused. appInfo is fetched once and kept for
		// the fragment's life, whereas FollowFragment fetches it again on each call.
		setLoadingEnabled(false);
		if (appInfo == null) {
			appInfo = AppInfoProvider.getAppInfo();
		}
		if (requestParams == null) {
			requestParams = new RequestPersonInfoParamsDto();
		}
		if (followInfo == null) {
			// FollowInfo is an inner class of RequestPersonInfoParamsDto, so it is created through
			// the requestParams instance.
			followInfo = requestParams.new FollowInfo();
		}
		if (gson == null) {
			gson = new Gson();
		}
		requestParams.setApp_info(appInfo);
		followInfo.setFansid(personInfoActivity.getTargetAid());
		// The base class's page index is sent as a string, e.g. pageIndex 2 becomes "2".
		followInfo.setPage(String.valueOf(pageIndex));
		requestParams.setList_info(followInfo);
		Map<String, String> params = new HashMap<>();
		params.put(FANS_LIST_MAP_KEY, gson.toJson(requestParams));
		return params;
	}

	@Override
	protected Class<ResponseFollowDto> getItemClass() {
		return null;
	}

	@Override
	protected int getListViewId() {
		return R.id.fans_list;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_fans;
	}

	@Override
	protected int getEmptyHintRes() {
		return 0;
	}

	@Override
	protected void onListLoaded(List<ResponseFollowDto> objList, String flag) {
		// objList and flag are ignored; the only effect is the host activity's requestDetails
		// call.
		personInfoActivity.requestDetails();
	}
}
