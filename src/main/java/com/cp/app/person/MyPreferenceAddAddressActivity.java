/*
 * Provides a form for naming an address and picking its location through SearchAddressActivity,
 * then sends it either as a new address or as an edit of an existing one. An "mAddressInfo" extra
 * supplies the AddressInfoDto being edited. Without extras the screen creates a new address of
 * type "2". isNewAddress chooses between addAddress and saveAddress, and onRequestSuccess uses it
 * again to pick the result. On ret "1", an edit updates AddressInfoCache and returns
 * DEFAULT_RESULT, while an add returns RESULT_OK.
 */
package com.cp.app.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.AddressInfoCache;
import com.cp.app.carpool.passenger.SearchAddressActivity;
import com.cp.app.dto.LocationDto;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.AddressInfoDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.SaveAddressInfo;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MyPreferenceAddAddressActivity extends BaseActivity implements
		OnClickListener {

	private static final String TAG = MyPreferenceAddAddressActivity.class
			.getSimpleName();

	private static final int ADD_REQUEST = 1;
	private static final int SAVE_REQUEST = 2;
	
	private static final String ADD_PATH = "person/address/addaddress";
	private static final String ADD_KEY = "addaddress_map";
	
	private static final String SAVE_PATH = "person/address/saveaddress";
	private static final String SAVE_KEY = "saveaddress_map";
	
	/**
	 * 0 equals Activity.RESULT_CANCELED, so after an edit the caller takes its cancel branch.
	 */
	private static final int DEFAULT_RESULT = 0;

	private EditText addressInput;
	private TextView addressText;
	private TextView actionButton;


	private RequestPersonInfoParamsDto params;
	private RequestAppInfoDto appInfo;
	private Gson gson;
	
	private AddressInfoDto addressInfo;
	private LocationDto selectedLocation;
	private SaveAddressInfo saveAddressInfo;
	private AddressInfoDto addAddressInfo;

	private Bundle extras;

	private String addressName;

	private boolean isNewAddress = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();

	}

	/**
	 * The click listeners are wired and the views looked up here before initViews runs, because
	 * initViews writes into addressInput, addressText and actionButton.
	 */
	private void initLayout() {
		setContentView(R.layout.activity_my_preference_add_address);

		addressInput = (EditText) findViewById(R.id.et_name);
		addressText = (TextView) findViewById(R.id.tv_address);

		TextView titleTxt = (TextView) findViewById(R.id.title);
		actionButton = (TextView) findViewById(R.id.text);

		titleTxt.setText(R.string.title_my_preference_address);

		findViewById(R.id.right_button).setVisibility(View.VISIBLE);
		findViewById(R.id.right_button).setOnClickListener(this);
		findViewById(R.id.left_button).setOnClickListener(this);
		
		findViewById(R.id.tv_address).setOnClickListener(this);


		initViews();
	}

	private void initViews() {
		// 获取初始值以显示
		extras = getIntent().getExtras();
		// With extras, addressInfo must be non-null. Types "0" and "1" lock the name field. For
		// example, type "1" with a null addressid becomes an add with the add label. A type "2"
		// address, or one that has an id, becomes a save and shows its address.
		if (extras != null) {
			actionButton.setText(R.string.my_preference_save_address);
			addressInfo = (AddressInfoDto) extras
					.getSerializable("mAddressInfo");
			if (isEditMode()) {
				addressInput.setFocusable(false);
				if (addressInfo.getAddressid() == null) {
					isNewAddress = true;
					actionButton.setText(R.string.my_preference_add_btn);
				} else {
					isNewAddress = false;
					addressText.setText(addressInfo.getAddress());
				}
			} else {
				isNewAddress = false;
				addressText.setText(addressInfo.getAddress());
			}
			addressInput.setText(addressInfo.getAddressname());
			// Puts the cursor after the prefilled name.
			addressInput.setSelection(addressInput.length());
		} else {
			isNewAddress = true;
			actionButton.setText(R.string.my_preference_add_btn);
		}
	}

	private boolean isEditMode() {
		// Needs addressInfo and its addresstype to be non-null whenever extras are present.
		return extras != null && (addressInfo.getAddresstype().equals("1") || addressInfo.getAddresstype().equals("0"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.right_button:
			submit();
			break;
		case R.id.tv_address:
			Intent aIntent = new Intent(this, SearchAddressActivity.class);
				// Types "0" and "1" open the search as "_end" and others as "_start". Either way
				// the search gets the user's current city from AppPrefs.
				if (isEditMode()) {
					aIntent.putExtra(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_end");
				}else{
					aIntent.putExtra(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_start");
				}
				if(addressText.getText().toString().trim().isEmpty()||
						addressText.getText().toString().trim().equals(getResources().getString(R.string.empty_address))){
					aIntent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, AppPrefs.getCurUserCity(this));
				}else{
					aIntent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, AppPrefs.getCurUserCity(this));
				}
				
			startActivityForResult(aIntent,ADD_REQUEST);
			break;
		default:
			break;
		}
	}

	private void submit() {
		addressName = addressInput.getText().toString().trim();
		String tmp = addressText.getText().toString().trim();
		
		// A missing name shows the name prompt even when the address is also missing. The address
		// prompt appears only when a name exists but the address text is blank or equals the
		// empty_address placeholder.
		if(addressName.isEmpty()||tmp.isEmpty()||tmp.equals(getResources().getString(R.string.empty_address))){
				if(!addressName.isEmpty()){
					ViewUtils.showToast("请选择地址");
				}else{
					ViewUtils.showToast("名称不能为空");
				}
				}else{
			// Created once and shared by both requests.
			if(params==null){
				params = new RequestPersonInfoParamsDto();
			}
			if(appInfo==null){
				appInfo = AppInfoProvider.getAppInfo();
			}
			if (gson == null) {
				gson = new Gson();
			}
			if (isNewAddress) {
				addAddress();
			} else {
				saveAddress();
			}
		}
		
		
		}
	
	private void saveAddress(){
		if(saveAddressInfo==null){
			saveAddressInfo = params.new SaveAddressInfo();
		}
		// A location picked in this session replaces the stored one, and otherwise the original
		// address and coordinates are sent again. The addressid always comes from addressInfo, so
		// the edit targets the same record.
		if (selectedLocation != null) {
			saveAddressInfo.setAddress(selectedLocation.getAddress());
			saveAddressInfo.setLat(selectedLocation.getLatitude());
			saveAddressInfo.setLng(selectedLocation.getLongitude());
		} else {
			saveAddressInfo.setAddress(addressInfo.getAddress());
			saveAddressInfo.setLat(addressInfo.getLat());
			saveAddressInfo.setLng(addressInfo.getLng());
		}
		saveAddressInfo.setAddressid(addressInfo.getAddressid());
		saveAddressInfo.setAddressname(addressInput.getText().toString().trim());
		params.setApp_info(appInfo);
		params.setSaveaddress_info(saveAddressInfo);
		String json = gson.toJson(params);
		Map<String,String> map = new HashMap<String,String>();
		map.put(SAVE_KEY, json);
		requestGet(SAVE_REQUEST, SAVE_PATH, map, CommonRetParamsDto.class);
	}

	private void addAddress() {
		if(addAddressInfo==null){
			addAddressInfo = new AddressInfoDto();
		}
		// Expects selectedLocation to have been set by onActivityResult from the picker.
		addAddressInfo.setAddress(selectedLocation.getAddress());
		// An incoming address keeps its type, such as "0" or "1", and a screen opened without
		// extras sends type "2".
		if(extras != null){
			addAddressInfo.setAddresstype(addressInfo.getAddresstype());
		}else{
			addAddressInfo.setAddresstype("2");
		}
		addAddressInfo.setAddressname(addressName);
		addAddressInfo.setLat(selectedLocation.getLatitude());
		addAddressInfo.setLng(selectedLocation.getLongitude());		
		params.setApp_info(appInfo);
		params.setAddaddress_info(addAddressInfo);
		
		String json = gson.toJson(params);
		Map<String,String> map = new HashMap<String,String>();
		map.put(ADD_KEY, json);
		requestGet(ADD_REQUEST, ADD_PATH, map, CommonRetParamsDto.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without data nothing changes. With data, getExtras must be non-null, and
		// selectedLocation is stored for any result code, but the address text is updated only on
		// RESULT_OK.
		if (data != null) {
			selectedLocation = (LocationDto) data.getExtras()
					.getSerializable(AppConfig.SEARCH_ADDRESS_KEY);
			switch (resultCode) {
			case RESULT_OK:
				addressText.setText(selectedLocation.getAddress());
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestSuccess(int requestId, Object response) {
		// Add and save responses are handled the same way, and isNewAddress picks the branch. Any
		// ret other than "1" leaves the screen open without a message.
		if (response instanceof CommonRetParamsDto) {
			if (((CommonRetParamsDto) response).getRet().equals("1")) {
				if (!isNewAddress) {
					// Copies the values that were sent back into addressInfo, so the cache holds
					// the edited address.
					addressInfo.setAddressname(saveAddressInfo.getAddressname());
					addressInfo.setAddress(saveAddressInfo.getAddress());
					addressInfo.setLat(saveAddressInfo.getLat());
					addressInfo.setLng(saveAddressInfo.getLng());
					AddressInfoCache.getInstance().updateAddressInfo(this, addressInfo);
					
					setResult(DEFAULT_RESULT, new Intent(this,MyPreferenceActivity.class));
					finish();
				}else{
					
					setResult(RESULT_OK,new Intent(this,MyPreferenceActivity.class));
					finish();

				}
			}
		}
	}

	@Override
	protected void onRequestError(int requestId, VolleyError volleyError) {

	}

}
