/*
 * Collects the personal-center request blocks in one object: app_info plus twenty-two optional
 * payload fields, each holding a single block. A caller builds one instance, sets app_info and the
 * block its call needs, and leaves the rest null so they drop out of the serialized output. Most
 * payload types are non-static inner classes, created with outer.new X(), and each one keeps a
 * hidden reference to the object that built it. The static nested types can be made on their own,
 * and two of them are reused by response classes in this package. The outer class exposes setters
 * only.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.RequestAppInfoDto;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心请求参数：每个请求只设置自己的 *_info 块，Gson 序列化为 <name>_map 的值（空块不输出）。
 */
public class RequestPersonInfoParamsDto {
	/**
	 * Serialized next to whichever payload block is set for the call.
	 */
	private RequestAppInfoDto app_info;
	/**
	 * Sent under the key list_info and typed as FollowInfo. The follow_info key below takes a
	 * different type, AddFollowInfo.
	 */
	private FollowInfo list_info;
	private RecordInfo record_info;
	private SendsmscodeInfo sendsmscode_info;
	private AccountInfoDto account_info;
	/**
	 * A list, so several preference entries go in one request. A null list is left out, while an
	 * empty list is a separate, non-null value.
	 */
	private List<SaveLikeInfo> savelike_info;
	private SaveAddressInfo saveaddress_info;
	/**
	 * Uses the static AddressInfoDto, the same type the address-list reply returns, while
	 * saveaddress_info uses the inner SaveAddressInfo.
	 */
	private AddressInfoDto addaddress_info;
	private DeleteAddressInfo deleteaddress_info;
	private DetailsInfo details_info;
	/**
	 * The follow and fans blocks take the Add* types, and their delete counterparts are separate
	 * fields with separate types.
	 */
	private AddFollowInfo follow_info;
	private AddFansInfo fans_info;
	private DeleteFollowInfo deletefollow_info;
	private DeleteFansInfo deletefans_info;
	private FriendInfo friend_info;
	private DriverLicence driverlicence_info;
	private EditUserPhoto edituserphoto_info;
	private DriverPhotoInfo driverphoto_info;
	/**
	 * Under Gson's default naming the key comes from the field name, so this block goes out as
	 * sync_info even though its type is UploadPhoto.
	 */
	private UploadPhoto sync_info;
	private UserInfoDtoForNewDone saveinfo_info;
	private DeleteCarInfo deletecar_info;
	private ResponseCarOwnerInfoDto car_info;
	private RechargeInfo recharge_info;

	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}

	public void setList_info(FollowInfo list_info) {
		this.list_info = list_info;
	}

	public void setRecord_info(RecordInfo record_info) {
		this.record_info = record_info;
	}

	public void setSendsmscode_info(SendsmscodeInfo sendsmscode_info) {
		this.sendsmscode_info = sendsmscode_info;
	}

	public void setAccount_info(AccountInfoDto account_info) {
		this.account_info = account_info;
	}

	public void setSavelike_info(List<SaveLikeInfo> savelike_info) {
		this.savelike_info = savelike_info;
	}

	public void setSaveaddress_info(SaveAddressInfo saveaddress_info) {
		this.saveaddress_info = saveaddress_info;
	}

	public void setAddaddress_info(AddressInfoDto addaddress_info) {
		this.addaddress_info = addaddress_info;
	}

	public void setDeleteaddress_info(DeleteAddressInfo deleteaddress_info) {
		this.deleteaddress_info = deleteaddress_info;
	}

	public void setDetails_info(DetailsInfo details_info) {
		this.details_info = details_info;
	}

	public void setFollow_info(AddFollowInfo follow_info) {
		this.follow_info = follow_info;
	}

	public void setFans_info(AddFansInfo fans_info) {
		this.fans_info = fans_info;
	}

	public void setDeletefollow_info(DeleteFollowInfo deletefollow_info) {
		this.deletefollow_info = deletefollow_info;
	}

	public void setDeletefans_info(DeleteFansInfo deletefans_info) {
		this.deletefans_info = deletefans_info;
	}

	public void setFriend_info(FriendInfo friend_info) {
		this.friend_info = friend_info;
	}

	public void setDriverlicence_info(DriverLicence driverlicence_info) {
		this.driverlicence_info = driverlicence_info;
	}

	public void setEdituserphoto_info(EditUserPhoto edituserphoto_info) {
		this.edituserphoto_info = edituserphoto_info;
	}

	public void setDriverphoto_info(DriverPhotoInfo driverphoto_info) {
		this.driverphoto_info = driverphoto_info;
	}

	public void setSync_info(UploadPhoto sync_info) {
		this.sync_info = sync_info;
	}

	public void setSaveinfo_info(UserInfoDtoForNewDone saveinfo_info) {
		this.saveinfo_info = saveinfo_info;
	}

	public void setDeletecar_info(DeleteCarInfo deletecar_info) {
		this.deletecar_info = deletecar_info;
	}

	public void setCar_info(ResponseCarOwnerInfoDto car_info) {
		this.car_info = car_info;
	}

	public void setRecharge_info(RechargeInfo recharge_info) {
		this.recharge_info = recharge_info;
	}

	/**
	 * Inner class, so it is built with params.new FollowInfo() and cannot exist without an outer
	 * instance. Like most inner blocks here it has setters only, so its values leave only through
	 * serialization.
	 */
	public class FollowInfo {
		private String fansid;
		private String followid;
		private String page;

		public void setFansid(String fansid) {
			this.fansid = fansid;
		}

		public void setFollowid(String followid) {
			this.followid = followid;
		}

		public void setPage(String page) {
			this.page = page;
		}
	}

	public class RecordInfo {
		private String page;

		public void setPage(String page) {
			this.page = page;
		}
	}

	/**
	 * The phone number and the SMS type are both kept as unchecked text.
	 */
	public class SendsmscodeInfo {
		private String mobileno;
		private String smstype;

		public void setMobileno(String mobileno) {
			this.mobileno = mobileno;
		}

		public void setSmstype(String smstype) {
			this.smstype = smstype;
		}
	}

	/**
	 * Holds username, password and smscode in one block. A call that needs fewer values leaves the
	 * rest null, and null fields are not output.
	 */
	public class AccountInfoDto {
		private String username;
		private String password;
		private String smscode;

		public void setUsername(String username) {
			this.username = username;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setSmscode(String smscode) {
			this.smscode = smscode;
		}
	}

	/**
	 * The inner counterpart of AddressInfoDto, without id, addresstype or aid. It is the only
	 * non-static inner class here that also has getters.
	 */
	public class SaveAddressInfo {
		private String address;
		/**
		 * Coordinates are text, so "31.2" must go through Double.parseDouble before it can be used
		 * as a number.
		 */
		private String lat;
		private String lng;
		private String addressid;
		private String addressname;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getAddressid() {
			return addressid;
		}

		public void setAddressid(String addressid) {
			this.addressid = addressid;
		}

		public String getAddressname() {
			return addressname;
		}

		public void setAddressname(String addressname) {
			this.addressname = addressname;
		}
	}

	public class DeleteAddressInfo {
		private String addressid;

		public void setAddressid(String addressid) {
			this.addressid = addressid;
		}
	}

	public class DeleteFollowInfo {
		private String followid;

		public void setFollowid(String followid) {
			this.followid = followid;
		}
	}

	public class DeleteFansInfo {
		private String fansid;

		public void setFansid(String fansid) {
			this.fansid = fansid;
		}
	}

	/**
	 * Pairs an aid with a followid. AddFansInfo below has the same shape with fansid instead.
	 */
	public class AddFollowInfo {
		private String aid;
		private String followid;

		public void setAid(String aid) {
			this.aid = aid;
		}

		public void setFollowid(String followid) {
			this.followid = followid;
		}
	}

	public class AddFansInfo {
		private String aid;
		private String fansid;

		public void setAid(String aid) {
			this.aid = aid;
		}

		public void setFansid(String fansid) {
			this.fansid = fansid;
		}
	}

	/**
	 * Carries three ids as text, and none is checked here.
	 */
	public class FriendInfo {
		private String aid;
		private String friendid;
		private String friendfrom;

		public void setAid(String aid) {
			this.aid = aid;
		}

		public void setFriendid(String friendid) {
			this.friendid = friendid;
		}

		public void setFriendfrom(String friendfrom) {
			this.friendfrom = friendfrom;
		}
	}

	/**
	 * Has the same two fields as DriverPhotoInfo, but the types are separate and each is bound to
	 * its own field of the outer class.
	 */
	public class DriverLicence {
		private String curl_key;
		private String curl_value;

		public void setCurl_key(String curl_key) {
			this.curl_key = curl_key;
		}

		public void setCurl_value(String curl_value) {
			this.curl_value = curl_value;
		}
	}

	public class DriverPhotoInfo {
		private String curl_key;
		private String curl_value;

		public void setCurl_key(String curl_key) {
			this.curl_key = curl_key;
		}

		public void setCurl_value(String curl_value) {
			this.curl_value = curl_value;
		}
	}

	/**
	 * Unlike the two photo blocks above, it has only curl_value and no key.
	 */
	public class EditUserPhoto {
		private String curl_value;

		public void setCurl_value(String curl_value) {
			this.curl_value = curl_value;
		}
	}

	/**
	 * Uses synckey and syncvalue instead of the curl_key and curl_value pair that the photo blocks
	 * use.
	 */
	public class UploadPhoto {
		private String synckey;
		private String syncvalue;

		public void setSynckey(String synckey) {
			this.synckey = synckey;
		}

		public void setSyncvalue(String syncvalue) {
			this.syncvalue = syncvalue;
		}
	}

	public class DeleteCarInfo {
		private String mycarid;

		public void setMycarid(String mycarid) {
			this.mycarid = mycarid;
		}
	}

	/**
	 * Both values are text, including the amount, and no check is made here.
	 */
	public class RechargeInfo {
		private String tradeno;
		private String moneysubmit;

		public void setTradeno(String tradeno) {
			this.tradeno = tradeno;
		}

		public void setMoneysubmit(String moneysubmit) {
			this.moneysubmit = moneysubmit;
		}
	}

	/**
	 * Static and Serializable, so it can be built alone and written with Java serialization
	 * without pulling in the outer object. With no serialVersionUID declared, the JVM derives one
	 * from the class shape, so adding or removing a field changes that value.
	 */
	public static class AddressInfoDto implements Serializable {
		/**
		 * An int, so it is 0 when unset, while the String fields default to null.
		 */
		private int id;
		private String addressid;
		private String address;
		private String addressname;
		private String addresstype;
		private String lat;
		private String lng;
		private String aid;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getAddressid() {
			return addressid;
		}

		public void setAddressid(String addressid) {
			this.addressid = addressid;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAddressname() {
			return addressname;
		}

		public void setAddressname(String addressname) {
			this.addressname = addressname;
		}

		public String getAddresstype() {
			return addresstype;
		}

		public void setAddresstype(String addresstype) {
			this.addresstype = addresstype;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}
	}

	/**
	 * Static, and used both as a savelike_info list item and as the item type of the favorites
	 * reply.
	 */
	public static class SaveLikeInfo {
		private int id;
		private String liketype;
		private String choosetype;
		private String likecontent;
		private String aid;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getLiketype() {
			return liketype;
		}

		public void setLiketype(String liketype) {
			this.liketype = liketype;
		}

		public String getChoosetype() {
			return choosetype;
		}

		public void setChoosetype(String choosetype) {
			this.choosetype = choosetype;
		}

		public String getLikecontent() {
			return likecontent;
		}

		public void setLikecontent(String likecontent) {
			this.likecontent = likecontent;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}
	}

	/**
	 * Holds a single uid and needs no outer instance.
	 */
	public static class DetailsInfo {
		private String uid;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}

	/**
	 * Not a field of the outer class. It is a standalone request wrapper nested here, and its only
	 * block is checksmscode_info.
	 */
	public static class RequestPersonPhoneVerifyDto {
		private RequestPersonPhoneVerifySmsInfoDto checksmscode_info;

		public RequestPersonPhoneVerifySmsInfoDto getChecksmscode_info() {
			return checksmscode_info;
		}

		public void setChecksmscode_info(RequestPersonPhoneVerifySmsInfoDto checksmscode_info) {
			this.checksmscode_info = checksmscode_info;
		}
	}

	/**
	 * Pairs the phone number with the received code, both as unchecked text.
	 */
	public static class RequestPersonPhoneVerifySmsInfoDto {
		private String mobileno;
		private String smscode;

		public String getMobileno() {
			return mobileno;
		}

		public void setMobileno(String mobileno) {
			this.mobileno = mobileno;
		}

		public String getSmscode() {
			return smscode;
		}

		public void setSmscode(String smscode) {
			this.smscode = smscode;
		}
	}
}
