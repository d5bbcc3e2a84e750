/*
 * Lets a passenger pick an address, either by keyword search within one city or from a map panel
 * centred on the latest location fix. Keyword searches go to a Baidu PoiSearch. onGetPoiResult
 * turns the results that lie in the requested city into LocationDto rows in resultList, which the
 * list adapter shows. Tapping a row caches it in LocationCache as type "1" for a start or "2" for
 * an end, then returns it through setResult. For the map, initMap registers this activity as the
 * application's location callback; onSuccess centres the map and starts a reverse geocode, whose
 * result fills the current-place row and up to three nearby POI rows.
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
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cp.app.AppConfig;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.AppLifecycle;
import com.cp.app.base.XListViewBaseActivity;
import com.cp.app.cache.LocationCache;
import com.cp.app.callback.ResultCallback;
import com.cp.app.dto.LocationDto;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.ImageListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import log.Logger;

public class SearchAddressActivity extends XListViewBaseActivity<LocationDto>
		implements View.OnClickListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener, ResultCallback {
	private ImageListView listView3;
	String city;
	AutoCompleteTextView keywordInput;
	private TextView badgeView;
	String selectType;
	/**
	 * One click listener shared by the current-place row and the three nearby POI rows; it is
	 * attached to them only after a reverse geocode succeeds.
	 */
	View.OnClickListener poiRowClickListener = new AddressPickClickListener(
			this);
	private View backButton;
	private View homeButton;
	private View companyButton;
	/**
	 * homeTag and companyTag are the only values ever stored in pendingShortcut; onItemClick
	 * compares against them.
	 */
	private final String homeTag = "_click_home";
	private final String companyTag = "_click_company";
	/**
	 * Null until the home or company shortcut is tapped, and never reset afterwards, so every
	 * later pick on this screen overwrites that saved preference.
	 */
	private String pendingShortcut;
	private ImageView loadingView;
	private AnimationDrawable loadingAnim;

	private ImageView clearButton;

	private View shortcutRow;
	/**
	 * Replaced by each search's result list, which can be null when nothing is found.
	 */
	private List<PoiInfo> poiResults;

	/**
	 * currentLatLng, currentLat, currentLng and currentAddress come from the latest fix in
	 * onSuccess; before the first fix the coordinates are 0 and currentAddress is null.
	 */
	private LatLng currentLatLng;
	private double currentLat;
	private double currentLng;
	private String currentAddress;
	private TextView poi1NameView;
	private TextView poi2NameView;
	private TextView poi3NameView;
	private TextView poi1AddressView;
	private TextView poi2AddressView;
	private TextView poi3AddressView;
	private TextView currentStreetView;
	private TextView currentAddressView;

	private PoiSearch poiSearch = null;
	/**
	 * Backing list of the adapter; it is cleared and refilled in place, so the adapter keeps
	 * seeing the same list object.
	 */
	List<LocationDto> resultList = new ArrayList<LocationDto>();
	private View currentRow;
	private View poi1Row;
	private View poi2Row;
	private View poi3Row;

	private MapView mapView;
	/**
	 * Flipped by the map_toggle button after each switch between the list view and the map panel.
	 */
	private boolean showingMap = false;
	private ImageView toggleButton;
	private View mapContainer;
	BaiduMap baiduMap;
	MapStatus mapStatus;
	MapStatusUpdate mapStatusUpdate;
	GeoCoder geoCoder;
	ReverseGeoCodeOption reverseGeoOption;
	LatLng selectedLatLng;
	LatLng reverseLatLng;
	LatLng poi1LatLng;
	LatLng poi2LatLng;
	LatLng poi3LatLng;
	LocationDto reverseGeoLocation;
	private LocationDto selectedLocation;
	private List<PoiInfo> nearbyPois;
	/**
	 * The latest reverse-geocoded place; map_sure returns it, so it is null until a reverse
	 * geocode has succeeded.
	 */
	LocationDto currentLocation;
	/**
	 * Rebuilt on each successful reverse geocode, in the same order as nearbyPois.
	 */
	List<LocationDto> poiLocations;
	private LocationDto lastLocation;
	private LocationDto pendingLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because it reads selectType and finds the views that
		// bindListeners, initMap and restoreSavedLocation use.
		initViews();
		bindListeners();
		initMap();
		restoreSavedLocation();
		// Results come from SDK callbacks rather than from paged requests, so pull-to-load and
		// pull-to-refresh are turned off.
		enablePullLoad(false);
		enablePullRefresh(false);
	}

	/**
	 * For start or end selection, shows the location last cached under type "1" or "2" as a single
	 * row before any search; other selection types, or an empty cache, leave the list empty.
	 */
	private void restoreSavedLocation() {
		if ("_start".equals(selectType)) {
			LocationDto startLocation = LocationCache.getInstance()
					.findLocationByType("1");
			if (startLocation != null) {
				resultList.clear();
				resultList.add(startLocation);
				getListAdapter().notifyDataSetChanged();
			}
		} else if ("_end".equals(selectType)) {
			LocationDto endLocation = LocationCache.getInstance()
					.findLocationByType("2");
			if (endLocation != null) {
				resultList.clear();
				resultList.add(endLocation);
				getListAdapter().notifyDataSetChanged();
			}
		}
	}

	private void initViews() {
		// selectType picks the badge, the hint and the cache type used when a row is chosen.
		selectType = getIntent().getStringExtra(
				AppConfig.SEARCH_ADDRESS_TYPE_KEY);
		// Created here so that bindListeners can attach the result listener; it is released in
		// onDestroy.
		poiSearch = PoiSearch.newInstance();
		listView3 = (ImageListView) findViewById(R.id.listview);
		listView3.setVisibility(View.VISIBLE);
		backButton = (View) findViewById(R.id.backbtn);
		badgeView = (TextView) findViewById(R.id.badge);
		loadingView = (ImageView) findViewById(R.id.lv);

		clearButton = (ImageView) findViewById(R.id.clear);
		clearButton.setVisibility(View.VISIBLE);

		keywordInput = (AutoCompleteTextView) findViewById(R.id.search_keyword);
		shortcutRow = (View) findViewById(R.id.shortcut_row);
		homeButton = (View) findViewById(R.id.home_shortcut);
		companyButton = (View) findViewById(R.id.company_shortcut);
		poiResults = new ArrayList<PoiInfo>();

		poiLocations = new ArrayList<LocationDto>();

		// Used as the search city, and also as the exact-match filter in onGetPoiResult and
		// onItemClick.
		city = getIntent().getStringExtra(AppConfig.SEARCH_ADDRESS_KEY);

		toggleButton = (ImageView) findViewById(R.id.map_toggle);
		mapContainer = (View) findViewById(R.id.map_container);
		// The map panel starts hidden; map_toggle switches between it and the list.
		mapContainer.setVisibility(View.GONE);
		findViewById(R.id.map_sure).setOnClickListener(this);
		findViewById(R.id.map_cancel).setOnClickListener(this);
		// The layout must give loadingView an AnimationDrawable background, or this cast throws.
		loadingAnim = (AnimationDrawable) loadingView.getBackground();

		// Three cases: "_start" and "_end" get their own badge and hint; any other type uses the
		// start badge with a general hint.
		if (selectType.equals("_start")) {
			badgeView.setBackgroundResource(R.drawable.ic_location_badge_start);
			badgeView.setText("起");
			keywordInput.setHint("请输入起点位置");

		} else if (selectType.equals("_end")) {
			keywordInput.setHint("请输入终点位置");
			badgeView.setBackgroundResource(R.drawable.ic_location_badge_end);
			badgeView.setText("终");
		} else {
			badgeView.setBackgroundResource(R.drawable.ic_location_badge_start);
			badgeView.setText("公");

			keywordInput.setHint(getResources().getString(
					R.string.label_search_hint));
		}
		keywordInput.requestFocus();

	}

	private void initMap() {
		((AppContext) getApplication()).callback = this;

		// A single option object is reused; each reverse geocode only replaces its location.
		reverseGeoOption = new ReverseGeoCodeOption();
		currentAddressView = (TextView) findViewById(R.id.current_address_name);
		currentStreetView = (TextView) findViewById(R.id.current_street_name);

		poi1NameView = (TextView) findViewById(R.id.poi1_address_name);
		poi2NameView = (TextView) findViewById(R.id.poi2_address_name);
		poi3NameView = (TextView) findViewById(R.id.poi3_address_name);

		poi1AddressView = (TextView) findViewById(R.id.poi1_street_name);
		poi2AddressView = (TextView) findViewById(R.id.poi2_street_name);
		poi3AddressView = (TextView) findViewById(R.id.poi3_street_name);

		currentRow = (View) findViewById(R.id.current_address);
		poi1Row = (View) findViewById(R.id.poi1_address);
		poi2Row = (View) findViewById(R.id.poi2_address);
		poi3Row = (View) findViewById(R.id.poi3_address);

		mapView = (MapView) findViewById(R.id.mapview);
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// Zoom 16 is set once here; later map updates only change the target.
		mapStatus = new MapStatus.Builder().zoom(16).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);
		AppLifecycle.getInstance();
		// Location updates start here and are stopped in onStop.
		AppContext.getInstance().startLocating();

		baiduMap.setOnMapTouchListener(new MapTouchListener(
				SearchAddressActivity.this));

	}

	/**
	 * Attach listeners to view components
	 */
	private void bindListeners() {
		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		poiSearch.setOnGetPoiSearchResultListener(this);
		homeButton.setOnClickListener(this);
		companyButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);
		keywordInput.addTextChangedListener(new AddressSearchWatcher(this));

		// The input is normally empty at creation, so a search runs only if the field already
		// holds text.
		if (keywordInput.getText().toString().length() > 0) {
			searchPoi(keywordInput.getText().toString(), city);
		}
	}

	// Searches the current input text within the selected city; the arguments are not used
	void searchPoi(String keyword, String cityName) {
		// When offline, only a toast is shown; no spinner starts and no search is sent.
		if (AppContext.getInstance().getDataHelper().isConnected()) {
			if (poiSearch != null) {
				// The spinner replaces the clear button until onGetPoiResult swaps them back.
				loadingView.setVisibility(View.VISIBLE);
				loadingAnim.start();
				clearButton.setVisibility(View.GONE);

				// The search runs asynchronously; results arrive in onGetPoiResult.
				poiSearch.searchInCity((new PoiCitySearchOption())
						.city(city)
						.keyword(keywordInput.getText().toString()));
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.label_no_network_prompt),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取POI详情搜索结果
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	/**
	 * 获取 POI 搜索结果
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// Cleared first, so a failed or empty search leaves an empty list.
		resultList.clear();
		loadingView.setVisibility(View.GONE);
		loadingAnim.stop();
		clearButton.setVisibility(View.VISIBLE);
		// getAllPoi may return null when nothing is found, which is why it is null-checked below.
		poiResults = result.getAllPoi();
		if (poiResults != null && poiResults.size() > 0) {
			for (int i = 0; i < poiResults.size(); i++) {
				PoiInfo poiInfo = poiResults.get(i);
				// Keeps only POIs whose city equals the requested city exactly. For example, with
				// city "A", a POI whose city is "B" is skipped.
				if (city.equals(poiInfo.city)) {
					LocationDto locationDto = new LocationDto();
					locationDto.setAddress(poiInfo.address);
					locationDto.setName(poiInfo.name);
					locationDto.setCity(poiInfo.city);

					if (poiInfo.location != null) {
						Logger.log("lat:--->" + poiInfo.location.latitude
								+ ";lng:--->" + poiInfo.location.longitude);
						locationDto.setLatitude(String
								.valueOf(poiInfo.location.latitude));
						locationDto.setLongitude(String
								.valueOf(poiInfo.location.longitude));
					} else {
						// Empty coordinates mark a POI without a location; onItemClick refuses
						// such rows with a toast.
						locationDto.setLatitude("");
						locationDto.setLongitude("");
					}

					resultList.add(locationDto);
				}
			}
		}
		getListAdapter().notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// For example, tapping the first data row arrives as position 1 and reads resultList index
		// 0.
		position = position - 1; // 第 0 行是 XListView 的下拉头
		if (resultList != null && resultList.size() > 0) {
			// Checked again here because rows restored from LocationCache did not pass the city
			// filter of onGetPoiResult.
			if (!city.equals(resultList.get(position).getCity())) {
				ViewUtils.showToast("该地址不在当前选择的城市范围内");
			} else {
				// cityString holds the place name, not a city. The home and company shortcuts
				// later use it as the search keyword.
				String cityString = resultList.get(position).getName();
				if (null != pendingShortcut) {
					if (pendingShortcut.equals(companyTag))

						AppPrefs.setCompanyCity(SearchAddressActivity.this,
								cityString);
					else if (pendingShortcut.equals(homeTag))
						AppPrefs.setHomeCity(SearchAddressActivity.this,
								cityString);
				}

				// Only a latitude equal to "" is refused; a null latitude passes through to
				// selection.
				if (resultList.get(position).getLatitude() != null
						&& resultList.get(position).getLatitude().equals("")) {
					ViewUtils.showToast("请选择正确的地址信息");
					return;
				} else {
					// 类型 "1" 为起点，"2" 为终点
					if ("_start".equals(selectType)) {
						// The row's own LocationDto gets its type set before it is saved, so the
						// same object is also what the caller receives.
						LocationDto startLocation = resultList.get(position);
						startLocation.setType("1");
						LocationCache.getInstance().saveOrUpdateLocation(
								startLocation);
					} else if ("_end".equals(selectType)) {
						LocationDto endLocation = resultList.get(position);
						endLocation.setType("2");
						LocationCache.getInstance().saveOrUpdateLocation(
								endLocation);
					}
					// The chosen LocationDto travels back under SEARCH_ADDRESS_KEY with RESULT_OK.
					Intent intent = new Intent(SearchAddressActivity.this,
							getIntent().getClass());
					intent.putExtra(AppConfig.SEARCH_ADDRESS_KEY,
							resultList.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}

			}

		}

	}

	@Override
	protected BaseAdapter createAdapter() {
		// The adapter reads the shared resultList in its "address" display mode.
		return new LocationAdapter(this, resultList, "address");

	}

	@Override
	protected String getRequestPath() {
		// There is no request path; the list is filled only by SDK callbacks.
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
		return R.string.label_no_address_result;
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
		// Forwards the flag to the base class and always returns false.
		super.enablePullLoad(enable);
		return false;
	}

	@Override
	protected boolean enablePullRefresh(boolean enable) {
		// Always passes false to the base class, whatever argument it gets.
		super.enablePullRefresh(false);
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the SDK objects; geoCoder stays null if neither a fix nor map_cancel ever
		// created it.
		poiSearch.destroy();
		if (geoCoder != null)
			geoCoder.destroy();
		mapView.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops location updates while the screen is not visible.
		AppContext.getInstance().locationClient.stop();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the resume to the MapView, as it requires.
		mapView.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.clear:
			// Empties the keyword field and moves the cursor to the start.
			keywordInput.setText("");
			keywordInput.setSelection(0);
			break;
		case R.id.home_shortcut:
			// Set before the lookup, so the next row picked is stored as the home entry.
			pendingShortcut = homeTag;

			String homeCity = AppPrefs
					.getHomeCity(SearchAddressActivity.this);
			// With no saved home entry, the keyboard is hidden and the input cleared; the user
			// then searches by hand, and the pick is saved as home.
			if (null == homeCity || homeCity.equals("")) {
				ViewUtils.hideSoftKeyboard(SearchAddressActivity.this,
						keywordInput);
				keywordInput.setText("");
			} else {
				keywordInput.setText(homeCity);
				// Puts the cursor at the end of the filled text before searching it.
				keywordInput.setSelection(homeCity.length());
				searchPoi(homeCity, city);
			}
			break;
		case R.id.company_shortcut:
			// Same flow as home, but the pick is stored as the company entry.
			pendingShortcut = companyTag;
			String companyCity = AppPrefs
					.getCompanyCity(SearchAddressActivity.this);
			if (null == companyCity || companyCity.equals("")) {
				ViewUtils.hideSoftKeyboard(SearchAddressActivity.this,
						keywordInput);
				keywordInput.setText("");
			} else {
				keywordInput.setText(companyCity);
				keywordInput.setSelection(companyCity.length());
				searchPoi(companyCity, city);
			}
			break;
		case R.id.map_toggle:
			// Showing the map hides both the image list and the base list view, and fills the
			// input with the last fix's address.
			if (!showingMap) {
				mapContainer.setVisibility(View.VISIBLE);
				listView3.setVisibility(View.GONE);
				listViewHelper.getView().setVisibility(View.GONE);
				keywordInput.setText(currentAddress);
				ViewUtils.showSoftKeyboard(SearchAddressActivity.this,
						keywordInput);
				toggleButton.setBackgroundResource(R.drawable.list_icon);
			} else {
				mapContainer.setVisibility(View.GONE);
				listView3.setVisibility(View.VISIBLE);
				listViewHelper.getView().setVisibility(View.VISIBLE);
				toggleButton.setBackgroundResource(R.drawable.map_icon);
			}
			// Flipped after either branch, so each tap alternates between the map and the list.
			showingMap = !showingMap;
			break;
		case R.id.map_sure:
			// Returns currentLocation, which is null until a reverse geocode has succeeded.
			Intent intent2 = new Intent(SearchAddressActivity.this,
					SelectAddressActivity.class);
			intent2.putExtra(AppConfig.SEARCH_ADDRESS_KEY, currentLocation);
			setResult(RESULT_OK, intent2);
			finish();
			break;
		case R.id.map_cancel:
			// Re-centres the map on the last fix and reverse-geocodes it again, so the panel shows
			// the current place once more. The GeoCoder is created once and reused.
			LatLng latLng = new LatLng(currentLat, currentLng);
			mapStatus = new MapStatus.Builder().target(currentLatLng).build();
			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			baiduMap.setMapStatus(mapStatusUpdate);

			if (geoCoder == null)
				geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(this);
			geoCoder.reverseGeoCode(reverseGeoOption.location(latLng));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取地理编码结果
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	/**
	 * 反地理编码
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Only a successful result updates the panel; a null or failed result just shows a toast.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

			result.getBusinessCircle();
			nearbyPois = result.getPoiList();
			reverseGeoLocation = new LocationDto();
			reverseGeoLocation.setName(result.getAddress());
			reverseGeoLocation.setCity(city);
			// Street and number are joined with no separator; for example, street "S" and number
			// "12" give "S12".
			reverseGeoLocation.setAddress(result.getAddressDetail().street
					+ result.getAddressDetail().streetNumber);
			reverseGeoLocation
					.setLatitude(String.valueOf(result.getLocation().latitude));
			reverseGeoLocation
					.setLongitude(String
							.valueOf(result.getLocation().longitude));
			// This becomes the place that map_sure returns.
			currentLocation = reverseGeoLocation;
			if (nearbyPois != null) {
				// Fills up to three rows from the first POIs. With one POI only row 1 changes, so
				// rows 2 and 3 keep their earlier text and coordinates.
				if (nearbyPois.size() == 1) {

					poi1NameView.setText(nearbyPois.get(0).name);
					poi1AddressView.setText(nearbyPois.get(0).address);
					poi1LatLng = nearbyPois.get(0).location;
				} else if (nearbyPois.size() == 2) {
					poi1NameView.setText(nearbyPois.get(0).name);
					poi2NameView.setText(nearbyPois.get(1).name);
					poi1AddressView.setText(nearbyPois.get(0).address);
					poi2AddressView.setText(nearbyPois.get(1).address);
					poi1LatLng = nearbyPois.get(0).location;
					poi2LatLng = nearbyPois.get(1).location;
				} else if (nearbyPois.size() > 2) {
					poi1NameView.setText(nearbyPois.get(0).name);
					poi2NameView.setText(nearbyPois.get(1).name);
					poi3NameView.setText(nearbyPois.get(2).name);
					poi1AddressView.setText(nearbyPois.get(0).address);
					poi2AddressView.setText(nearbyPois.get(1).address);
					poi3AddressView.setText(nearbyPois.get(2).address);
					poi1LatLng = nearbyPois.get(0).location;
					poi2LatLng = nearbyPois.get(1).location;
					poi3LatLng = nearbyPois.get(2).location;
				}

				currentAddressView.setText("[当前]" + result.getAddress());
				currentStreetView.setText(result.getAddressDetail().street);
				reverseLatLng = result.getLocation();
				// Rebuilt from scratch, so index i matches nearbyPois index i and the rows shown
				// above.
				poiLocations.clear();
				for (int i = 0; i < nearbyPois.size(); i++) {
					LocationDto locationDto = new LocationDto();
					PoiInfo poiInfo = nearbyPois.get(i);
					locationDto.setAddress(poiInfo.address);
					locationDto.setName(poiInfo.name);
					locationDto.setCity(poiInfo.city);
					if (poiInfo.location != null) {
						locationDto.setLatitude(String
								.valueOf(poiInfo.location.latitude));
						locationDto.setLongitude(String
								.valueOf(poiInfo.location.longitude));
					} else {
						locationDto.setLatitude("");
						locationDto.setLongitude("");
					}
					poiLocations.add(locationDto);
				}

				// Listeners are attached only when the POI list is non-null, so the rows do
				// nothing before that.
				currentRow.setOnClickListener(poiRowClickListener);
				poi1Row.setOnClickListener(poiRowClickListener);
				poi2Row.setOnClickListener(poiRowClickListener);
				poi3Row.setOnClickListener(poiRowClickListener);
			}
		} else {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSuccess(Object object) {
		// The application callback delivers a BDLocation here; any other type would fail this
		// cast.
		BDLocation mCurrentLocation = (BDLocation) object;
		currentLat = mCurrentLocation.getLatitude();
		currentLng = mCurrentLocation.getLongitude();

		// Kept for the map toggle, which copies it into the input field.
		currentAddress = mCurrentLocation.getAddrStr();
		currentAddressView.setText("[当前]" + mCurrentLocation.getAddrStr());
		// Street and number are joined with no separator, as in the reverse geocode result.
		currentStreetView.setText(mCurrentLocation.getStreet()
				+ mCurrentLocation.getStreetNumber());
		LatLng latLng = new LatLng(currentLat, currentLng);

		currentLatLng = latLng;
		// Any exception while moving the map is ignored, so the reverse geocode below still
		// starts.
		try {
			mapStatus = new MapStatus.Builder().target(currentLatLng).build();
			if (null != mapStatus)
				mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			if (null != baiduMap && null != mapStatusUpdate)
				baiduMap.setMapStatus(mapStatusUpdate);
		} catch (Exception e) {

		}
		// Created lazily and shared with map_cancel; the listener is set each time before the
		// call.
		if (geoCoder == null)
			geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// The result arrives in onGetReverseGeoCodeResult.
		geoCoder.reverseGeoCode(reverseGeoOption.location(currentLatLng));
	}

	/**
	 * Location failures are ignored; the panel keeps whatever it showed before.
	 */
	@Override
	public void onFailure(Object msg) {
	}

	@Override
	public void onCancel(Object msg) {
	}

}
