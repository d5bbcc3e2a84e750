/*
 * Shows and edits a user's choices in twelve preference categories, each held as the text of one
 * row's TextView. onAttach takes the shared DbUtils, then onCreateView binds the rows and builds
 * the fixed option lists and their key-to-text maps; this must happen before any display code
 * runs, since showLikeItems indexes textViews. On first visibility it shows the user's
 * SaveLikeInfo rows from the local database, or, if there are none, requests them from the server
 * and caches the reply. Tapping a row opens a bottom wheel dialog whose confirm button, through
 * ChoiceSaveListener, sets the row text and saves it; collectLikes turns the row texts back into
 * records.
 */
package com.cp.app.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.SaveLikeInfo;
import com.cp.app.dto.person.ResponseFavoriteDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.DialogHelper;
import com.cp.app.widget.view.abwheel.AbWheelView;
import com.cp.app.widget.view.abwheel.WheelAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的喜好
 */
@SuppressWarnings("unchecked")
public class LikeListFragment extends BaseFragment implements
        View.OnClickListener {
	/**
	 * 喜好
	 */
	private View rootView;
	/**
	 * The row text is both what the user sees and what collectLikes reads back, so empty text
	 * means that category has no choice.
	 */
	private TextView musicView;// 音乐
	private TextView chatView;// 聊天
	private TextView airView;// 空气
	private TextView speedView;// 车速
	private TextView comfortView;// 舒适
	private TextView scentView;// 香味
	private TextView snackView;// 点心
	private TextView drinkView;// 饮料
	private TextView tissueView;// 纸巾
	private TextView teaView;// 茶叶
	private TextView foodView;// 食物
	private TextView stayView;// 逗留

	/**
	 * 喜好相关
	 */
	private List<RequestPersonInfoParamsDto.SaveLikeInfo> loadedLikeInfos;// 从数据库加载的喜好信息
	/**
	 * Filled from the server reply in onRequestSuccess, then shown and saved to the local
	 * database.
	 */
	private List<RequestPersonInfoParamsDto.SaveLikeInfo> savedLikeList;// 获取的喜好信息
	/**
	 * Reused buffer returned by collectLikes; each call clears and refills it, so a caller keeping
	 * the returned list sees it change on the next call.
	 */
	private List<RequestPersonInfoParamsDto.SaveLikeInfo> pendingLikeInfos;// 准备要储存的喜好信息
	/**
	 * Relative path handed to requestGet for the list request.
	 */
	private static final String LIKE_LIST_PATH = "person/Like/likelist";//喜好信息路径
	/**
	 * Passed to requestGet with the request. onRequestSuccess does not check it, since this is the only
	 * request made here.
	 */
	private static final int LIKE_LIST_REQUEST_ID = 1;//喜好信息请求码
	/**
	 * Parameter name under which requestLikeList sends the JSON-encoded request object.
	 */
	private static final String LIKE_LIST_KEY = "likelist_map";//喜好信息key
	private static final String TAG = "MyPrefUseFragment";
	private List<TextView> textViews;// 所有的textView
	/**
	 * Read in initData and stamped as aid on each record built by addLikeInfo.
	 */
	private String userId;

	/**
	 * Wheel contents per category in wheel order; each list holds exactly the values of the
	 * matching map, in resource order.
	 */
	private ArrayList<String> musicOptions;// 音乐选项
	private ArrayList<String> chatOptions;// 聊天选项
	private ArrayList<String> airOptions;// 空气选项
	private ArrayList<String> speedOptions;// 车速选项
	private ArrayList<String> comfortOptions;// 舒适选项
	private ArrayList<String> scentOptions;// 香味选项
	private ArrayList<String> snackOptions;// 点心选项
	private ArrayList<String> drinkOptions;// 饮料选项
	private ArrayList<String> teaOptions;// 茶叶选项
	private ArrayList<String> tissueOptions;// 纸巾选项
	private ArrayList<String> foodOptions;// 食物选项
	private ArrayList<String> stayOptions;// 逗留选项

	/**
	 * Subtracted from each string resource id to form the integer choose-type key used in the maps
	 * below. Keys therefore follow the generated resource ids, not any order set in this class.
	 */
	private int idOffset = 2131296000;// 选项id偏移量
	/**
	 * Map from choose-type key to the option text. findKeyByValue searches it in reverse to
	 * recover the key for a row's current text.
	 */
	private Map<Integer, String> musicMap;// 音乐Map
	private Map<Integer, String> chatMap;// 聊天map
	private Map<Integer, String> airMap;// 空气map
	private Map<Integer, String> speedMap;// 车速map
	private Map<Integer, String> comfortMap;// 舒适Map
	private Map<Integer, String> scentMap;// 香味Map
	private Map<Integer, String> snackMap;// 点心map
	private Map<Integer, String> drinkMap;// 饮料Map
	private Map<Integer, String> teaMap;// 茶叶map
	private Map<Integer, String> tissueMap;// 纸巾map
	private Map<Integer, String> foodMap;// 食物map
	private Map<Integer, String> stayMap;// 逗留map

	/**
	 * Created lazily in initData and used only to serialise the request parameters.
	 */
	private Gson gson19;//Gson解析器
	private RequestAppInfoDto appInfo = null;// 应用信息
	private RequestPersonInfoParamsDto likeParams = null;// 喜好请求的dto
	/**
	 * Set once the first visible load has run, so later visibility changes neither query the
	 * database nor send the request again.
	 */
	private boolean dataLoaded = false;//数据加载标志
	/**
	 * Shared handle taken from AppContext in onAttach; the database read in setUserVisibleHint and
	 * the save in onRequestSuccess both go through it.
	 */
	private DbUtils dbUtils;//DbUtils

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dbUtils = AppContext.db;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated with no parent; context is a field inherited from BaseFragment.
		rootView = View.inflate(context, R.layout.my_set_like_layout, null);
		// bindViews must run before initData, which copies the bound views into textViews; in the
		// other order the list would be filled with nulls.
		bindViews(rootView);// 绑定控件
		initData();
		return rootView;
	}

	/**
	 * 绑定控件
	 *
	 * @param view
	 */
	public void bindViews(View view) {
		musicView = (TextView) view.findViewById(R.id.music_view);
		chatView = (TextView) view.findViewById(R.id.chat_view);
		airView = (TextView) view.findViewById(R.id.air_view);
		speedView = (TextView) view.findViewById(R.id.speed_view);
		comfortView = (TextView) view.findViewById(R.id.comfort_view);
		scentView = (TextView) view.findViewById(R.id.scent_view);
		snackView = (TextView) view.findViewById(R.id.snack_view);
		drinkView = (TextView) view.findViewById(R.id.drink_view);
		tissueView = (TextView) view.findViewById(R.id.tissue_view);
		teaView = (TextView) view.findViewById(R.id.tea_view);
		foodView = (TextView) view.findViewById(R.id.food_view);
		stayView = (TextView) view.findViewById(R.id.stay_view);

		// Clicks are taken on each row container rather than its TextView, and onClick dispatches
		// on these container ids.
		view.findViewById(R.id.music_linear).setOnClickListener(this);
		view.findViewById(R.id.chat_linear).setOnClickListener(this);
		view.findViewById(R.id.air_linear).setOnClickListener(this);
		view.findViewById(R.id.speed_linear).setOnClickListener(this);
		view.findViewById(R.id.comfort_linear).setOnClickListener(this);
		view.findViewById(R.id.scent_linear).setOnClickListener(this);
		view.findViewById(R.id.snack_linear).setOnClickListener(this);
		view.findViewById(R.id.drink_linear).setOnClickListener(this);
		view.findViewById(R.id.tissue_linear).setOnClickListener(this);
		view.findViewById(R.id.tea_linear).setOnClickListener(this);
		view.findViewById(R.id.food_linear).setOnClickListener(this);
		view.findViewById(R.id.stay_linear).setOnClickListener(this);

	}

	/**
	 * 初始化请求参数、控件集合及选项
	 */
	public void initData() {
		// The null checks keep the request objects when initData runs again for a new view, while
		// textViews and the option lists are rebuilt so they point at the current views and
		// resources.
		if (appInfo == null) {
            appInfo = AppInfoProvider.getAppInfo();
        }
		if (likeParams == null) {
            likeParams = new RequestPersonInfoParamsDto();
        }
		if (gson19 == null) {
            gson19 = new Gson();
        }
		// Re-read on each call, so records built afterwards carry the user id stored at that
		// moment.
		userId = AppPrefs.getUserId(context);
		if (textViews == null) {
            textViews = new ArrayList<TextView>();
        }
		// Cleared because onCreateView can run again on the same instance, and the old views would
		// otherwise stay at the front of the list and shift every index.
		textViews.clear();
		// Order matters. showLikeItems uses liketype - 1 as the index, so music must stay at 0
		// (liketype "1") and stay at 11 (liketype "12"), matching collectLikes.
		textViews.add(musicView);
		textViews.add(chatView);
		textViews.add(airView);
		textViews.add(speedView);
		textViews.add(comfortView);
		textViews.add(scentView);
		textViews.add(snackView);
		textViews.add(drinkView);
		textViews.add(tissueView);
		textViews.add(teaView);
		textViews.add(foodView);
		textViews.add(stayView);
		// Uses getResources, so the fragment must be attached when this runs.
		initOptionMaps();// 初始化选项的map集合
	}


	/**
	 * 首次可见时加载喜好信息：优先读取数据库，没有则请求网络
	 *
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)//加载数库据时机
	{
		super.setUserVisibleHint(isVisibleToUser);
		// 查询数据库的喜好信息集合，进行展示
		if (isVisibleToUser && !dataLoaded) {
			try {
				// Selects every cached SaveLikeInfo row whose aid equals the stored user id.
				loadedLikeInfos = dbUtils.findAll(Selector.from(SaveLikeInfo.class).where("aid", "=", AppPrefs.getUserId(context)));
				if (loadedLikeInfos != null && loadedLikeInfos.size() > 0) {
					// When any cached rows exist, no request is sent to the server.
					showLikeItems(loadedLikeInfos);
				} else {
					// Nothing cached: ask the server; the reply arrives later in onRequestSuccess,
					// which also fills the cache.
					requestLikeList();
				}
				// Not reached when findAll throws, so after a database error the load is tried
				// again on the next visible call.
				dataLoaded = true;
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * @param objet
	 *            要查询Value值
	 * @return
	 */
	public String findKeyByValue(String objet, Map<Integer, String> map) {
		// Returns the key of the first entry whose value equals objet, as a decimal string, or
		// null when nothing matches. For example, with the map {3: "A", 5: "B"} and objet "B", the
		// loop stops at key 5 and returns "5".
		String key = null;

		for (Integer getKey : map.keySet()) {
			// Compared with equals, so the row text must match an option exactly, character for
			// character.
			if (map.get(getKey).equals(objet)) {
				key = String.valueOf(getKey);
				break;
			}
		}

		return key;
	}

	/**
	 * 收集界面上已选的喜好信息
	 */
	public List<SaveLikeInfo> collectLikes() {
		// Created on first use and cleared on each call, so only the current choices are sent.
		if (pendingLikeInfos == null) {
            pendingLikeInfos = new ArrayList<SaveLikeInfo>();
        }
		pendingLikeInfos.clear();

		// Empty rows are skipped, so the result holds one record per chosen category, in liketype
		// order from 1 to 12.
		if (!musicView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "1", musicView, musicMap);
        }

		if (!chatView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "2", chatView, chatMap);
        }

		if (!airView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "3", airView, airMap);
        }

		if (!speedView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "4", speedView, speedMap);
        }
		if (!comfortView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "5", comfortView, comfortMap);
        }
        if (!scentView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "6", scentView, scentMap);
        }
		if (!snackView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "7", snackView, snackMap);
        }

		if (!drinkView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "8", drinkView, drinkMap);
        }
		if (!tissueView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "9", tissueView, tissueMap);
        }
		if (!teaView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "10", teaView, teaMap);
        }
		if (!foodView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "11", foodView, foodMap);
        }

		if (!stayView.getText().toString().isEmpty()) {
            addLikeInfo(
                    "12", stayView, stayMap);
        }

		// The same list instance is returned on every call.
		return pendingLikeInfos;
	}

	/**
	 * 添加喜好信息到数据集合
	 *
	 * @param liketype
	 * @param textView
	 * @param map
	 */
	private void addLikeInfo(String liketype, TextView textView, Map<Integer, String> map) {
		// Builds one record: liketype as given by the caller, choosetype recovered from the row
		// text through the category map, likecontent the text itself, and aid the current user. If
		// the text matches none of the map's options, choosetype becomes null.
		RequestPersonInfoParamsDto.SaveLikeInfo likeInfo = new RequestPersonInfoParamsDto.SaveLikeInfo();
		likeInfo.setLiketype(liketype);
		likeInfo.setChoosetype(findKeyByValue(textView.getText().toString(),
				map));
		likeInfo.setLikecontent(textView.getText().toString());
		likeInfo.setAid(userId);
		pendingLikeInfos.add(likeInfo);
	}

	private void requestLikeList() {
		// appInfo is filled in initData, so this must run after onCreateView.
		likeParams.setApp_info(appInfo);

		// The app info goes as JSON under LIKE_LIST_KEY. The reply arrives in onRequestSuccess.
		String paramJson = gson19.toJson(likeParams);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(LIKE_LIST_KEY, paramJson);
		// The reply class given here is the one onRequestSuccess checks with instanceof.
		requestGet(LIKE_LIST_REQUEST_ID, LIKE_LIST_PATH, paramsMap, ResponseFavoriteDto.class);
	}

	@Override
	protected void onRequestSuccess(int reqId, Object result) {
		// Only a ResponseFavoriteDto whose ret equals "1" is used; any other reply is ignored and
		// the rows stay as they are.
		if ((result instanceof ResponseFavoriteDto) && ((ResponseFavoriteDto)result).getRet().equals("1")) {
			savedLikeList = ((ResponseFavoriteDto)result).getLikelist_info();
			// 展示我的喜好
			try {
				// An empty or missing list shows nothing and caches nothing, so a new instance of
				// this fragment will ask the server again.
				if (savedLikeList != null && savedLikeList.size() > 0) {
					showLikeItems(savedLikeList);
					// Rows are shown before saving, so a database failure still leaves the server
					// values on screen; the saved rows are what setUserVisibleHint finds on a
					// later first load.
					dbUtils.saveAll(savedLikeList);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}			
		}
	}
	
	@Override
	protected void onRequestError(int reqId, VolleyError error) {
		
	}

	/**
	 * 将喜好信息显示到对应的控件上
	 *
	 * @param savedLikeList
	 */
	private void showLikeItems(
			List<SaveLikeInfo> savedLikeList) {
		// liketype is parsed as an integer and one is subtracted to get the textViews index, so
		// "1" lands on music and "12" on stay. A value outside 1 to 12, or one that is not
		// numeric, throws. A later record with the same liketype overwrites an earlier one on
		// screen.
		for (int i = 0; i < savedLikeList.size(); i++) {
            textViews.get(Integer.valueOf(savedLikeList.get(i).getLiketype()) - 1)
					.setText(savedLikeList.get(i).getLikecontent());
        }
	}

	/**
	 * 点击事件监听器
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// A fresh dialog view is inflated on every click, so no wheel position or listener carries
		// over from an earlier dialog.
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.pop_photo, null);
		switch (v.getId()) {
		case R.id.music_linear:// 音乐
			// The wheel and its button must be set up before the dialog is shown. The last
			// argument is the myuse column that ChoiceSaveListener writes.
			showOptionWheel(dialogView, musicView, musicOptions, "music");
            DialogHelper.showPopDialogWithTransition(
                    dialogView, Gravity.BOTTOM);
			break;

		case R.id.chat_linear:// 聊天
			showOptionWheel(dialogView, chatView, chatOptions, "chat");
            DialogHelper.showPopDialogWithTransition(
                    dialogView, Gravity.BOTTOM);
			break;

		case R.id.air_linear:// 空气
			showOptionWheel(dialogView, airView, airOptions, "air");
            DialogHelper.showPopDialogWithTransition(
                    dialogView, Gravity.BOTTOM);
			break;

		case R.id.speed_linear:// 车速
			showOptionWheel(dialogView, speedView, speedOptions, "speed");
			DialogHelper.showPopDialogWithTransition(dialogView,
					Gravity.BOTTOM);
			break;

		case R.id.comfort_linear:// 舒适
			showOptionWheel(dialogView, comfortView, comfortOptions, "comfort");
			DialogHelper.showPopDialogWithTransition(dialogView,
					Gravity.BOTTOM);
			break;

		case R.id.scent_linear:// 香味
			showOptionWheel(dialogView, scentView, scentOptions, "scent");
			DialogHelper.showPopDialogWithTransition(dialogView,
					Gravity.BOTTOM);
			break;

		case R.id.snack_linear:// 点心
			showOptionWheel(dialogView, snackView, snackOptions, "snack");
			DialogHelper.showPopDialogWithTransition(dialogView,
					Gravity.BOTTOM);
			break;

		case R.id.drink_linear:// 饮料
			showOptionWheel(dialogView, drinkView, drinkOptions, "drink");
			DialogHelper.showPopDialogWithTransition(dialogView,
					Gravity.BOTTOM);
			break;

		case R.id.tissue_linear:// 纸巾
            showOptionWheel(dialogView, tissueView, tissueOptions, "tissue");
            DialogHelper.showPopDialogWithTransition(
                    dialogView, Gravity.BOTTOM);
			break;

		case R.id.tea_linear:// 茶叶
            showOptionWheel(dialogView, teaView, teaOptions, "tea");
            DialogHelper.showPopDialogWithTransition(
                    dialogView, Gravity.BOTTOM);
			break;

		case R.id.food_linear:// 食物
            showOptionWheel(dialogView, foodView, foodOptions, "food");
            DialogHelper.showPopDialogWithTransition(
                    dialogView, Gravity.BOTTOM);
			break;

		case R.id.stay_linear:// 逗留
			showOptionWheel(dialogView, stayView, stayOptions, "stay");
			DialogHelper.showPopDialogWithTransition(dialogView,
					Gravity.BOTTOM);
			break;

		// Any other id still inflates the dialog view, but nothing is shown.
		default:
			break;
		}
	}

	/**
	 * 为选项设置滚轮，当前未选时默认显示"未定"
	 */
	private void showOptionWheel(View dialogView, final TextView textView,
			final ArrayList<String> optionsId, final String columnName) {
		AbWheelView wheelView = (AbWheelView) dialogView
				.findViewById(R.id.myabwheel);
		// Both the wheel and the button come from the pop_photo layout inflated in onClick.
		Button button = (Button) dialogView.findViewById(R.id.button);
		// An empty row starts from the placeholder "未定"; otherwise the wheel starts from the row's
		// current text.
		String currentText = (textView.getText().toString().equals("") ? "未定"
				: textView.getText().toString());
		setupWheel(getActivity(), textView, wheelView, button, currentText,
				optionsId, columnName);
	}

	/**
	 * 设置滚轮，点击按钮时将所选项保存到数据库
	 *
	 * @param context
	 * @param textView
	 * @param wheelView
	 * @param button
	 * @param currentText
	 * @param optionsId
	 * @param columnName
	 */
	private void setupWheel(final Activity context, final TextView textView,
			AbWheelView wheelView, Button button, String currentText,
			List<String> optionsId, final String columnName) {

		wheelView.setAdapter(new WheelAdapter(optionsId,
				8));
		// Non-cyclic, so scrolling stops at the first and the last option.
		wheelView.setCyclic(false);
		// indexOf gives the position of the current text in the options, or -1 when the text is
		// not one of them.
		wheelView.setCurrentItem(optionsId.indexOf(currentText));
		wheelView.setValueTextSize(35);

		wheelView.setLabelTextSize(35);
		// ARGB value: black at about half opacity (alpha 0x80 out of 0xFF).
		wheelView.setLabelTextColor(0x80000000);
		// The listener keeps the same list the wheel shows, so the index it reads back maps to the
		// text the user saw.
		button.setOnClickListener(new ChoiceSaveListener(this, wheelView, optionsId, textView, context, columnName));

	}

	/**
	 *初始化map
	 */
	private void initOptionMaps() {
		// Every category follows the same pattern: a map from key (resource id minus idOffset) to
		// the resource string, then an options list read back from the map in resource order,
		// which becomes the wheel order.
		musicMap = new HashMap<Integer, String>();
		musicMap.put(R.string.likelist_music1 - idOffset, getResources()
				.getString(R.string.likelist_music1));
		musicMap.put(R.string.likelist_music2 - idOffset, getResources()
				.getString(R.string.likelist_music2));
		musicMap.put(R.string.likelist_music3 - idOffset, getResources()
				.getString(R.string.likelist_music3));
		musicMap.put(R.string.likelist_music4 - idOffset, getResources()
				.getString(R.string.likelist_music4));
		musicMap.put(R.string.likelist_music5 - idOffset, getResources()
				.getString(R.string.likelist_music5));
		musicMap.put(R.string.likelist_music6 - idOffset, getResources()
				.getString(R.string.likelist_music6));
		musicMap.put(R.string.likelist_music7 - idOffset, getResources()
				.getString(R.string.likelist_music7));

		// Only musicOptions is reused and cleared; the other lists are replaced by new ones.
		// Either way, each call leaves each list holding just its own options.
		if (musicOptions == null) {
            musicOptions = new ArrayList<String>();
        }
		musicOptions.clear();

		musicOptions.add(musicMap.get(R.string.likelist_music1 - idOffset));
		musicOptions.add(musicMap.get(R.string.likelist_music2 - idOffset));
		musicOptions.add(musicMap.get(R.string.likelist_music3 - idOffset));
		musicOptions.add(musicMap.get(R.string.likelist_music4 - idOffset));
		musicOptions.add(musicMap.get(R.string.likelist_music5 - idOffset));
		musicOptions.add(musicMap.get(R.string.likelist_music6 - idOffset));
		musicOptions.add(musicMap.get(R.string.likelist_music7 - idOffset));

		chatMap = new HashMap<Integer, String>();
		chatMap.put(R.string.likelist_chat1 - idOffset, getResources()
				.getString(R.string.likelist_chat1));
		chatMap.put(R.string.likelist_chat2 - idOffset, getResources()
				.getString(R.string.likelist_chat2));

		chatOptions = new ArrayList<String>();
		chatOptions.add(chatMap.get(R.string.likelist_chat1 - idOffset));
		chatOptions.add(chatMap.get(R.string.likelist_chat2 - idOffset));

		airMap = new HashMap<Integer, String>();
		airMap.put(R.string.likelist_air1 - idOffset, getResources().getString(
				R.string.likelist_air1));
		airMap.put(R.string.likelist_air2 - idOffset, getResources().getString(
				R.string.likelist_air2));

		airOptions = new ArrayList<String>();
		airOptions.add(airMap.get(R.string.likelist_air1 - idOffset));
		airOptions.add(airMap.get(R.string.likelist_air2 - idOffset));

		speedMap = new HashMap<Integer, String>();
		speedMap.put(R.string.likelist_speed1 - idOffset, getResources()
				.getString(R.string.likelist_speed1));
		speedMap.put(R.string.likelist_speed2 - idOffset, getResources()
				.getString(R.string.likelist_speed2));
		speedMap.put(R.string.likelist_speed3 - idOffset, getResources()
				.getString(R.string.likelist_speed3));

		speedOptions = new ArrayList<String>();
		speedOptions.add(speedMap.get(R.string.likelist_speed1 - idOffset));
		speedOptions.add(speedMap.get(R.string.likelist_speed2 - idOffset));
		speedOptions.add(speedMap.get(R.string.likelist_speed3 - idOffset));

		comfortMap = new HashMap<Integer, String>();
		comfortMap.put(R.string.likelist_comfort1 - idOffset, getResources()
				.getString(R.string.likelist_comfort1));
		comfortMap.put(R.string.likelist_comfort2 - idOffset, getResources()
				.getString(R.string.likelist_comfort2));
		comfortMap.put(R.string.likelist_comfort3 - idOffset, getResources()
				.getString(R.string.likelist_comfort3));

		comfortOptions = new ArrayList<String>();
		comfortOptions.add(comfortMap.get(R.string.likelist_comfort1
				- idOffset));
		comfortOptions.add(comfortMap.get(R.string.likelist_comfort2
				- idOffset));
		comfortOptions.add(comfortMap.get(R.string.likelist_comfort3
				- idOffset));

		scentMap = new HashMap<Integer, String>();
		scentMap.put(R.string.likelist_scent1 - idOffset, getResources()
				.getString(R.string.likelist_scent1));
		scentMap.put(R.string.likelist_scent2 - idOffset, getResources()
				.getString(R.string.likelist_scent2));

		scentOptions = new ArrayList<String>();
		scentOptions.add(scentMap.get(R.string.likelist_scent1 - idOffset));
		scentOptions.add(scentMap.get(R.string.likelist_scent2 - idOffset));

		snackMap = new HashMap<Integer, String>();
		snackMap.put(R.string.likelist_snack1 - idOffset, getResources()
				.getString(R.string.likelist_snack1));
		snackMap.put(R.string.likelist_snack2 - idOffset, getResources()
				.getString(R.string.likelist_snack2));
		snackMap.put(R.string.likelist_snack3 - idOffset, getResources()
				.getString(R.string.likelist_snack3));
		snackMap.put(R.string.likelist_snack4 - idOffset, getResources()
				.getString(R.string.likelist_snack4));

		snackOptions = new ArrayList<String>();
		snackOptions.add(snackMap.get(R.string.likelist_snack1 - idOffset));
		snackOptions.add(snackMap.get(R.string.likelist_snack2 - idOffset));
		snackOptions.add(snackMap.get(R.string.likelist_snack3 - idOffset));
		snackOptions.add(snackMap.get(R.string.likelist_snack4 - idOffset));

		drinkMap = new HashMap<Integer, String>();
		drinkMap.put(R.string.likelist_drink1 - idOffset, getResources()
				.getString(R.string.likelist_drink1));
		drinkMap.put(R.string.likelist_drink2 - idOffset, getResources()
				.getString(R.string.likelist_drink2));
		drinkMap.put(R.string.likelist_drink3 - idOffset, getResources()
				.getString(R.string.likelist_drink3));
		drinkMap.put(R.string.likelist_drink4 - idOffset, getResources()
				.getString(R.string.likelist_drink4));
		drinkMap.put(R.string.likelist_drink5 - idOffset, getResources()
				.getString(R.string.likelist_drink5));

		drinkOptions = new ArrayList<String>();
		drinkOptions.add(drinkMap.get(R.string.likelist_drink1 - idOffset));
		drinkOptions.add(drinkMap.get(R.string.likelist_drink2 - idOffset));
		drinkOptions.add(drinkMap.get(R.string.likelist_drink3 - idOffset));
		drinkOptions.add(drinkMap.get(R.string.likelist_drink4 - idOffset));
		drinkOptions.add(drinkMap.get(R.string.likelist_drink5 - idOffset));

		tissueMap = new HashMap<Integer, String>();
		tissueMap.put(R.string.likelist_tissue1 - idOffset, getResources()
				.getString(R.string.likelist_tissue1));
		tissueMap.put(R.string.likelist_tissue2 - idOffset, getResources()
				.getString(R.string.likelist_tissue2));

		tissueOptions = new ArrayList<String>();
		tissueOptions.add(tissueMap.get(R.string.likelist_tissue1 - idOffset));
		tissueOptions.add(tissueMap.get(R.string.likelist_tissue2 - idOffset));

		teaMap = new HashMap<Integer, String>();
		teaMap.put(R.string.likelist_tea1 - idOffset, getResources().getString(
				R.string.likelist_tea1));
		teaMap.put(R.string.likelist_tea2 - idOffset, getResources().getString(
				R.string.likelist_tea2));
		teaMap.put(R.string.likelist_tea3 - idOffset, getResources().getString(
				R.string.likelist_tea3));

		teaOptions = new ArrayList<String>();
		teaOptions.add(teaMap.get(R.string.likelist_tea1 - idOffset));
		teaOptions.add(teaMap.get(R.string.likelist_tea2 - idOffset));
		teaOptions.add(teaMap.get(R.string.likelist_tea3 - idOffset));

		foodMap = new HashMap<Integer, String>();
		foodMap.put(R.string.likelist_food1 - idOffset, getResources()
				.getString(R.string.likelist_food1));
		foodMap.put(R.string.likelist_food2 - idOffset, getResources()
				.getString(R.string.likelist_food2));

		foodOptions = new ArrayList<String>();
		foodOptions.add(foodMap.get(R.string.likelist_food1 - idOffset));
		foodOptions.add(foodMap.get(R.string.likelist_food2 - idOffset));

		stayMap = new HashMap<Integer, String>();
		stayMap.put(R.string.likelist_stay1 - idOffset, getResources()
				.getString(R.string.likelist_stay1));
		stayMap.put(R.string.likelist_stay2 - idOffset, getResources()
				.getString(R.string.likelist_stay2));

		stayOptions = new ArrayList<String>();
		stayOptions.add(stayMap.get(R.string.likelist_stay1 - idOffset));
		stayOptions.add(stayMap.get(R.string.likelist_stay2 - idOffset));
	}

}
