/*
 * Shows the signed-in user's car-owner profile: driver verification state, whether the driver
 * photo and licence are on file, registered cars and IC cards. Creating the view requests the
 * carowner endpoint. When ret is "1", the verification is written to UserInfoDao, the photo flags
 * to AppPrefs, and cars and cards are upserted into the xUtils database, after which the displayed
 * lists are reloaded from it. Buttons and list taps open AddCarInfoActivity or
 * AddIcCardInfoActivity for a result, and onActivityResult then either repeats the server request
 * or only rereads the database. The two adapters share their lists with this class, so each change
 * is followed by notifyDataSetChanged.
 */
package com.cp.app.person.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import log.Logger;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.DriveValidInfoForAidUserUpdateDone;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.ResponseIcCardInfo;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponseCarInfoDto;
import com.cp.app.dto.person.ResponseCarOwnerInfoDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnerInfoAddFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "OwnerInfoAddFragment";

	/**
	 * Action id passed to requestGet and matched again in onRequestSuccess.
	 */
	private static final int REQUEST_CAR_INFO = 1;
	private static final int REQUEST_ADD_CAR = 5;
	private static final int REQUEST_EDIT_CAR_OWNER = 6;
	private static final int REQUEST_ADD_IC_CARD = 7;
	/**
	 * Must stay 8, because IcCardItemClickListener starts the IC card editor with a literal 8
	 * rather than this constant.
	 */
	private static final int REQUEST_EDIT_IC_CARD = 8;

	private static final String CAR_OWNER_MAP_KEY = "carowner_map";
	private static final String CAR_OWNER_URL = "person/car/carowner";

	private LinearLayout stateLayout;
	private TextView stateText;
	private TextView stateDetailText;
	private ImageView driverPhotoView;
	private ImageView driverLicenceView;
	private ListView carOwnerListView;
	private View rootView;

	private ListView icCardListView;
	/**
	 * Read directly by IcCardAdapter; it is filled in onCreateView before initViews creates that
	 * adapter.
	 */
	String bankNames [];
	private CarOwnerAdapter carOwnerAdapter;
	private List<ResponseCarOwnerInfoDto> carOwnerDbList;
	/**
	 * The list the car-owner adapter displays. Database results are copied into it rather than
	 * replacing it, so the adapter keeps seeing the same list.
	 */
	private List<ResponseCarOwnerInfoDto> carOwners;
	private List<ResponseIcCardInfo> icCardDbList;
	/**
	 * Shared with IcCardAdapter and IcCardItemClickListener, which index it by row position.
	 */
	List<ResponseIcCardInfo> icCards;
	private IcCardAdapter icCardAdapter;

	private RequestPersonInfoParamsDto requestParams = null;
	private Gson gson;
	private RequestAppInfoDto appInfo;
	private PersonInfoAddActivity personInfoActivity;
	private DbUtils dbUtils;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		personInfoActivity = (PersonInfoAddActivity) activity;
		// Database handle taken from the app-wide AppContext; every load and upsert in this
		// fragment goes through it, so it must be set before onCreateView runs.
		dbUtils = AppContext.db;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 rootView = inflater.inflate(R.layout.fragment_owner_info_add, null);
		// Must come before initViews so IcCardAdapter can resolve bank names once rows are drawn.
		bankNames = getResources().getStringArray(R.array.bank_name);
		initViews();
		// Each time the view is created, the car-owner data is requested from the server again.
		loadData();
		return rootView;
	}


	/**
	 * State "0" means under review, and "2" means rejected, with the server's note shown as the
	 * detail. Any other state, including null, hides the hint.
	 */
	private void showDriveValidState(DriveValidInfoForAidUserUpdateDone info) {
		if ("0".equals(info.getState_valid())){
			stateLayout.setVisibility(View.VISIBLE);
			stateDetailText.setVisibility(View.VISIBLE);
			stateText.setText("审核中");
			stateDetailText.setText("您的车主身份正在审核中...");
		}else if ("2".equals(info.getState_valid())){
			stateLayout.setVisibility(View.VISIBLE);
			stateDetailText.setVisibility(View.VISIBLE);
			stateText.setText("审核未通过");
			stateDetailText.setText(info.getNote_valid());
		}else{
			stateLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		stateText = (TextView) rootView.findViewById(R.id.driver_state_text);
		stateText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		stateLayout = (LinearLayout) rootView
				.findViewById(R.id.driver_state_hint);
		stateDetailText = (TextView) rootView
				.findViewById(R.id.driver_state_detail_text);

		driverPhotoView = (ImageView) rootView
				.findViewById(R.id.info_add_driver_photo_state);
		driverLicenceView = (ImageView) rootView
				.findViewById(R.id.info_add_driver_licence_state);
		carOwnerListView = (ListView) rootView.findViewById(R.id.car_owner_list);
		carOwnerListView.setOnItemClickListener(this);
		rootView.findViewById(R.id.request_for_check_car_info).setOnClickListener(this);
		rootView.findViewById(R.id.request_for_check_iccard_info).setOnClickListener(this);
		icCardListView = (ListView) rootView.findViewById(R.id.ic_card_info);
		// The lists and adapters are created here, so loadCarOwnersFromDb, loadIcCardsFromDb and
		// onRequestSuccess must not run before onCreateView.
		icCards = new ArrayList<>();
		icCardAdapter = new IcCardAdapter(this,getActivity(), icCards);
		icCardListView.setAdapter(icCardAdapter);
		
		icCardListView.setOnItemClickListener(new IcCardItemClickListener(this));

		carOwners = new ArrayList<>();
		carOwnerAdapter = new CarOwnerAdapter(getActivity(), carOwners);
		carOwnerListView.setAdapter(carOwnerAdapter);
	}

	/**
	 * Sets the two photo icons from the flags that onRequestSuccess saved in AppPrefs, without a
	 * server call.
	 */
	public void refreshPhotoStates() {
		setPhotoIcon(driverPhotoView, AppPrefs.isDriverHd(context));
		setPhotoIcon(driverLicenceView, AppPrefs.isDriverLicence(context));
	}

	private void loadData() {
		requestCarOwner();
	}

	public void requestCarOwner() {
		// Request helpers are made on first use and reused, and app info is fetched once and kept.
		// Only app_info is filled in; the JSON goes out under CAR_OWNER_MAP_KEY, and the reply is
		// handled in onRequestSuccess under REQUEST_CAR_INFO.
		if (requestParams == null) {
			requestParams = new RequestPersonInfoParamsDto();
		}
		if (appInfo == null) {
			appInfo = AppInfoProvider.getAppInfo();
		}
		if (gson == null) {
			gson = new Gson();
		}
		requestParams.setApp_info(appInfo);
		final String requestInfoString = gson.toJson(requestParams);


		Map<String, String> params = new HashMap<String, String>();
		params.put(CAR_OWNER_MAP_KEY, requestInfoString);
		requestGet(REQUEST_CAR_INFO, CAR_OWNER_URL, params,
				ResponseCarInfoDto.class);
	}


	public void setPhotoIcon(ImageView view, boolean valid) {
		if (valid) {
			view.setImageResource(R.drawable.ic_photo_completed);
		} else {
			view.setImageResource(R.drawable.ic_photo_uncompleted);
		}
	}

	/**
	 * Rebuilds icCards from every stored card, with no user filter. Both branches notify the
	 * adapter, so an empty table shows an empty list.
	 */
	private void loadIcCardsFromDb(){
		try {
			icCards.clear();
			icCardDbList = dbUtils.findAll(Selector
					.from(ResponseIcCardInfo.class));
			if (icCardDbList != null && icCardDbList.size() > 0) {
				icCards.addAll(icCardDbList);
				icCardAdapter.notifyDataSetChanged();
			}else {
				icCardAdapter.notifyDataSetChanged();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like loadIcCardsFromDb but keeps only rows whose aid equals the current user id from
	 * AppPrefs.
	 */
	public void loadCarOwnersFromDb(){
		try {
			carOwners.clear();
			carOwnerDbList = dbUtils.findAll(Selector
					.from(ResponseCarOwnerInfoDto.class).where("aid", "=", AppPrefs.getUserId(context)));
			if (carOwnerDbList != null && carOwnerDbList.size() > 0) {
				carOwners.addAll(carOwnerDbList);
				carOwnerAdapter.notifyDataSetChanged();
			}else {
				carOwnerAdapter.notifyDataSetChanged();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.request_for_check_car_info:
            Intent intent = new Intent(getActivity(), AddCarInfoActivity.class);
            Bundle bundle = new Bundle();
            // The number of cars already listed is passed as indexIcon, e.g. 2 when two cars are
            // shown.
            bundle.putInt("indexIcon",carOwners.size());
            intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_ADD_CAR);
			break;


		case R.id.request_for_check_iccard_info:
			startActivityForResult(new Intent(getActivity(), AddIcCardInfoActivity.class), REQUEST_ADD_IC_CARD);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position indexes carOwners directly; this list has no header row.
		ResponseCarOwnerInfoDto carOwner = carOwners.get(position);
		Intent intent = new Intent(getActivity(), AddCarInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ownerInfo", carOwner);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_EDIT_CAR_OWNER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are not checked, so the refresh runs even when the editor was
		// cancelled.
		switch (requestCode) {
		case REQUEST_EDIT_CAR_OWNER:
			// After a car is edited, only the database is reread; no server request is made.
			loadCarOwnersFromDb();
			break;
        case REQUEST_ADD_IC_CARD:
        case REQUEST_ADD_CAR:
            // Adding a car or a card refetches everything from the server, which resyncs both
            // lists and the verification state.
            requestCarOwner();
            break;
		case REQUEST_EDIT_IC_CARD:
			loadIcCardsFromDb();
			break;

        default:
            break;
		}
	}


    @Override
    protected void onRequestSuccess(int actionId, Object response) {
        switch (actionId) {
            case REQUEST_CAR_INFO:
                // Any other response type for this action is ignored.
                if (response instanceof ResponseCarInfoDto) {
                    ResponseCarInfoDto resultObj = (ResponseCarInfoDto) response;
                    // Only ret "1" is processed. Any other value leaves the screen unchanged, and
                    // a null ret throws.
                    if (resultObj.getRet().equals("1")) {
                        if (resultObj.getCar_info().getDrivervalid_info() != null) {
                            Logger.log(resultObj.getCar_info().getDrivervalid_info());
                            // The verification fields are copied into the cached user info and
                            // saved through UserInfoDao before the hint is updated.
                            UserInfoDtoForNewDone info = UserInfoDao.getInstance().getUserInfo();
                            info.setName_valid(resultObj.getCar_info().getDrivervalid_info().getName_valid());
                            info.setNote_valid(resultObj.getCar_info().getDrivervalid_info().getNote_valid());
                            info.setState_valid(resultObj.getCar_info().getDrivervalid_info().getState_valid());
                            UserInfoDao.getInstance().updateUserInfo(info);
                            showDriveValidState(resultObj.getCar_info().getDrivervalid_info());
                        }
                        // Only "1" marks the licence as present; any other value shows the
                        // uncompleted icon. Each flag is also stored in AppPrefs for
                        // refreshPhotoStates.
                        if (resultObj.getCar_info().getCarphoto_info().getDriverlicence().equals("1")) {
                            setPhotoIcon(driverLicenceView, true);
                            AppPrefs.setDriverLicence(context, true);
                        } else {
                            setPhotoIcon(driverLicenceView, false);
                            AppPrefs.setDriverLicence(context, false);
                        }

                        if (resultObj.getCar_info().getCarphoto_info().getDriverphoto().equals("1")) {
                            setPhotoIcon(driverPhotoView, true);
                            AppPrefs.setDriverHd(context, true);
                        } else {
                            setPhotoIcon(driverPhotoView, false);
                            AppPrefs.setDriverHd(context, false);
                        }

                        try {
                            // Upsert keyed by mycarid. A car that is already stored takes the
                            // saved row's id before update, so it overwrites that row; otherwise
                            // it is saved as new. E.g. a returned car whose mycarid matches a row
                            // with id 4 gets id 4 and replaces that row.
                            for (ResponseCarOwnerInfoDto result: resultObj.getCar_info().getCar_list()){
                                ResponseCarOwnerInfoDto saved = dbUtils.findFirst(Selector.from(ResponseCarOwnerInfoDto.class).where("mycarid", "=", result.getMycarid()));
                                if (saved == null){
                                    dbUtils.save(result);
                                }else {
                                    result.setId(saved.getId());
                                    dbUtils.update(result);
                                }
                            }
                            // The list is rebuilt from the database, filtered to the current
                            // user's aid, not from the response. If no rows match, carOwners keeps
                            // its previous content.
                            carOwnerDbList = dbUtils.findAll(Selector
                                    .from(ResponseCarOwnerInfoDto.class).where("aid", "=", AppPrefs.getUserId(context)));
                            if (carOwnerDbList != null && carOwnerDbList.size() > 0) {
                                carOwners.clear();
                                carOwners.addAll(carOwnerDbList);
                                carOwnerAdapter.notifyDataSetChanged();
                            }

                            // The same upsert for IC cards, keyed by infoid.
                            for (ResponseIcCardInfo result: resultObj.getCar_info().getMy_extinfo()){
                                ResponseIcCardInfo saved = dbUtils.findFirst(Selector.from(ResponseIcCardInfo.class).where("infoid", "=", result.getInfoid()));
                                if (saved == null){
                                    dbUtils.save(result);
                                }else {
                                    result.setId(saved.getId());
                                    dbUtils.update(result);
                                }
                            }
                            // Reloaded from all stored cards with no aid filter; an empty table
                            // leaves icCards as it was.
                            icCardDbList = dbUtils.findAll(Selector
                                    .from(ResponseIcCardInfo.class));
                            if (icCardDbList != null && icCardDbList.size() > 0) {
                                icCards.clear();
                                icCards.addAll(icCardDbList);
                                icCardAdapter.notifyDataSetChanged();
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request failures are not shown, and the views keep their previous content.
     */
    @Override
    protected void onRequestError(int actionId, VolleyError error) {

    }
}
