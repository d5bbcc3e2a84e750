/*
 * Shows a two-page ViewPager with saved addresses on page 0 and a like list on page 1, plus tab
 * buttons with line indicators. The header's right button acts on the current page: page 0 opens
 * MyPreferenceAddAddressActivity for a result, and page 1 collects the likes and uploads them.
 * After a successful upload each like is written to the local database, and an existing row with
 * the same liketype and user id is updated instead. When the add-address screen returns, the
 * address fragment reloads.
 */
package com.cp.app.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import log.Logger;

import com.android.volley.VolleyError;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.SaveLikeInfo;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.FragmentListPagerAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPreferenceActivity extends BaseActivity implements
		OnClickListener {

	private static final String TAG = MyPreferenceActivity.class
			.getSimpleName();

	/**
	 * Used only as the startActivityForResult request code, while SAVE_REQUEST is used only as a
	 * requestGet id. The two share the value 1 but pass through different callbacks.
	 */
	private static final int ADD_ADDRESS_REQUEST = 1;
	
	private static final int SAVE_REQUEST = 1;
	private static final String SAVE_PATH = "person/like/savelike";
	private static final String SAVE_KEY = "savelike_map";
	private static final int DEFAULT_PAGE = 0;
	

	ViewPager viewPager;
	/**
	 * Index 0 is the address tab's line and index 1 is the like tab's line, matching the page
	 * order in fragments.
	 */
	private View[] tabIndicators = new View[2];
	private ArrayList<Fragment> fragments;

	private View leftTabView;

	private View rightTabView;

	private MyPreferenceAddressFragment addressFragment;

	private LikeListFragment likeFragment;

	TextView titleText;
	
	private RequestPersonInfoParamsDto saveParams = null;
	private DbUtils dbUtils;
	
	private List<SaveLikeInfo> likeList;
	private Gson gson;
	private RequestAppInfoDto appInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
	}

	protected void initLayout() {
		setContentView(R.layout.activity_my_preference);
	}

	protected void initViews() {
		findViewById(R.id.left_button).setOnClickListener(this);
		tabIndicators[0] = findViewById(R.id.tab_line1);
		tabIndicators[1] = findViewById(R.id.tab_line2);

		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		if (addressFragment == null) {
			addressFragment = new MyPreferenceAddressFragment();
		}
		if (likeFragment == null) {
			likeFragment = new LikeListFragment();
		}
		// The order added here sets the page index, and onClick relies on page 0 being the address
		// fragment.
		fragments.add(addressFragment);
		fragments.add(likeFragment);

		leftTabView = findViewById(R.id.tab_btn_1);
		leftTabView.setOnClickListener(new TabClickListener(this, 0));
		rightTabView = findViewById(R.id.tab_btn_2);
		rightTabView.setOnClickListener(new TabClickListener(this, 1));

		viewPager = (ViewPager) findViewById(R.id.content);
		viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(DEFAULT_PAGE);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		titleText = (TextView) findViewById(R.id.text);
		titleText.setText(getResources().getString(
				R.string.my_preference_save_item));

		((TextView) findViewById(R.id.title)).setText(getResources().getString(
				R.string.my_preference_title));
		findViewById(R.id.right_button).setVisibility(View.VISIBLE);
		findViewById(R.id.right_button).setOnClickListener(this);
		
		// The database handle comes from AppContext.db, so the like rows are stored in that shared
		// database.
		dbUtils = AppContext.db;
	}
	
	/**
	 * 高亮效果
	 * 
	 * @param index
	 */
	void showTab(int index) {
		// The bound 2 matches tabIndicators. An index outside 0..1 hides both lines.
		for (int i = 0; i < 2; i++) {
			if (index == i) {
				tabIndicators[i].setVisibility(View.VISIBLE);
			} else {
				tabIndicators[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.right_button:
			if(viewPager.getCurrentItem()==0){
				startActivityForResult(new Intent(this,
						MyPreferenceAddAddressActivity.class),
						ADD_ADDRESS_REQUEST);	
			}else{
				saveLikes();
			}			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch depends only on resultCode. The add-address screen returns RESULT_OK after
		// adding, which triggers requestAddresses. After editing it returns 0, which equals
		// RESULT_CANCELED, so reloadAddresses runs.
		switch (resultCode) {
		case RESULT_OK:
			addressFragment.requestAddresses();
			break;
		case RESULT_CANCELED:
			addressFragment.reloadAddresses();
			break;
		default:
			break;
		}
	}
	
	/**
	 * saveParams, appInfo and gson are created once and reused. Each upload overwrites
	 * savelike_info with the new list.
	 */
	private void uploadLikes(List<SaveLikeInfo> list){
		if(saveParams==null){
			saveParams = new RequestPersonInfoParamsDto();
		}
		if(appInfo==null){
			appInfo = AppInfoProvider.getAppInfo();
		}
		if(gson==null){
			gson = new Gson();
		}	
		Logger.log(list);
		saveParams.setSavelike_info(list);
		saveParams.setApp_info(appInfo);
		String json = gson.toJson(saveParams);
		Map<String, String> map =new HashMap<String, String>();
		map.put(SAVE_KEY, json);
		requestGet(SAVE_REQUEST, SAVE_PATH, map, CommonRetParamsDto.class);
	}
	
	private void saveLikes(){
		// collectLikes must return a non-null list. An empty list only shows save_like_error and
		// sends nothing.
		likeList = likeFragment.collectLikes();
		if(likeList.size()>0){
			uploadLikes(likeList);
		}else{
			ViewUtils.showToast(getResources().getString(R.string.save_like_error));
		}
	}
	
	@Override
	protected void onRequestSuccess(int requestId, Object response) {
		switch (requestId) {
		case SAVE_REQUEST:
			if(response instanceof CommonRetParamsDto){
				if(((CommonRetParamsDto)response).getRet().equals("1")){
					try {
						// likeList still holds the list that was sent. If any row exists for this
						// user, each like is upserted by liketype: a match copies its id and
						// updates, and a miss inserts. A null result saves the whole list at once.
						List list =dbUtils.findAll(Selector.from(SaveLikeInfo.class).where("aid", "=", AppPrefs.getUserId(this)));
						if(list!=null){
							for(SaveLikeInfo info: likeList){
								SaveLikeInfo info2 = dbUtils.findFirst(Selector.from(SaveLikeInfo.class).where("liketype", "=", info.getLiketype()).and("aid", "=", AppPrefs.getUserId(this)));
								if(info2 == null){
									dbUtils.save(info);
								}else{
									info.setId(info2.getId());
									dbUtils.update(info);
								}
							}
						}else{
							dbUtils.saveAll(likeList);
							
						}
						ViewUtils.showToast("保存成功");						
					} catch (DbException e) {
						e.printStackTrace();
					}	
				}else{
					ViewUtils.showToast(((CommonRetParamsDto)response).getMsg());	
				}			
			}
			break;
		}
	}

	@Override
	protected void onRequestError(int requestId, VolleyError volleyError) {	
	}
}
