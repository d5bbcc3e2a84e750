// Part of the stand-in for the app's server (see StubServer): the person area's paths (profile,
// photos, follows, fans, friends, cars, bank cards, addresses, likes, wallet and recharges).
// Recharges are created unpaid; only Store.payRecharge marks one paid: a test's call, or the payment
// stand-ins' notice (payment/recharge/notify), which they send only when a test has set them paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stubserver.Store.Account;
import stubserver.StubServer.Req;

import static stubserver.StubServer.array;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

public class PersonPaths {


	private final Store store;

	public PersonPaths(Store store) {
		this.store = store;
	}

	public void register(StubServer server) {
		server.route("person/info/details", store.signedIn(this::details));
		server.route("person/info/saveinfo", store.signedIn(this::saveInfo));
		server.route("person/sync/edituserphoto", store.signedIn(this::editUserPhoto));
		server.route("person/car/driverphoto", store.signedIn((req, a) -> driverPicture(req, a, "driverphoto_info")));
		server.route("person/car/driverlicence", store.signedIn((req, a) -> driverPicture(req, a, "driverlicence_info")));
		server.route("person/car/carowner", store.signedIn(this::carOwner));
		server.route("person/valid/drivervalid", store.signedIn(this::driverValid));
		server.route("person/car/addcar", store.signedIn(this::addCar));
		server.route("person/car/deletecar", store.signedIn(this::deleteCar));
		server.route("person/mybank/mybankadd", store.signedIn(this::addBank));
		server.route("person/mybank/mybanksave", store.signedIn(this::saveBank));
		server.route("person/mybank/mybankdel", store.signedIn(this::deleteBank));
		server.route("person/address/addresslist", store.signedIn(this::addressList));
		server.route("person/address/addaddress", store.signedIn(this::addAddress));
		server.route("person/address/saveaddress", store.signedIn(this::saveAddress));
		server.route("person/address/deleteaddress", store.signedIn(this::deleteAddress));
		server.route("person/like/likelist", store.signedIn(this::likeList));
		server.route("person/like/savelike", store.signedIn(this::saveLike));
		server.route("circle/follow/followadd", store.signedIn((req, a) -> relate(req, a, "follow_info", "followid", a.follows, true)));
		server.route("circle/follow/deletefollow", store.signedIn((req, a) -> relate(req, a, "deletefollow_info", "followid", a.follows, false)));
		server.route("circle/fans/fansadd", store.signedIn((req, a) -> relate(req, a, "fans_info", "fansid", a.fansOf, true)));
		server.route("circle/fans/deletefans", store.signedIn((req, a) -> relate(req, a, "deletefans_info", "fansid", a.fansOf, false)));
		server.route("circle/follow/followlist", store.signedIn(this::followList));
		server.route("circle/fans/fanslist", store.signedIn(this::fansList));
		server.route("circle/friend/friendadd", store.signedIn(this::addFriend));
		server.route("circle/friend/friendlist", store.signedIn(this::friendList));
		server.route("guest/balance/money", store.signedIn(this::money));
		server.route("payment/recharge/rechargealipay", store.signedIn((req, a) -> recharge(req, a, "alipay")));
		server.route("payment/recharge/rechargeunionpay", store.signedIn((req, a) -> recharge(req, a, "unionpay")));
		server.route("payment/recharge/rechargewechat", store.signedIn((req, a) -> recharge(req, a, "wechat")));
		server.route("payment/recharge/notify", req -> store.payRecharge(String.valueOf(req.fields.get("tradeno"))) ? reply("1", "") : reply("-1", "no such unpaid trade"));
	}

	// ---- profile

	/** A user's page (details_info.uid, or the user's own), as the viewer sees it. */
	JsonObject details(Req req, Account viewer) {
		String uid = str(req.info("details_info"), "uid");
		Account a = uid.isEmpty() ? viewer : store.accountByAid(uid);
		if (a == null) {
			return reply("-1", "用户不存在");
		}
		JsonObject info = a.info.deepCopy();
		info.addProperty("isfollow", viewer.follows.contains(a.aid) ? "1" : "0");
		info.addProperty("isfans", viewer.fansOf.contains(a.aid) ? "1" : "0");
		info.addProperty("isfriend", viewer.friends.containsKey(a.aid) ? "1" : "0");
		info.addProperty("count_riches", String.valueOf(a.cars.size()));
		info.addProperty("count_follow", String.valueOf(a.follows.size()));
		info.addProperty("count_fans", String.valueOf(fansOf(a).size()));
		JsonObject assets = new JsonObject();
		assets.addProperty("bus", 0);
		assets.addProperty("car", a.cars.size());
		assets.addProperty("moto", 0);
		info.add("assets_info", assets);
		JsonArray cars = new JsonArray();
		for (JsonObject car : a.cars) {
			cars.add(pick(car, "cartype", "modelname", "carcity", "carlisence"));
		}
		info.add("car_list", cars);
		info.add("like_info", array(new ArrayList<JsonObject>(a.likes.values())));
		JsonObject out = reply("1", "");
		out.add("details_info", info);
		return out;
	}

	JsonObject saveInfo(Req req, Account a) {
		JsonObject info = req.info("saveinfo_info");
		if (info == null) {
			return reply("-1", "缺少资料");
		}
		for (String key : new String[] { "nickname", "cityname", "sign", "sex", "birthday", "mobile",
				"constellation", "emotion", "occupation" }) {
			if (info.has(key) && !info.get(key).isJsonNull()) {
				a.info.add(key, info.get(key).deepCopy());
			}
		}
		String birthday = str(a.info, "birthday");
		// 年龄范围: 1990-05-01 -> "90后"
		String age = birthday.matches("\\d{4}.*") ? birthday.charAt(2) + "0后" : "";
		a.info.addProperty("age", age);
		JsonObject out = reply("1", "保存成功");
		out.addProperty("age_info", age);
		return out;
	}

	JsonObject editUserPhoto(Req req, Account a) {
		String url = store.uploadUrl(str(req.info("edituserphoto_info"), "curl_value"));
		if (url == null) {
			return reply("-1", "图片未上传");
		}
		a.info.addProperty("photopath", url);
		return reply("1", "上传成功");
	}

	/** The driver's photo or licence, uploaded before under curl_value; sends the driver to review. */
	JsonObject driverPicture(Req req, Account a, String name) {
		String url = store.uploadUrl(str(req.info(name), "curl_value"));
		if (url == null) {
			return reply("-1", "图片未上传");
		}
		if (name.equals("driverphoto_info")) {
			a.driverPhoto = url;
		} else {
			a.driverLicence = url;
		}
		toReview(a);
		return reply("1", "上传成功");
	}

	JsonObject carOwner(Req req, Account a) {
		JsonObject car = new JsonObject();
		car.add("drivervalid_info", pick(a.info, "name_valid", "note_valid", "state_valid"));
		JsonObject photos = new JsonObject();
		photos.addProperty("driverlicence", a.driverLicence != null ? "1" : "0");
		photos.addProperty("driverphoto", a.driverPhoto != null ? "1" : "0");
		car.add("carphoto_info", photos);
		car.add("car_list", array(a.cars));
		car.add("my_extinfo", array(a.cards));
		JsonObject out = reply("1", "");
		out.add("car_info", car);
		return out;
	}

	JsonObject driverValid(Req req, Account a) {
		JsonObject out = reply("1", "");
		out.add("valid_info", pick(a.info, "iscarowner"));
		return out;
	}

	// ---- cars and bank cards

	/** Adds a car, or edits the user's car named by mycarid (fields sent as null stay). */
	JsonObject addCar(Req req, Account a) {
		JsonObject sent = req.info("car_info");
		if (sent == null) {
			return reply("-1", "缺少车辆信息");
		}
		JsonObject car = find(a.cars, "mycarid", str(sent, "mycarid"));
		if (car == null) {
			if (!str(sent, "mycarid").isEmpty()) {
				return reply("-1", "车辆不存在");
			}
			if (str(sent, "carlisence").isEmpty() || str(sent, "modelname").isEmpty()) {
				return reply("-1", "请填写车牌和车型");
			}
			car = new JsonObject();
			car.addProperty("mycarid", store.nextId());
			car.addProperty("aid", a.aid);
			a.cars.add(car);
		}
		for (String key : new String[] { "cartype", "modelname", "carcity", "carlisence", "carcolor", "seatnum",
				"license_value", "love_value" }) {
			if (sent.has(key) && !sent.get(key).isJsonNull()) {
				car.addProperty(key, str(sent, key));
			}
		}
		String licence = store.uploadUrl(str(car, "license_value"));
		String photo = store.uploadUrl(str(car, "love_value"));
		car.addProperty("lisencephotoid", licence == null ? "" : licence);
		car.addProperty("carphotoid", photo == null ? "" : photo);
		toReview(a);
		JsonObject out = reply("1", "保存成功");
		out.addProperty("mycarid", str(car, "mycarid"));
		return out;
	}

	JsonObject deleteCar(Req req, Account a) {
		return remove(a.cars, "mycarid", str(req.info("deletecar_info"), "mycarid"), "车辆不存在");
	}

	JsonObject addBank(Req req, Account a) {
		JsonObject sent = req.info("bank_info");
		if (str(sent, "realname").isEmpty() || !str(sent, "cardno1").matches("\\d{12,19}") || str(sent, "bankid1").isEmpty()) {
			return reply("-1", "请填写正确的姓名、卡号和银行");
		}
		JsonObject card = pick(sent, "realname", "cardno1", "bankid1");
		card.addProperty("infoid", store.nextId());
		a.cards.add(card);
		JsonObject out = reply("1", "添加成功");
		out.addProperty("infoid", str(card, "infoid"));
		return out;
	}

	JsonObject saveBank(Req req, Account a) {
		JsonObject sent = req.info("bank_info");
		JsonObject card = find(a.cards, "infoid", str(sent, "infoid"));
		if (card == null) {
			return reply("-1", "银行卡不存在");
		}
		if (str(sent, "realname").isEmpty() || !str(sent, "cardno1").matches("\\d{12,19}") || str(sent, "bankid1").isEmpty()) {
			return reply("-1", "请填写正确的姓名、卡号和银行");
		}
		for (String key : new String[] { "realname", "cardno1", "bankid1" }) {
			card.addProperty(key, str(sent, key));
		}
		return reply("1", "保存成功");
	}

	JsonObject deleteBank(Req req, Account a) {
		return remove(a.cards, "infoid", str(req.info("bank_info"), "infoid"), "银行卡不存在");
	}

	// ---- addresses and likes

	JsonObject addressList(Req req, Account a) {
		JsonObject out = reply("1", "");
		out.add("addresslist_info", array(a.addresses));
		return out;
	}

	/** Adds an address; home ("0") and company ("1") are one each, so a new one replaces the old. */
	JsonObject addAddress(Req req, Account a) {
		JsonObject sent = req.info("addaddress_info");
		if (str(sent, "address").isEmpty()) {
			return reply("-1", "地址不能为空");
		}
		String type = str(sent, "addresstype");
		if (type.equals("0") || type.equals("1")) {
			a.addresses.removeIf(x -> str(x, "addresstype").equals(type));
		}
		JsonObject address = pick(sent, "address", "addresstype", "addressname", "lat", "lng");
		address.addProperty("addressid", store.nextId());
		address.addProperty("aid", a.aid);
		a.addresses.add(address);
		JsonObject out = reply("1", "添加成功");
		out.addProperty("addressid", str(address, "addressid"));
		return out;
	}

	JsonObject saveAddress(Req req, Account a) {
		JsonObject sent = req.info("saveaddress_info");
		JsonObject address = find(a.addresses, "addressid", str(sent, "addressid"));
		if (address == null) {
			return reply("-1", "地址不存在");
		}
		if (str(sent, "address").isEmpty()) {
			return reply("-1", "地址不能为空");
		}
		for (String key : new String[] { "address", "addressname", "lat", "lng" }) {
			address.addProperty(key, str(sent, key));
		}
		return reply("1", "保存成功");
	}

	JsonObject deleteAddress(Req req, Account a) {
		return remove(a.addresses, "addressid", str(req.info("deleteaddress_info"), "addressid"), "地址不存在");
	}

	JsonObject likeList(Req req, Account a) {
		JsonObject out = reply("1", "");
		out.add("likelist_info", array(new ArrayList<JsonObject>(a.likes.values())));
		return out;
	}

	/** Keeps one choice per like type. */
	JsonObject saveLike(Req req, Account a) {
		JsonObject map = req.map();
		JsonElement list = map == null ? null : map.get("savelike_info");
		if (list == null || !list.isJsonArray()) {
			return reply("-1", "没有喜好");
		}
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject like = e.isJsonObject() ? pick(e.getAsJsonObject(), "liketype", "choosetype", "likecontent") : null;
			if (like != null && !str(like, "liketype").isEmpty()) {
				like.addProperty("aid", a.aid);
				a.likes.put(str(like, "liketype"), like);
			}
		}
		return reply("1", "保存成功");
	}

	// ---- follows, fans, friends

	/** Adds or removes the target (aid under key) in one of the user's relations. */
	JsonObject relate(Req req, Account a, String info, String key, java.util.Set<String> relation, boolean add) {
		String target = str(req.info(info), key);
		if (store.accountByAid(target) == null || target.equals(a.aid)) {
			return reply("-1", "用户不存在");
		}
		if (add ? !relation.add(target) : !relation.remove(target)) {
			return reply("-1", add ? "已经添加过了" : "没有这条记录");
		}
		return reply("1", add ? "添加成功" : "已取消");
	}

	/** The users whom list_info.followid (or the user) follows, a page at a time. */
	JsonObject followList(Req req, Account a) {
		JsonObject info = req.info("list_info");
		Account of = owner(str(info, "followid"), a);
		if (of == null) {
			return reply("-1", "用户不存在");
		}
		List<Account> list = new ArrayList<Account>();
		for (String aid : of.follows) {
			list.add(store.accountByAid(aid));
		}
		return people(list, str(info, "page"));
	}

	/** The fans of list_info.fansid (or of the user), a page at a time. */
	JsonObject fansList(Req req, Account a) {
		JsonObject info = req.info("list_info");
		Account of = owner(str(info, "fansid"), a);
		return of == null ? reply("-1", "用户不存在") : people(fansOf(of), str(info, "page"));
	}

	JsonObject addFriend(Req req, Account a) {
		JsonObject info = req.info("friend_info");
		Account friend = store.accountByAid(str(info, "friendid"));
		if (friend == null || friend == a) {
			return reply("-1", "用户不存在");
		}
		if (a.friends.containsKey(friend.aid)) {
			return reply("-8", "你们已经是好友了");
		}
		String now = Store.now();
		for (Account[] pair : new Account[][] { { a, friend }, { friend, a } }) {
			JsonObject link = new JsonObject();
			link.addProperty("friendfrom", str(info, "friendfrom"));
			link.addProperty("createtime", now);
			pair[0].friends.put(pair[1].aid, link);
		}
		return reply("1", "添加成功");
	}

	/**
	 * All friends when one was added in or after the second of friend_info.text (the last
	 * friendupdatetime; empty: all), else none: the app then shows the friends it saved.
	 */
	JsonObject friendList(Req req, Account a) {
		String since = str(req.info("friend_info"), "text");
		boolean changed = since.isEmpty();
		for (JsonObject link : a.friends.values()) {
			changed |= str(link, "createtime").compareTo(since) >= 0;
		}
		JsonArray list = new JsonArray();
		for (java.util.Map.Entry<String, JsonObject> e : a.friends.entrySet()) {
			String created = str(e.getValue(), "createtime");
			if (changed) {
				Account f = store.accountByAid(e.getKey());
				JsonObject row = person(f);
				row.addProperty("friendid", f.aid);
				row.addProperty("aid", a.aid);
				row.addProperty("friendfrom", str(e.getValue(), "friendfrom"));
				row.addProperty("createtime", created);
				list.add(row);
			}
		}
		JsonObject out = reply("1", "");
		out.add("friend_info", list);
		out.addProperty("friendupdatetime", Store.now());
		return out;
	}

	// ---- wallet

	JsonObject money(Req req, Account a) {
		JsonObject out = reply("1", "");
		out.add("list_info", array(page(a.records, str(req.info("record_info"), "page"))));
		JsonObject balance = new JsonObject();
		balance.addProperty("balance", a.balance.setScale(2).toPlainString());
		out.add("calculation_info", balance);
		return out;
	}

	/** Creates an unpaid recharge; the reply names its trade number (and WeChat's prepay id). */
	JsonObject recharge(Req req, Account a, String channel) {
		JsonObject info = req.info("recharge_info");
		BigDecimal money;
		try {
			money = new BigDecimal(str(info, "moneysubmit"));
		} catch (NumberFormatException e) {
			money = BigDecimal.ZERO;
		}
		if (money.signum() <= 0 || money.stripTrailingZeros().scale() > 2) {
			return reply("-1", "充值金额有误");
		}
		String tradeno = str(info, "tradeno");
		if (tradeno.isEmpty()) {
			tradeno = store.newKey(16);
		}
		for (Account other : store.accounts.values()) {
			if (find(other.recharges, "tradeno", tradeno) != null) {
				return reply("-1", "订单号重复");
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("tradeno", tradeno);
		r.addProperty("money", money.stripTrailingZeros().toPlainString());
		r.addProperty("channel", channel);
		r.addProperty("state", "0");
		r.addProperty("createtime", Store.now());
		a.recharges.add(r);
		JsonObject out = reply("1", "");
		out.addProperty("tradeno", tradeno);
		out.addProperty("amount", str(r, "money"));
		if (channel.equals("wechat")) {
			out.addProperty("prepay_id", "wx" + tradeno);
		}
		return out;
	}

	// ---- helpers

	private void toReview(Account a) {
		String state = str(a.info, "state_valid");
		if (!state.equals("1")) {
			a.info.addProperty("state_valid", "0");
			a.info.addProperty("note_valid", "");
		}
	}

	private Account owner(String aid, Account user) {
		return aid.isEmpty() ? user : store.accountByAid(aid);
	}

	private List<Account> fansOf(Account a) {
		List<Account> fans = new ArrayList<Account>();
		for (Account x : store.accounts.values()) {
			if (x.fansOf.contains(a.aid)) {
				fans.add(x);
			}
		}
		return fans;
	}

	/** A page of people as list rows (list_info). */
	private JsonObject people(List<Account> list, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Account x : list) {
			rows.add(person(x));
		}
		JsonObject out = reply("1", "");
		out.add("list_info", array(page(rows, page)));
		return out;
	}

	private static JsonObject person(Account x) {
		JsonObject row = pick(x.info, "aid", "nickname", "age", "sign", "cityname", "photopath");
		String sex = str(x.info, "sex");
		row.addProperty("sexname", sex.equals("1") ? "男" : sex.equals("2") ? "女" : "");
		return row;
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list) {
			if (!value.isEmpty() && str(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject remove(List<JsonObject> list, String key, String value, String missing) {
		for (Iterator<JsonObject> it = list.iterator(); it.hasNext();) {
			if (!value.isEmpty() && str(it.next(), key).equals(value)) {
				it.remove();
				return reply("1", "删除成功");
			}
		}
		return reply("-1", missing);
	}
}
