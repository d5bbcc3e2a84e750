/*
 * Carries one user's profile as a flat bean with getters and setters and no logic of its own.
 * Login (login_info), details (details_info) and profile saving all pass this same type, so a
 * field added here shows up in all three. Most values are strings, flags and counts included;
 * constellation, emotion and occupation are ints, and the car and like lists reuse element types
 * from the person-info response and request DTOs.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.SaveLikeInfo;
import com.cp.app.dto.person.ResponsePersonInfoDto.MyCarInfo;

import java.util.List;

/**
 * 用户信息（登录、详情、保存资料共用）；按 aid 缓存在本地库，每个用户一行。
 */
public class UserInfoDtoForNewDone extends BaseDto {

	/**
	 * Numeric row id; as an int it reads 0 until set.
	 */
	private int id;
	private String aid;
	private String nickname;
	private String cityname;
	private String sign;
	private String age;
	private String sex;
	private String photopath;
	private String voipaccount;
	/**
	 * isfollow, isfans, isfriend and iscarowner are strings, not booleans, so callers compare
	 * text; any unset one is null.
	 */
	private String isfollow;
	private String isfans;
	private String isfriend;
	private String iscarowner;
	/**
	 * The three counts are strings as well and must be parsed before arithmetic; a null or
	 * non-numeric value makes Integer.parseInt throw.
	 */
	private String count_riches;
	private String count_follow;
	private String count_fans;
	/**
	 * Null until set; when present it holds three int counts.
	 */
	private AssetsInfo assets_info;
	/**
	 * The getters return the stored list object and the setters keep the caller's list, so changes
	 * through either reference show in this bean; either list may be null.
	 */
	private List<MyCarInfo> car_list;
	private List<SaveLikeInfo> like_info;
	private String mobile;
	private String birthday;
	/**
	 * These are ints, so an unset value and an explicit 0 cannot be told apart.
	 */
	private int constellation;
	private int emotion;
	private int occupation;
	/**
	 * Three status strings kept exactly as given; no values are checked here.
	 */
	private String name_valid;
	private String note_valid;
	private String state_valid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public String getVoipaccount() {
		return voipaccount;
	}

	public void setVoipaccount(String voipaccount) {
		this.voipaccount = voipaccount;
	}

	public String getIsfollow() {
		return isfollow;
	}

	public void setIsfollow(String isfollow) {
		this.isfollow = isfollow;
	}

	public String getIsfans() {
		return isfans;
	}

	public void setIsfans(String isfans) {
		this.isfans = isfans;
	}

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public String getIscarowner() {
		return iscarowner;
	}

	public void setIscarowner(String iscarowner) {
		this.iscarowner = iscarowner;
	}

	public String getCount_riches() {
		return count_riches;
	}

	public void setCount_riches(String count_riches) {
		this.count_riches = count_riches;
	}

	public String getCount_follow() {
		return count_follow;
	}

	public void setCount_follow(String count_follow) {
		this.count_follow = count_follow;
	}

	public String getCount_fans() {
		return count_fans;
	}

	public void setCount_fans(String count_fans) {
		this.count_fans = count_fans;
	}

	public AssetsInfo getAssets_info() {
		return assets_info;
	}

	public void setAssets_info(AssetsInfo assets_info) {
		this.assets_info = assets_info;
	}

	public List<MyCarInfo> getCar_list() {
		return car_list;
	}

	public void setCar_list(List<MyCarInfo> car_list) {
		this.car_list = car_list;
	}

	public List<SaveLikeInfo> getLike_info() {
		return like_info;
	}

	public void setLike_info(List<SaveLikeInfo> like_info) {
		this.like_info = like_info;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getConstellation() {
		return constellation;
	}

	public void setConstellation(int constellation) {
		this.constellation = constellation;
	}

	public int getEmotion() {
		return emotion;
	}

	public void setEmotion(int emotion) {
		this.emotion = emotion;
	}

	public int getOccupation() {
		return occupation;
	}

	public void setOccupation(int occupation) {
		this.occupation = occupation;
	}

	public String getName_valid() {
		return name_valid;
	}

	public void setName_valid(String name_valid) {
		this.name_valid = name_valid;
	}

	public String getNote_valid() {
		return note_valid;
	}

	public void setNote_valid(String note_valid) {
		this.note_valid = note_valid;
	}

	public String getState_valid() {
		return state_valid;
	}

	public void setState_valid(String state_valid) {
		this.state_valid = state_valid;
	}

	/** 资产数（公交、汽车、摩托） */
	public static class AssetsInfo {
		/**
		 * Each count is 0 when the value was never set.
		 */
		private int bus;
		private int car;
		private int moto;

		public int getBus() {
			return bus;
		}

		public void setBus(int bus) {
			this.bus = bus;
		}

		public int getCar() {
			return car;
		}

		public void setCar(int car) {
			this.car = car;
		}

		public int getMoto() {
			return moto;
		}

		public void setMoto(int moto) {
			this.moto = moto;
		}

	}

}
