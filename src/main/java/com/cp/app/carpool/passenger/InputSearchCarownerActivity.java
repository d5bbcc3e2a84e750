/*
 * Collects a ride search made of start and end places, cities, a time and a passenger count, then
 * opens SearchCarOwnerListActivity with it. Places and coordinates may come filled in from the
 * launching intent. Picking a place or city starts another activity with request code 1 to 4, and
 * onActivityResult updates the matching label and coordinates. The search button passes only when
 * validateInput finds every field filled and, when both places were picked here, the start and end
 * cities fit the bizType rule.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.callback.CompleteCallback;
import com.cp.app.dto.LocationDto;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.CityViewActivity;
import com.cp.app.widget.view.abwheel.AbWheelDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一步找车
 *
 */
public class InputSearchCarownerActivity extends BaseActivity implements OnClickListener, CompleteCallback {

	private TextView titleView;

	private TextView searchTextView;

	/** 返回按钮View */
	private View backView;
	/** 搜索按钮View */
	private View searchView;

	private TextView timeView;

	private TextView goLocationView;
	private TextView toLocationView;

	private TextView passengerNumView;

	private TextView goCityView;

	private TextView toCityView;

	/**
	 * One field reused for every activity this screen launches.
	 */
	private Intent intent;

	/**
	 * Set only by picker results, so it stays null when the place text came from the intent; in
	 * that case validateInput skips the city rule.
	 */
	private LocationDto goLocation;

	private LocationDto toLocation;

	private int bizType;

	/**
	 * Starts as an intent extra and is overwritten by a picked place; it stays null if neither
	 * gives a value.
	 */
	private String goLat;

	private String goLng;

	private String toLat;

	private String toLng;

	private RelativeLayout tripBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_carpool_view);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_center_view);

		backView = findViewById(R.id.title_left_view);
		searchView = findViewById(R.id.title_right_view);
		searchTextView = (TextView) findViewById(R.id.btn_right);

		timeView = (TextView) findViewById(R.id.input_time);

		goLocationView = (TextView) findViewById(R.id.input_from_location);
		toLocationView = (TextView) findViewById(R.id.input_to_location);

		passengerNumView = (TextView) findViewById(R.id.input_passenger_num);

		toCityView = (TextView) findViewById(R.id.input_to_city);
		goCityView = (TextView) findViewById(R.id.input_from_city);

		tripBar = (RelativeLayout) findViewById(R.id.trip_bar);

		titleView.setText(getIntent().getStringExtra("trip"));

		searchView.setVisibility(View.VISIBLE);
		searchTextView.setText("搜索");

		// Both city labels default to the user's current city. They only limit the address search,
		// and validateInput never reads them.
		goCityView.setText(AppPrefs.getCurUserCity(this));
		toCityView.setText(AppPrefs.getCurUserCity(this));

		backView.setOnClickListener(this);
		searchView.setOnClickListener(this);

		timeView.setOnClickListener(this);
		goLocationView.setOnClickListener(this);
		toLocationView.setOnClickListener(this);
		passengerNumView.setOnClickListener(this);
		toCityView.setOnClickListener(this);
		goCityView.setOnClickListener(this);

		// Fills in text only; no LocationDto is built from these extras.
		goLocationView.setText(getIntent().getStringExtra("goLocation"));
		toLocationView.setText(getIntent().getStringExtra("toLocation"));

		goLat = getIntent().getStringExtra("goLat");
		goLng = getIntent().getStringExtra("goLng");
		toLat = getIntent().getStringExtra("toLat");
		toLng = getIntent().getStringExtra("toLng");

		// biztypeid picks the bar colour for 2, 3 and 4. Any other value keeps the layout colour
		// and skips the city rule in validateInput.
		bizType = getIntent().getIntExtra("biztypeid", 0);
		if (bizType == 2) {
			tripBar.setBackgroundResource(R.color.head_bg_1bb48f);
		} else if (bizType == 3) {
			tripBar.setBackgroundResource(R.color.head_bg_fdb316);
		} else if (bizType == 4) {
			tripBar.setBackgroundResource(R.color.head_bg_fb6c78);
		}
	}

	@Override
	public void onRequestSuccess(int requestId, Object jsonObject) {

	}

	@Override
	public void onRequestError(int requestId, VolleyError error) {

	}

	@Override
	public void onClick(View v) {
		List<String> data;
		switch (v.getId()) {
		case R.id.title_left_view:
			finish();
			break;
		case R.id.title_right_view:
			// Opens the result list only after validateInput passes. Coordinates are forwarded as
			// strings and may be null if no place was picked and none came in the intent.
			if (validateInput()) {
				intent = new Intent(this, SearchCarOwnerListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("trip", titleView.getText().toString());
				bundle.putString("goLocation", goLocationView.getText()
						.toString());
				bundle.putString("toLocation", toLocationView.getText()
						.toString());
				bundle.putString("goLat", goLat);
				bundle.putString("goLng", goLng);
				bundle.putString("toLat", toLat);
				bundle.putString("toLng", toLng);
				// Reads biztypeid from the intent again, which gives the same value as bizType.
				bundle.putInt("biztypeid", getIntent().getIntExtra("biztypeid",
						0));
				bundle.putString("passenger_num", passengerNumView.getText()
						.toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.input_time:
			// The wheel picker writes the chosen time into timeView; its completion callback,
			// onComplete, does nothing.
			AbWheelDialogs.showTimePicker(getLayoutInflater(), timeView, this, false, false);
			break;
		case R.id.input_from_location:
			// Limits the address search to the start-city label and tags it "_start"; request code
			// 1 sends the result to case 1 of onActivityResult.
			intent = new Intent(this, SearchAddressActivity.class);
			intent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, goCityView.getText()
					.toString());
			intent.putExtra(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_start");
			startActivityForResult(intent, 1);
			break;
		case R.id.input_to_location:
			intent = new Intent(this, SearchAddressActivity.class);
			intent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, toCityView.getText()
					.toString());
			intent.putExtra(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_end");
			startActivityForResult(intent, 2);
			break;
		case R.id.input_from_city:
			intent = new Intent(this, CityViewActivity.class);
			// Request codes 3 and 4 tell a start-city pick from an end-city pick.
			startActivityForResult(intent, 3);
			break;
		case R.id.input_to_city:
			intent = new Intent(this, CityViewActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.input_passenger_num:
			// Copies the passenger_num resource array into a list for the wheel dialog, which
			// writes the chosen entry into passengerNumView.
			data = new ArrayList<String>();
			String[] demo2 = getResources().getStringArray(R.array.passenger_num);
			for (int i = 0; i < demo2.length; i++) {
				data.add(demo2[i]);
			}
			DialogHelper.showWheelPickerDialog(this, passengerNumView, data);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A pick that returns no data changes nothing, and a result
		// without a LocationDto leaves the label and coordinates unchanged.
		switch (requestCode) {
		case 1:
			if (data != null) {
				goLocation = (LocationDto) data
						.getSerializableExtra(AppConfig.SEARCH_ADDRESS_KEY);
				if (goLocation != null) {
					goLocationView.setText(goLocation.getName());
					goLat = goLocation.getLatitude();
					goLng = goLocation.getLongitude();
				}

			}
			break;
		case 2:
			if (data != null) {
				toLocation = (LocationDto) data
						.getSerializableExtra(AppConfig.SEARCH_ADDRESS_KEY);
				if (toLocation != null) {
					toLocationView.setText(toLocation.getName());
					toLat = toLocation.getLatitude();
					toLng = toLocation.getLongitude();
				}
			}
			break;
		case 3:
			if (data != null) {
				// Shows whatever city string the picker returned; this never changes goLocation,
				// so it has no effect on the city rule.
				goCityView.setText(data
						.getStringExtra(AppConfig.SEARCH_CITY_KEY));
			}
			break;
		case 4:
			if (data != null) {
				toCityView.setText(data
						.getStringExtra(AppConfig.SEARCH_CITY_KEY));
			}
			break;
		}

	}

	private boolean validateInput() {
		// Stays false unless a branch passes; each refusal shows its own toast.
		boolean flag = false;
		// If any of the four labels is empty, only the generic input_info toast is shown and the
		// city rule is not reached.
		if (!goLocationView.getText().toString().isEmpty()
				&& !toLocationView.getText().toString().isEmpty()
				&& !timeView.getText().toString().isEmpty()
				&& !passengerNumView.getText().toString().isEmpty()) {
			// Type 4 needs different start and end cities. Types 2 and 3 need the same city, e.g.
			// two points in one city pass for 2 but are refused for 4. Without a picked place on
			// both ends the cities are unknown and the rule is skipped.
			if (goLocation == null || toLocation == null) {
				flag = true;
			} else if (bizType == 4) {
				// Compares the cities stored in the picked LocationDtos, not the city labels.
				if (!goLocation.getCity().equals(toLocation.getCity())) {
					flag = true;
				} else {
					ViewUtils.showToast("长途路线起始地点不能为同一城市");
				}
			} else if (bizType == 2) {
				if (goLocation.getCity().equals(toLocation.getCity())) {
					flag = true;
				} else {
					ViewUtils.showToast("短途路线起始地点必须在同一城市内");
				}
			} else if (bizType == 3) {
				if (goLocation.getCity().equals(toLocation.getCity())) {
					flag = true;
				} else {
					ViewUtils.showToast("包月路线起始地点必须在同一城市内");
				}
			} else {
				// Any other bizType, such as 0 when the extra is missing, passes once all fields
				// are filled.
				flag = true;
			}
		} else {
			ViewUtils.showToast(getResources().getString(R.string.input_info));
		}
		return flag;
	}

	@Override
	public void onComplete() {
	}
}
