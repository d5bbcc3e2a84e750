/*
 * Shows a Baidu map centred on a fixed point and describes the place under the map centre.
 * onCreate initialises the map SDK before inflating the layout, then isLoadingEnabled wires the
 * views, centres the map at zoom 16 and starts a reverse geocode of that point. When a touch ends,
 * the map's current centre becomes the target and a new GeoCoder geocodes it.
 * onGetReverseGeoCodeResult writes the street, the full address and up to three nearby points of
 * interest, hiding the rows left empty. The map view's pause, resume and destroy follow the
 * activity's.
 */
package com.cp.app.widget.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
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
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.util.ViewUtils;

import java.util.List;

public class MapViewActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, OnMapTouchListener
{

	private MapView mapView;
	private View backButton;
	/**
	 * Fixed start point as latitude and longitude, used until the user moves the map.
	 */
	private LatLng defaultLocation;
	private LatLng touchLocation;
	private MapStatus mapStatus;
	private MapStatusUpdate mapStatusUpdate;
	private BaiduMap baiduMap;
	private GeoCoder geoCoder;
	/**
	 * A single option object; location() is called on it before each request to set the point.
	 */
	private ReverseGeoCodeOption reverseGeoCodeOption;
	private TextView currentAddressText;
	private TextView streetText;
	private TextView poi1NameText;
	private TextView poi2NameText;
	private TextView poi3NameText;
	private TextView poi1AddressText;
	private TextView poi2AddressText;
	private TextView poi3AddressText;
	private List<PoiInfo> poiList;
	private LatLng currentLocation;
	private LatLng poi1Location;
	private LatLng poi2Location;
	private LatLng poi3Location;
	private View poi1Layout;
	private View poi2Layout;
	private View poi3Layout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The SDK is initialised with the application context before setContentView inflates the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_view);
		mapView = (MapView) findViewById(R.id.bdmapView);
		geoCoder = GeoCoder.newInstance();
		reverseGeoCodeOption = new ReverseGeoCodeOption();
		isLoadingEnabled();
	}

	private void isLoadingEnabled()
	{
		defaultLocation = new LatLng(31.231833, 121.397592);
		backButton = findViewById(R.id.barLeftButton);
		currentAddressText = (TextView) findViewById(R.id.tv_current_address);
		streetText = (TextView) findViewById(R.id.tv_street);
		poi1NameText = (TextView) findViewById(R.id.tv_poi_name_1);
		poi2NameText = (TextView) findViewById(R.id.tv_poi_name_2);
		poi3NameText = (TextView) findViewById(R.id.tv_poi_name_3);
		poi1AddressText = (TextView) findViewById(R.id.tv_poi_address_1);
		poi2AddressText = (TextView) findViewById(R.id.tv_poi_address_2);
		poi3AddressText = (TextView) findViewById(R.id.tv_poi_address_3);
		poi1Layout = findViewById(R.id.ll_poi_layout_1);
		poi2Layout = findViewById(R.id.ll_poi_layout_2);
		poi3Layout = findViewById(R.id.ll_poi_layout_3);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		backButton.setOnClickListener(this);
		// Zoom 16 is set only here; the re-centring in onTouch builds a status with a target
		// alone.
		mapStatus = new MapStatus.Builder().target(defaultLocation).zoom(16)
				.build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);
		baiduMap.setOnMapTouchListener(this);
		geoCoder.setOnGetGeoCodeResultListener(this);
		geoCoder.reverseGeoCode(reverseGeoCodeOption.location(defaultLocation));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
		// Releases whichever GeoCoder is current, since onTouch replaces it on each release.
		geoCoder.destroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onRequestSuccess(int actionId, Object obj)
	{
	}

	@Override
	public void onRequestError(int actionId, VolleyError error)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.barLeftButton:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		// Overlays are cleared on every touch event, not only on release.
		baiduMap.clear();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
			// On release, the centre the map has settled at is read back and re-applied, so after
			// a drag the new centre is what gets geocoded.
			touchLocation = baiduMap.getMapStatus().target;
			mapStatus = new MapStatus.Builder().target(touchLocation).build();
			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			baiduMap.setMapStatus(mapStatusUpdate);
			// Each release destroys the previous GeoCoder, then creates a new one and registers
			// this listener before issuing the request.
			geoCoder.destroy();
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(this);
			geoCoder.reverseGeoCode(reverseGeoCodeOption
					.location(touchLocation));
			break;

		default:
			break;
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		// A null result or any error code shows a toast and leaves the earlier text and rows
		// unchanged.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			ViewUtils.showToast("抱歉，未能找到结果");
		} else
		{
			result.getBusinessCircle();
			poiList = result.getPoiList();
			// A null or empty street shows a placeholder line instead.
			if (result.getAddressDetail().street == null
					|| "".equals(result.getAddressDetail().street))
			{
				streetText.setText("此地无街道");
			} else
			{
				streetText.setText(result.getAddressDetail().street);
			}
			// A null or empty address is reported as outside the map's recognised range.
			if (result.getAddress() == null || "".equals(result.getAddress()))
			{
				currentAddressText.setText("[当前]已超出地图识别范围");
			} else
			{
				currentAddressText.setText("[当前]" + result.getAddress());
			}
			currentLocation = result.getLocation();
			// One POI shows row 1, two show rows 1 and 2, and three or more show all three rows
			// filled from the first three entries; e.g. five POIs display entries 0, 1 and 2.
			if (poiList != null && poiList.size() > 0)
			{
				if (poiList.size() > 0 && poiList.size() < 3)
				{
					if (poiList.size() == 1)
					{
						poi1NameText.setText(poiList.get(0).name);
						poi1AddressText.setText(poiList.get(0).address);
						poi1Location = poiList.get(0).location;
						poi1Layout.setVisibility(View.VISIBLE);
						poi2Layout.setVisibility(View.GONE);
						poi3Layout.setVisibility(View.GONE);
					}
					if (poiList.size() == 2)
					{
						poi1NameText.setText(poiList.get(0).name);
						poi1AddressText.setText(poiList.get(0).address);
						poi1Location = poiList.get(0).location;
						poi2NameText.setText(poiList.get(1).name);
						poi2AddressText.setText(poiList.get(1).address);
						poi2Location = poiList.get(1).location;
						poi1Layout.setVisibility(View.VISIBLE);
						poi2Layout.setVisibility(View.VISIBLE);
						poi3Layout.setVisibility(View.GONE);
					}
				} else
				{
					// Reached for three or more POIs; entries past index 2 are not shown.
					poi1NameText.setText(poiList.get(0).name);
					poi1AddressText.setText(poiList.get(0).address);
					poi1Location = poiList.get(0).location;
					poi2NameText.setText(poiList.get(1).name);
					poi2AddressText.setText(poiList.get(1).address);
					poi2Location = poiList.get(1).location;
					poi3NameText.setText(poiList.get(2).name);
					poi3AddressText.setText(poiList.get(2).address);
					poi3Location = poiList.get(2).location;
					poi1Layout.setVisibility(View.VISIBLE);
					poi2Layout.setVisibility(View.VISIBLE);
					poi3Layout.setVisibility(View.VISIBLE);
				}
			} else
			{
				// A null or empty POI list hides all three rows.
				poi1Layout.setVisibility(View.GONE);
				poi2Layout.setVisibility(View.GONE);
				poi3Layout.setVisibility(View.GONE);
			}
		}
	}
}
