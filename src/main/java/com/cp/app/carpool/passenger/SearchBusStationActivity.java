/*
 * Lets the user find a bus station address through map search suggestions and returns the picked
 * address to the caller. Each text change, and each home or company shortcut that has a saved
 * value, calls requestSuggestions. That call shows a spinner and asks SuggestionSearch within the
 * user's city. onGetSuggestionResult turns each suggestion key into a LocationDto in results, the
 * list the adapter shows. Picking a row saves it as a type "3" location, may store it as the home
 * or company address, and finishes with RESULT_OK carrying it. The POI search is created and
 * destroyed, but its callbacks do nothing.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cp.app.AppConfig;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.XListViewBaseActivity;
import com.cp.app.cache.LocationCache;
import com.cp.app.dto.LocationDto;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.ImageListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchBusStationActivity extends XListViewBaseActivity<LocationDto>
		implements OnClickListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {

	AutoCompleteTextView searchInput;
	private View backButton, homeButton, companyButton, tipLayout;
	private TextView tagText; // 前面的公对公的图标的tag
	private ImageView loadingIcon, clearButton; /* 加载状态图标，清除图片 */

	/**
	 * The user's current city from AppPrefs; every suggestion request is limited to it.
	 */
	String city;

	private AnimationDrawable loadingAnim;

	/**
	 * Tags stored in clickType by the home and company buttons; onItemClick compares against them.
	 */
	private final String homeTag = "_click_home";
	private final String companyTag = "_click_company";
	private String clickType; /* 类型：点击home还是click_company */

	private ImageListView listView5;
	private PoiSearch poiSearch = null;
	private List<PoiInfo> poiInfos;

	private SuggestionSearch suggestionSearch = null;
	private List<SuggestionInfo> suggestions;

	/**
	 * Rows behind the list. loadRecentLocation and each suggestion result clear and refill them,
	 * and onItemClick reads them by position.
	 */
	List<LocationDto> results = new ArrayList<LocationDto>();

	@Override
	protected int getLayoutId() {
		return R.layout.busstation_add_lay;
	}

	@Override
	protected int getListViewId() {
		return R.id.listView5;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		bindListeners();

		enablePullLoad(false);

		enablePullRefresh(false);

		loadRecentLocation();
	}

	@Override
	protected boolean enablePullLoad(boolean enable) {
		// Passes the flag to the base class but always reports false.
		super.enablePullLoad(enable);
		return false;
	}

	@Override
	protected boolean enablePullRefresh(boolean enable) {
		super.enablePullRefresh(enable);
		return false;
	}

	private void loadRecentLocation() {

		// Type "3" is the type onItemClick gives a picked location before saving it, so the list
		// opens with that saved location as its single row.
		LocationDto dto = LocationCache.getInstance().findLocationByType("3");

		if (dto != null) {
			results.clear();
			results.add(dto);
			this.getListAdapter().notifyDataSetChanged();
		}

	}

	private void initViews() {

		// 初始化搜索模块
		poiSearch = PoiSearch.newInstance();
		suggestionSearch = SuggestionSearch.newInstance();

		listView5 = (ImageListView) findViewById(R.id.listView5);
		backButton = findViewById(R.id.search_back_layout);
		tagText = (TextView) findViewById(R.id.location_tag);
		loadingIcon = (ImageView) findViewById(R.id.loadingIcon);
		clearButton = (ImageView) findViewById(R.id.clearImage);
		clearButton.setVisibility(View.VISIBLE);
		searchInput = (AutoCompleteTextView) findViewById(R.id.editText);
		tipLayout = findViewById(R.id.tip_layout);
		homeButton = findViewById(R.id.home_button);
		companyButton = findViewById(R.id.company_button);

		// The loading icon's background must be an AnimationDrawable, or this cast throws.
		loadingAnim = (AnimationDrawable) loadingIcon.getBackground();

		suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();

		poiInfos = new ArrayList<PoiInfo>();

		city = AppPrefs.getCurUserCity(this);

		findViewById(R.id.gps_input).setVisibility(View.GONE);
		tagText.setBackgroundResource(R.drawable.navigation_icon_company);
		tagText.setText("公");
		searchInput.setHint(getResources().getString(R.string.write_bs));
		tipLayout.setVisibility(View.GONE);

		// Pre-fills the query the caller passed under SEARCH_ADDRESS_KEY and moves the cursor to
		// its end.
		searchInput.setText(getIntent().getStringExtra(AppConfig.SEARCH_ADDRESS_KEY));
		searchInput.setSelection(searchInput.getText().toString().length());
		searchInput.requestFocus();

	}

	private void bindListeners() {
		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		poiSearch.setOnGetPoiSearchResultListener(this);
		suggestionSearch.setOnGetSuggestionResultListener(this);
		homeButton.setOnClickListener(this);
		companyButton.setOnClickListener(this);
		searchInput.addTextChangedListener(new BusStationSearchWatcher());
		// The text watcher is added only after initViews has set the pre-filled text, so that text
		// did not trigger a search; this call searches for it instead.
		if (searchInput.getText().toString().length() > 0) {
			requestSuggestions(searchInput.getText().toString(), city);
		}
	}

	void requestSuggestions(String keyword, String city) {
		// When offline, only a toast is shown and the spinner is never started.
		if (AppContext.getInstance().getDataHelper().isConnected()) {
			if (suggestionSearch != null) {
				// The spinner takes the place of the clear button until onGetSuggestionResult
				// swaps them back.
				loadingIcon.setVisibility(View.VISIBLE);
				loadingAnim.start();
				clearButton.setVisibility(View.GONE);
				suggestionSearch.requestSuggestion((new SuggestionSearchOption())
						.keyword(keyword).city(city));
	
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.comming_soon),
					Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onGetPoiResult(PoiResult result) {

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {

		// Earlier rows, including the recent location, are dropped even when this result is empty,
		// so no suggestions means an empty list.
		results.clear();

		loadingIcon.setVisibility(View.GONE);
		loadingAnim.stop();
		clearButton.setVisibility(View.VISIBLE);

		suggestions = result.getAllSuggestions();

		if (suggestions != null && suggestions.size() > 0) {

			for (int i = 0; i < suggestions.size(); i++) {

				LocationDto dto = new LocationDto();

				// Only the suggestion key becomes the row's address; e.g. two suggestions give two
				// rows that carry nothing but their key text.
				dto.setAddress(suggestions.get(i).key);
				results.add(dto);
			}

		}

		getListAdapter().notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		position = position - 1; // 第 0 行是 XListView 的下拉头
		if (results != null && results.size() > 0) {
			LocationDto dto = results.get(position);

			// clickType is set only by the home or company buttons; with neither pressed, the pick
			// is not stored as either address.
			if (clickType != null) {

				if (clickType.equals(companyTag)) {
					AppPrefs.setCompanyCity(this, dto.getAddress());
				} else if (clickType.equals(homeTag)) {
					AppPrefs.setHomeCity(this, dto.getAddress());

				}
			}

			// Same object as dto, so the type "3" set here is also in the extra attached below.
			LocationDto nDto = results.get(position);
			
			nDto.setType("3");
			
			LocationCache.getInstance().saveOrUpdateLocation(nDto);

			// The caller reads the picked LocationDto under SEARCH_ADDRESS_KEY; this intent is
			// only returned as the result and starts nothing.
			Intent intent = new Intent(this, SelectAddressActivity.class);
			intent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, dto);
			setResult(RESULT_OK, intent);

			finish();
		}

	}

	@Override
	protected BaseAdapter createAdapter() {
		return new LocationAdapter(this, results, "_bus_station");
	}

	// 输入内容变化时重新请求联想结果
	class BusStationSearchWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Fires for text set in code as well. Clearing the box requests suggestions for an
			// empty keyword, and the home and company buttons, which also call requestSuggestions
			// themselves, issue the same keyword twice.
			requestSuggestions(s.toString(), city);

		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Both clients were created in initViews and are released here.
		poiSearch.destroy();
		suggestionSearch.destroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.clearImage:
			searchInput.setText("");

			searchInput.setSelection(0);
			break;
		case R.id.search_back_layout:
			finish();
			break;
		case R.id.home_button:
			// A pick made after this press is saved as the home address.
			clickType = homeTag;

			tipLayout.setVisibility(View.GONE);

			String home = AppPrefs.getHomeCity(SearchBusStationActivity.this);

			// With a saved home address, it is filled in and searched. Without one, the keyboard
			// opens on an empty box.
			if (home != null && !home.equals("")) {
				searchInput.setText(home);
				searchInput.setSelection(home.length());
				
				requestSuggestions(home, city);
			} else {

				ViewUtils.showSoftKeyboard(SearchBusStationActivity.this,
						searchInput);

				searchInput.setText("");
			}

			break;
		case R.id.company_button:
			// Same flow as home, but a later pick is saved as the company address.
			clickType = companyTag;
			tipLayout.setVisibility(View.GONE);

			String company = AppPrefs
					.getCompanyCity(SearchBusStationActivity.this);
			if (company != null && !company.equals("")) {
				searchInput.setText(company);
				searchInput.setSelection(company.length());
				
				requestSuggestions(company, city);
				
			} else {

				ViewUtils.showSoftKeyboard(SearchBusStationActivity.this,
						searchInput);

				searchInput.setText("");
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected int getEmptyHintId() {
		return R.string.string_empty_hot_image_hint;
	}

	@Override
	protected Map<String, String> getRequestParams() {
		// Rows come from the suggestion search and the recent location; these base-class request
		// hooks return null.
		return null;
	}

	@Override
	protected String getRequestPath() {
		return null;
	}

	@Override
	protected Class<LocationDto> getModelClass() {
		return null;
	}

	@Override
	public void onRequestError(int requestType, VolleyError error) {

	}
}
