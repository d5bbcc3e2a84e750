/*
 * Shows a person's profile inside PersonInfoActivity: vehicle counts, a car list, liked items in a
 * grid and the friend controls, and sends a friend-add request. onCreateView must run before
 * anything else, because it binds the views and initData creates the like adapter, request DTO,
 * app info and Gson that later calls use. The public showPersonInfo fills the views from a
 * ResponsePersonInfoDto. A click on the add-friend button serializes a request in
 * requestAddFriend, and onRequestSuccess switches the friend controls according to the server's
 * ret code. The edit and share buttons only delegate to the host activity.
 */
package com.cp.app.person.info;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.FriendInfo;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.SaveLikeInfo;
import com.cp.app.dto.person.ResponsePersonInfoDto;
import com.cp.app.dto.person.ResponsePersonInfoDto.MyCarInfo;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonDetailFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "AssetFragment";
    /**
     * Request code passed to requestGet and matched again in onRequestSuccess to route the reply.
     */
    private static final int REQUEST_FRIEND_ADD = 1;
    /**
     * The single query key under which the whole request DTO is sent as JSON.
     */
    private static final String FRIEND_ADD_MAP_KEY = "friendadd_map";
    private static final String FRIEND_ADD_PATH = "circle/friend/friendadd";
	private View rootView;
    private RequestPersonInfoParamsDto personInfoParams;
    private RequestAppInfoDto appInfo;
    /**
     * Created lazily on the first friend-add click and reused on later clicks, with its fields
     * overwritten each time.
     */
    private FriendInfo friendInfo = null;
    private Gson gson25;
    private Button shareButton;
    private Button editButton;
    private Button addFriendButton;
    private LinearLayout assetLayout;
    private LinearLayout addFriendLayout;
    private LinearLayout likeLayout;
    private GridView likeGrid;
    private UserInfoDtoForNewDone userInfo;
    private FansAdapter helper;
    private TextView busCountView;
    private TextView carCountView;
    private TextView motoCountView;
    private List<String> likeList;
    private ArrayAdapter<String> likeAdapter;
    /**
     * Set in onAttach; every host call in this class relies on it.
     */
    private PersonInfoActivity host;
    private int emptyLikeTextResId = R.string.no_date;
    private ListView carListView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes PersonInfoActivity the only host this fragment accepts; any other
        // activity throws ClassCastException here.
        host = (PersonInfoActivity) activity;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = View.inflate(context, R.layout.fragment_asset_details, null);
		// Views are bound before initData so the like grid exists when its adapter is attached.
		bindViews(rootView);
        initData();
		return rootView;
	}

    private void bindViews(View rootView) {
        busCountView = (TextView) rootView.findViewById(R.id.id_my_buses);
        carCountView = (TextView) rootView.findViewById(R.id.id_my_cars);
        motoCountView = (TextView) rootView.findViewById(R.id.id_my_motos);

        editButton = (Button) rootView.findViewById(R.id.id_change_person_info);
        editButton.setOnClickListener(this);
        shareButton = (Button) rootView.findViewById(R.id.id_share);
        shareButton.setOnClickListener(this);
        addFriendLayout = (LinearLayout) rootView.findViewById(R.id.id_has_add_friend);
        assetLayout = (LinearLayout) rootView.findViewById(R.id.id_asset_layout);

        addFriendButton = (Button) rootView.findViewById(R.id.id_add_friend);
        likeGrid = (GridView) rootView.findViewById(R.id.id_person_like_grid);
        carListView = (ListView) rootView.findViewById(R.id.id_my_car_list);
        addFriendButton.setOnClickListener(this);
        // A transparent selector removes the grid's press highlight.
        likeGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        likeLayout = (LinearLayout) rootView.findViewById(R.id.id_person_like_layout);
    }

    private void initData() {
        likeList = new ArrayList<String>();
        // The adapter wraps likeList itself, so showLikeInfo edits that list in place and only
        // needs notifyDataSetChanged.
        likeAdapter = new ArrayAdapter<String>(context, R.layout.simple_grid_item, R.id.id_like_checkbox_tv, likeList);
        likeGrid.setAdapter(likeAdapter);
        // These null checks keep the earlier instances when the view is recreated, since these
        // fields belong to the fragment and outlive its view.
        if (personInfoParams == null) {
            personInfoParams = new RequestPersonInfoParamsDto();
        }
        if (appInfo == null) {
            appInfo = AppInfoProvider.getAppInfo();
        }
        if (gson25 == null) {
            gson25 = new Gson();
        }
    }

    /**
     * Must be called only after onCreateView, since it touches bound views and likeAdapter. When
     * the response is null, the asset, car and like views are left untouched, but the self check
     * at the end still runs.
     */
    public void showPersonInfo(ResponsePersonInfoDto persoonInfo) {
        if (persoonInfo != null) {
            userInfo = persoonInfo.getDetails_info();
            assetLayout.setVisibility(View.VISIBLE);
            busCountView.setText(String.valueOf(userInfo.getAssets_info().getBus()));
            carCountView.setText(String.valueOf(userInfo.getAssets_info().getCar()));
            motoCountView.setText(String.valueOf(userInfo.getAssets_info().getMoto()));
            // A null car list still gets a fresh empty adapter, so rows from an earlier profile
            // never stay on screen.
            if (userInfo.getCar_list() != null) {
                CarListAdapter carListAdapter = new CarListAdapter(this, host, userInfo.getCar_list());
                carListView.setAdapter(carListAdapter);
                // Called after setAdapter so the helper works with the new adapter's rows.
                ViewUtils.setListViewHeightByChildren(carListView);
            }else {
                CarListAdapter carListAdapter = new CarListAdapter(this, host, new ArrayList<MyCarInfo>());
                carListView.setAdapter(carListAdapter);
                ViewUtils.setListViewHeightByChildren(carListView);
            }
            // Only the string "1" counts as already being friends; any other value shows the add
            // button.
            if (userInfo.getIsfriend().equals("1")) {
                setAddFriendButtonVisible(false);
                setFriendLayoutVisible(true);
            } else {
                setAddFriendButtonVisible(true);
                setFriendLayoutVisible(false);
            }
            showLikeInfo(userInfo.getLike_info());
        }
        // Runs last and outside the null check, so on the user's own profile both friend controls
        // end up hidden, overriding the isfriend result.
        if (host.isSelf()) {
            setAddFriendButtonVisible(false);
            setFriendLayoutVisible(false);
        }
    }

    /**
     * Entries with null content are skipped. On a null or empty list the cleared list is
     * notified, and likeLayout is hidden.
     */
    protected void showLikeInfo(List<SaveLikeInfo> personLikeInfos) {
        likeList.clear();
        // A list whose entries all have null content still makes likeLayout visible, with an empty
        // grid.
        if (personLikeInfos != null && personLikeInfos.size() > 0) {
            for (int i = 0; i < personLikeInfos.size(); i++) {
                if (personLikeInfos.get(i).getLikecontent() != null) {
                    likeList.add(personLikeInfos.get(i).getLikecontent());
                }
            }
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.GONE);
        }
        likeAdapter.notifyDataSetChanged();
    }

    public void setAddFriendButtonVisible(boolean isVisual) {
        if (isVisual) {
            addFriendButton.setVisibility(View.VISIBLE);
        } else {
            addFriendButton.setVisibility(View.GONE);
        }
    }

    public void setFriendLayoutVisible(boolean isVisual) {
        if (isVisual) {
            addFriendLayout.setVisibility(View.VISIBLE);
        } else {
            addFriendLayout.setVisibility(View.GONE);
        }
    }

    @Override
	public void onClick(View v) {
		// The edit button calls host.openChat and the share button calls host.startCall; the
		// choice is made by view id only.
		switch (v.getId()) {
            case R.id.id_add_friend:
                requestAddFriend();
                break;
            case R.id.id_change_person_info:
                host.openChat();
                break;
            case R.id.id_share:
                host.startCall();
                break;

            default:
                break;
		}
	}

    private void requestAddFriend() {
        if (friendInfo == null) {
            // FriendInfo is an inner class, so it is created through the personInfoParams instance
            // it belongs to.
            friendInfo = personInfoParams.new FriendInfo();
        }
        // The sender is the stored user id and the target is the host's target aid; friendfrom is
        // always "1" here.
        friendInfo.setAid(AppPrefs.getUserId(context));
        friendInfo.setFriendid(host.getTargetAid());
        friendInfo.setFriendfrom("1");
        // The whole params DTO is serialized, so the app info travels with the friend info in one
        // JSON string.
        personInfoParams.setApp_info(appInfo);
        personInfoParams.setFriend_info(friendInfo);
        String params = gson25.toJson(personInfoParams);
        Map<String, String> friendAddMap = new HashMap<String, String>();
        friendAddMap.put(FRIEND_ADD_MAP_KEY, params);
        // The reply comes back through onRequestSuccess with REQUEST_FRIEND_ADD and is expected as
        // a CommonRetParamsDto.
        requestGet(REQUEST_FRIEND_ADD, FRIEND_ADD_PATH, friendAddMap, CommonRetParamsDto.class);
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case REQUEST_FRIEND_ADD:
                // Replies of any other type are ignored without a toast.
                if (result instanceof CommonRetParamsDto) {
                    CommonRetParamsDto fansInfo = (CommonRetParamsDto) result;
                    // Ret "1" switches the screen to the friend state; "-8" shows the server's own
                    // message; any other code shows a generic failure toast and leaves the add
                    // button visible.
                    if (fansInfo.getRet().equals("1")) {
                        ViewUtils.showToast(getString(R.string.add_friend_success));
                        setAddFriendButtonVisible(false);
                        setFriendLayoutVisible(true);
                    } else if (fansInfo.getRet().equals("-8")) {
                        ViewUtils.showToast(fansInfo.getMsg());
                    }else {
                        ViewUtils.showToast(getString(R.string.add_friend_failure));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRequestError(int requestCode, VolleyError error) {

    }

}
