/*
 * Edit form for the current user's profile inside PersonInfoAddActivity. onAttach keeps the host
 * and sets up the image loader; onCreateView binds the views, then loadUserInfo fills three option
 * lists from string arrays and copies the host's UserInfoDtoForNewDone into the fields.
 * Constellation, emotion and occupation are stored as positions in those lists but shown as their
 * text. The wheel dialogs and the city screen edit the text fields. collectUserInfo checks the
 * mobile number and writes every field back into the same DTO, turning the option text back into
 * positions.
 */
package com.cp.app.person.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.CityViewActivity;
import com.cp.app.widget.view.abwheel.AbWheelDialogs;
import com.cp.app.widget.view.abwheel.AbWheelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonInfoAddFragment extends Fragment implements View.OnClickListener,
		OnCheckedChangeListener {
	/**
	 * Sex values as stored in the DTO; getSex is compared with SEX_MALE, and anything else is
	 * treated as female.
	 */
	private static final String SEX_FEMALE = "2";
	private static final String SEX_MALE = "1";
	public final int type = 1;
	// 布局文件
	public LayoutInflater inflater;
	protected Context context;
	// 获取图片
	private ImageLoader imageLoader;
	/**
	 * Built with default options in onAttach and reused for each avatar load.
	 */
	DisplayImageOptions imageOptions;
	private View rootView;
	private PersonInfoAddActivity activity;
	private RadioGroup sexGroup;
	// - 头像
	private ImageView avatarPlaceholder;
	private ImageView avatarView;
	// - 昵称
	private EditText nicknameEdit;
	// - 手机号
	private TextView mobileText;
	// - 城市
	private TextView cityText;
	// - 职业
	private TextView occupationText;
	// - 生日
	private TextView birthdayText;
	// - 星座
	private TextView constellationText;
	// - 感情状况
	private TextView emotionText;
	// - 个性签名
	private EditText signEdit;
	//setup general dialog
	private View wheelView;
	
	//星座数据
	private List<String> constellationList;
	private List<String> emotionList;
	private List<String> occupationList;
	private String[] constellationNames;
	private String[] emotionNames;
	private String[] occupationNames;
	//性别
	private String sexValue;

	/**
	 * The DTO obtained from the host in loadUserInfo; collectUserInfo writes into it and returns
	 * it, so it must be non-null by then.
	 */
	private UserInfoDtoForNewDone userInfo; 


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires a PersonInfoAddActivity host, which loadUserInfo later reads
		// getUserInfo from.
		this.activity = (PersonInfoAddActivity) activity;
		this.context = activity;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_info_new, null);
		// bindViews must run first, because it registers the sex listener; the sexGroup.check
		// calls in loadUserInfo rely on that listener to update sexValue.
		bindViews();
		loadUserInfo();// 获取数据
		return rootView;
	}

	/**
	 * 加载控件
	 */
	private void bindViews() {
		avatarPlaceholder = (ImageView) rootView.findViewById(R.id.id_small_camera_icon);
		avatarView = (ImageView) rootView.findViewById(R.id.id_small_avatar);
		nicknameEdit = (EditText) rootView.findViewById(R.id.id_guest_username);
		mobileText = (TextView) rootView.findViewById(R.id.id_guest_phonenum);
		cityText = (TextView) rootView.findViewById(R.id.id_person_info_cityname);
		occupationText = (TextView) rootView.findViewById(R.id.id_occupation);
		birthdayText = (TextView) rootView.findViewById(R.id.id_selected_birthday);
		constellationText = (TextView) rootView.findViewById(R.id.id_selected_constellation);
		emotionText = (TextView) rootView.findViewById(R.id.id_selected_emotion);
		signEdit = (EditText) rootView.findViewById(R.id.id_guest_signature);
		sexGroup = (RadioGroup) rootView.findViewById(R.id.id_sex_group);
		rootView.findViewById(R.id.id_birthday_clause).setOnClickListener(this);
		sexGroup.setOnCheckedChangeListener(this);
		rootView.findViewById(R.id.id_constellation_clause).setOnClickListener(this);
		rootView.findViewById(R.id.id_emotion_clause).setOnClickListener(this);
		rootView.findViewById(R.id.id_occupation_clause).setOnClickListener(this);
		rootView.findViewById(R.id.id_city_clause).setOnClickListener(this);
	}

	/**
	 * 加载用户数据
	 */
	public void loadUserInfo() {
		// onClick uses the inflater set here for the wheel layouts, so clicks assume loadUserInfo
		// has already run.
		inflater = LayoutInflater.from(context);
		// Defaults to male; a later sexGroup.check fires onCheckedChanged, which replaces it with
		// the checked sex.
		sexValue = getResources().getString(R.string.set_sex_male);
		if (constellationList == null) {
			constellationList = new ArrayList<String>();
		}
		// Cleared before refilling so a second call does not append duplicate entries; the same
		// holds for the other two lists.
		constellationList.clear();
		constellationNames = getResources().getStringArray(
				R.array.constellation);
		for (String str : constellationNames) {
			constellationList.add(str);
		}
		if (emotionList == null) {
			emotionList = new ArrayList<String>();
		}
		emotionList.clear();
		emotionNames = getResources().getStringArray(R.array.emotion);
		for (String str : emotionNames) {
			emotionList.add(str);
		}
		if (occupationList == null) {
			occupationList = new ArrayList<String>();
		}
		occupationList.clear();
		occupationNames = getResources().getStringArray(R.array.occupation);
		for (String str : occupationNames) {
			occupationList.add(str);
		}
		// With no user info the lists are still filled, but every field stays empty.
		userInfo = activity.getUserInfo();
		if (userInfo != null) {
			userInfo = activity.getUserInfo();
			nicknameEdit.setText(userInfo.getNickname());
			mobileText.setText(userInfo.getMobile());
			// The placeholder is hidden only when a photo path is present; otherwise it stays over
			// the empty avatar.
			if (!userInfo.getPhotopath().isEmpty()) {
				imageLoader.displayImage(userInfo.getPhotopath(), avatarView,
						imageOptions);
				avatarPlaceholder.setVisibility(View.GONE);
			}
			// Any sex other than SEX_MALE, including an unknown value, checks the female button.
			if (userInfo.getSex().equals(SEX_MALE)) {
				sexGroup.check(R.id.id_male);
			} else {
				sexGroup.check(R.id.id_female);
			}
			if (userInfo.getBirthday() != null) {
				birthdayText.setText(userInfo.getBirthday());
			}
			// The stored indexes pick the display text. For example, an emotion of 2 shows the
			// third entry of R.array.emotion, and an index outside the array throws
			// IndexOutOfBoundsException.
			constellationText
					.setText(constellationList.get(userInfo.getConstellation()));
			emotionText.setText(emotionList.get(userInfo.getEmotion()));
			if (userInfo.getSign() != null) {
				signEdit.setText(userInfo.getSign());
			}
			// Without a saved city, the current city from preferences is shown, and
			// collectUserInfo will then save it.
			if (userInfo.getCityname() != null) {
				cityText.setText(userInfo.getCityname());
			} else {
				cityText.setText(AppPrefs.getCurUserCity(context));
			}
			occupationText.setText(occupationList.get(userInfo.getOccupation()));
		}
	}

	/**
	 * The null check lets this be called before the view exists, in which case it has no effect.
	 */
	public void hidePlaceholder() {
		if (avatarPlaceholder != null) {
			avatarPlaceholder.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so once the file user_icon plus the user id plus .jpg exists in
		// the external cache directory, it replaces the loaded photo. It is read through
		// loadScaledBitmap with a size of 100 by 100.
		if (new File(getActivity().getExternalCacheDir() + "/user_icon"+ AppPrefs.getUserId(context) +".jpg").exists()) {
			avatarView.setImageBitmap(AppUtil.loadScaledBitmap(getActivity().getExternalCacheDir() + "/user_icon"+ AppPrefs.getUserId(context) +".jpg", 100, 100));
		}
		
	}

	/**
	 * 按钮单击事件
	 * 
	 * @param v
	 *            被按控件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_birthday_clause: // 出生日期
			// Each click inflates a new wheel layout; the birthday picker has its own layout,
			// while the three option pickers share one.
			wheelView = inflater.inflate(R.layout.acty_date_picker, null);
			showBirthdayWheel(wheelView, birthdayText);
			DialogHelper.showPopDialogWithTransition(wheelView, Gravity.BOTTOM);
			break;
		case R.id.id_constellation_clause: // 星座
			wheelView = inflater.inflate(R.layout.acty_date_time_picker, null);
			showOptionWheel(wheelView, constellationText, constellationList);
			DialogHelper.showPopDialogWithTransition(wheelView, Gravity.BOTTOM);
			break;
		case R.id.id_emotion_clause: // 感情状况
			wheelView = inflater.inflate(R.layout.acty_date_time_picker, null);
			showOptionWheel(wheelView, emotionText, emotionList);
			DialogHelper.showPopDialogWithTransition(wheelView, Gravity.BOTTOM);
			break;
		case R.id.id_occupation_clause: // 职业
			wheelView = inflater.inflate(R.layout.acty_date_time_picker, null);
			showOptionWheel(wheelView, occupationText, occupationList);
			DialogHelper.showPopDialogWithTransition(wheelView, Gravity.BOTTOM);
			break;
		case R.id.id_city_clause: // 城市
			// Request code 1 is the one onActivityResult matches to read the chosen city.
			Intent intent = new Intent(activity, CityViewActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	private void showOptionWheel(View view, TextView optionText,
			List<String> values) {
		// When optionText is empty, values must hold at least one entry, or values.get(0) throws
		// IndexOutOfBoundsException.
		AbWheelView	wv = (AbWheelView) view.findViewById(R.id.wheelview);
		Button btnSelect = (Button) view.findViewById(R.id.dateChoose);
		// An empty field starts the wheel at the first entry of the passed list.
		String item = optionText.getText().toString().isEmpty() ? values.get(0) : optionText.getText().toString();
		AbWheelDialogs.setupSimpleList(activity, optionText, wv, btnSelect, item, values);
	}

	private void showBirthdayWheel(View view, TextView dateText) {
		AbWheelView wvStartDay= (AbWheelView) view.findViewById(R.id.wheel_start_day);
		AbWheelView wvStartMonth = (AbWheelView) view.findViewById(R.id.wheel_start_month);
		AbWheelView wvStartYear = (AbWheelView) view.findViewById(R.id.wheel_start_year);
		Button btnSelect = (Button) view.findViewById(R.id.dateChoose);
		Button btnClose = (Button) view.findViewById(R.id.closeWheel);
		// Year, month and day come from TimeUtils as text and are parsed with Integer.valueOf,
		// which throws NumberFormatException on non-numeric text; the year value is passed three
		// times.
		AbWheelDialogs.setupDatePicker((Activity)activity, dateText, wvStartYear, wvStartMonth, wvStartDay, btnSelect, btnClose, Integer.valueOf(TimeUtils.getYear(context)), Integer.valueOf(TimeUtils.getMonth(context)), Integer.valueOf(TimeUtils.getDay(context)), Integer.valueOf(TimeUtils.getYear(context)), Integer.valueOf(TimeUtils.getYear(context)), true);
	}

	/**
	 * 收集手机号，城市，职业，性别，生日等信息
	 */
	public UserInfoDtoForNewDone collectUserInfo() {
		// After a toast, returns null when the mobile is empty or fails AppUtil.isPhoneNumber, and
		// no field is written in that case, so callers must check for null.
		if (mobileText.getText().toString().trim().isEmpty()) {
			ViewUtils.showToast(getResources().getString(
					R.string.set_mobile_cannot_empty));
			return null;
		} else if (!(AppUtil.isPhoneNumber(mobileText.getText().toString()
				.trim()))) {
			ViewUtils.showToast(getResources().getString(
					R.string.set_mobile_invalid));
			return null;
		}

		if (!emotionText.getText().toString().trim().isEmpty()) {
			// Text is matched back to its position by a linear search with no break. With
			// duplicate entries the last match wins, and text that matches no entry leaves the old
			// index unchanged.
			for (int i = 0; i < emotionList.size(); i++) {
				if (emotionList.get(i).equals(
						emotionText.getText().toString().trim())) {
					userInfo.setEmotion(i);
				}
			}
		}

		if (!occupationText.getText().toString().trim().isEmpty()) {
			for (int i = 0; i < occupationList.size(); i++) {
				if (occupationList.get(i).equals(
						occupationText.getText().toString().trim())) {
					userInfo.setOccupation(i);
				}
			}
		}

		if (!constellationText.getText().toString().trim().isEmpty()) {
			for (int i = 0; i < constellationList.size(); i++) {
				if (constellationList.get(i).equals(
						constellationText.getText().toString().trim())) {
					userInfo.setConstellation(i);
				}
			}
		}
		// From here the DTO is changed in place, so the instance taken from the host carries these
		// values even if the caller discards the return value.
		userInfo.setAid(AppPrefs.getUserId(context));
		userInfo.setNickname(nicknameEdit.getText().toString().trim());
		// sexValue is compared with the male string from resources; any other value, such as the
		// female string, saves SEX_FEMALE.
		if (sexValue.equals(getResources().getString(
				R.string.set_sex_male))) {
			userInfo.setSex(SEX_MALE);
		} else {
			userInfo.setSex(SEX_FEMALE);
		}

		userInfo.setMobile(mobileText.getText().toString().trim());
		userInfo.setCityname(cityText.getText().toString().trim());
		// Trimmed text is saved as it is, so an untouched field saves an empty string.
		userInfo.setBirthday(birthdayText.getText().toString().trim());
		userInfo.setSign(signEdit.getText().toString().trim());
		return userInfo;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves sexValue unchanged.
		if (checkedId == R.id.id_male) {
			sexValue = getResources().getString(
					R.string.set_sex_male);
		} else if (checkedId == R.id.id_female) {
			sexValue = getResources().getString(
					R.string.set_sex_female);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// 城市选择
		case 1:
			// Only the presence of data is checked, so a result with data updates the city
			// whatever its resultCode, and a null intent keeps the current city.
			if (data != null)
				cityText.setText(data
						.getStringExtra(AppConfig.SEARCH_CITY_KEY));
			break;
		}
	}
}
