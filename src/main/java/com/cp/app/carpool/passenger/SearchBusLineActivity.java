/*
 * Shows the stops of the bus or subway line that matches text passed in by the caller, and returns
 * the stop the user taps. Two asynchronous searches are chained. searchPlaces runs a POI city
 * search with the fixed input text. onGetPoiResult takes the first result that is a bus or subway
 * line and passes its uid to searchBusLine. onGetBusLineResult then turns the line's stations into
 * LocationDto rows in resultList, which the adapter shows. The search city is the user's city
 * saved in AppPrefs.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cp.app.AppConfig;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.XListViewBaseActivity;
import com.cp.app.dto.LocationDto;
import com.cp.app.util.AppPrefs;
import com.cp.app.widget.view.ImageListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import log.Logger;

public class SearchBusLineActivity extends XListViewBaseActivity<LocationDto>
		implements View.OnClickListener, OnGetBusLineSearchResultListener,
		OnGetPoiSearchResultListener {
	private ImageListView listView4;
	private String city;
	private AutoCompleteTextView keywordInput;
	private TextView badgeView;
	private String selectType;
	private View backButton;
	private ImageView loadingView;
	private AnimationDrawable loadingAnim;
	private ImageView clearButton;

	private List<BusLineResult.BusStation> stations;
	List<LocationDto> resultList = new ArrayList<LocationDto>();

	/**
	 * Stays "" until a line-type POI is found; onGetPoiResult checks it to detect that no line
	 * matched.
	 */
	private String busLineUid = "";
	private BusLineSearch busLineSearch = null;
	private PoiSearch poiSearch = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
		enablePullLoad(false);
		enablePullRefresh(false);
	}

	private void initViews() {
		selectType = getIntent().getStringExtra(
				AppConfig.SEARCH_ADDRESS_TYPE_KEY);
		poiSearch = PoiSearch.newInstance();
		// Both search objects are created here so that bindListeners can attach listeners; both
		// are released in onDestroy.
		busLineSearch = BusLineSearch.newInstance();
		listView4 = (ImageListView) findViewById(R.id.listview);
		backButton = (View) findViewById(R.id.backbtn);
		badgeView = (TextView) findViewById(R.id.badge);
		loadingView = (ImageView) findViewById(R.id.lv);
		clearButton = (ImageView) findViewById(R.id.clear);
		// The clear button stays hidden because the input is read-only.
		clearButton.setVisibility(View.GONE);
		keywordInput = (AutoCompleteTextView) findViewById(R.id.search_keyword);

		// The shared search_place layout's shortcut row and map toggle do not apply to this
		// screen.
		findViewById(R.id.shortcut_row).setVisibility(View.GONE);
		stations = new ArrayList<BusLineResult.BusStation>();

		loadingAnim = (AnimationDrawable) loadingView.getBackground();
		city = AppPrefs.getCurUserCity(SearchBusLineActivity.this);
		findViewById(R.id.map_toggle).setVisibility(View.GONE);

		// Any type other than "_start" gets the end badge.
		if (selectType.equals("_start")) {
			badgeView.setBackgroundResource(R.drawable.ic_location_badge_start);
			badgeView.setText("起");
		} else {
			badgeView.setBackgroundResource(R.drawable.ic_location_badge_end);
			badgeView.setText("终");

		}
		// The text comes from the intent and the field is disabled, so it is fixed for the
		// screen's lifetime.
		keywordInput
				.setText(getIntent().getStringExtra(AppConfig.SEARCH_ADDRESS_KEY));
		keywordInput.setEnabled(false);
		keywordInput.setFocusable(false);
	}

	/**
	 * Attach listeners to view components
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		poiSearch.setOnGetPoiSearchResultListener(this);
		busLineSearch.setOnGetBusLineSearchResultListener(this);
		keywordInput.addTextChangedListener(new BusLineSearchWatcher(this));
		// A search runs only if the caller passed text; otherwise the list stays empty.
		if (keywordInput.getText().toString().length() > 0) {
			searchPlaces();
		}
	}

	private void searchPlaces() {
		if (AppContext.getInstance().getDataHelper().isConnected()) {
			if (busLineSearch != null) {
				loadingView.setVisibility(View.VISIBLE);
				loadingAnim.start();
				// First step of the chain: the POI search whose results name the line.
				poiSearch.searchInCity((new PoiCitySearchOption())
						.city(city).keyword(keywordInput.getText().toString()));
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.label_no_network_prompt),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void searchBusLine(String uid) {
		if (null != busLineSearch) {
			busLineSearch.searchBusLine((new BusLineSearchOption()).city(
					city).uid(uid));
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or failed result empties the list, stops the spinner and shows a toast.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			resultList.clear();
			loadingView.setVisibility(View.GONE);
			loadingAnim.stop();
			Toast.makeText(SearchBusLineActivity.this, "未找到结果",
					Toast.LENGTH_LONG).show();
			getListAdapter().notifyDataSetChanged();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			for (PoiInfo info : result.getAllPoi()) {

				// The first line-type POI wins and the loop stops there. For example, with results
				// [stop, line A, line B], only line A is searched.
				if (info.type == PoiInfo.POITYPE.BUS_LINE
						|| info.type == PoiInfo.POITYPE.SUBWAY_LINE) {
					busLineUid = info.uid;
					if (null != busLineUid) {
						searchBusLine(busLineUid);
					}
					break;
				}
			}
			// No line was found, so the list is emptied and the spinner hidden.
			if (null != busLineUid && busLineUid.equals("")) {
				resultList.clear();
				loadingView.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void onGetBusLineResult(BusLineResult result) {
		// The list is cleared and the spinner stopped before the result is checked, so a failure
		// leaves an empty list.
		resultList.clear();
		loadingView.setVisibility(View.GONE);
		loadingAnim.stop();
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(SearchBusLineActivity.this, "未找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}

		stations = result.getStations();
		if (stations != null && stations.size() > 0) {
			for (int i = 0; i < stations.size(); i++) {
				Logger.log("mBusStationInfoList" +stations.get(i).getTitle());
				LocationDto locationDto = new LocationDto();
				BusLineResult.BusStation busStation = stations.get(i);
				// Each row carries only the station title and its coordinates; name, address and
				// city stay unset.
				locationDto.setBusStation(busStation.getTitle());
				locationDto.setLatitude(String.valueOf(busStation.getLocation().latitude));
				locationDto.setLongitude(String.valueOf(busStation.getLocation().longitude));
				resultList.add(locationDto);
			}
		}
		getListAdapter().notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// For example, the first station row arrives as position 1 and reads resultList index 0.
		position = position - 1; // 第 0 行是 XListView 的下拉头
		if (resultList != null && resultList.size() > 0) {
			LocationDto bus = resultList.get(position);
			Intent intent = new Intent(SearchBusLineActivity.this,
					SelectAddressActivity.class);
			intent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, bus);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}

	}

	@Override
	protected BaseAdapter createAdapter() {
		// "_bus" mode makes the adapter display station titles.
		return new LocationAdapter(this, resultList, "_bus");

	}

	@Override
	protected String getRequestPath() {
		return "";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.search_place;
	}

	@Override
	protected int getListViewId() {
		return R.id.listview;
	}

	@Override
	protected int getEmptyHintId() {
		return R.string.bus_stop_no_result;
	}

	@Override
	protected Class<LocationDto> getModelClass() {
		return null;
	}

	@Override
	protected Map<String, String> getRequestParams() {
		return null;
	}

	@Override
	public void onRequestError(int statusCode, VolleyError error) {

	}

	@Override
	protected boolean enablePullLoad(boolean enable) {
		super.enablePullLoad(enable);
		return false;
	}

	@Override
	protected boolean enablePullRefresh(boolean enable) {
		// Unlike the address search screen, this passes the argument through to the base class.
		super.enablePullRefresh(enable);
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both SDK search objects are released together.
		poiSearch.destroy();
		busLineSearch.destroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		default:
			break;
		}

	}

}
