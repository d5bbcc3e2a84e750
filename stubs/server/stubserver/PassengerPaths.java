// Part of the stand-in for the app's server (see StubServer): the passenger area's paths (the
// passenger's order counts and tabs, publishing an order, its detail, cancel, payment from the
// wallet balance, completion, comment, extra charges, car owners' routes that match a trip,
// nearby passengers and their groups; the group chat's paths are ChatPaths'). Orders and routes
// live in Store, shared with the car-owner paths. Not the real service.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Store.Account;
import stubserver.StubServer.Req;

import static stubserver.StubServer.array;
import static stubserver.StubServer.money;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

public class PassengerPaths {

	/** How far (km) a route's or another order's start and end may lie from a trip's to match it. */
	private static final double NEAR_KM = 5;

	/** The members of orderadd's order_info that are stored as sent. */
	private static final String[] ORDER_FIELDS = { "location_from", "location_to", "from_lat", "from_lng", "to_lat",
			"to_lng", "go_time", "backtime", "bidendtime", "passenger_num", "amount", "taxiamount", "distance",
			"content", "cityname", "groupsign", "otag" };

	/** The order members a passenger's list row and detail carry as stored. */
	private static final String[] ROW_FIELDS = { "orderid", "aid", "biztypeid", "isbid", "isbig", "isturn", "isback",
			"orderstatus", "paystatus", "pstatus", "cstatus", "carowneraid", "myrouteid", "amount", "location_from",
			"location_to", "from_lat", "from_lng", "to_lat", "to_lng", "go_time", "backtime", "bidendtime",
			"passenger_num", "distance", "taxiamount", "groupsign", "otag", "content", "pcomment", "createtime" };

	private final Store store;

	public PassengerPaths(Store store) {
		this.store = store;
	}

	public void register(StubServer server) {
		server.route("carpool/order/passengerrecord", signedIn(this::record));
		server.route("carpool/order/orderadd", signedIn(this::orderAdd));
		server.route("carpool/order/orderlist", signedIn((req, a) -> list(req, a, o -> finding(o, a))));
		server.route("carpool/order/orderwaitlist", signedIn((req, a) -> list(req, a, o -> waiting(o, a))));
		server.route("carpool/order/orderhislist", signedIn((req, a) -> list(req, a, o -> done(o, a))));
		server.route("carpool/order/orderdetail", signedIn(this::detail));
		server.route("carpool/order/cancelorder", signedIn(this::cancel));
		server.route("carpool/pay/paybill", signedIn(this::payBill));
		server.route("carpool/pay/confirmpay", signedIn(this::confirmPay));
		server.route("carpool/pay/comment", signedIn(this::comment));
		server.route("carpool/addition/payaddition", signedIn(this::payAddition));
		server.route("carpool/addition/additionlist", signedIn(this::additionList));
		server.route("carpool/order/finddriverlist", signedIn(this::findDrivers));
		server.route("carpool/order/routedetail", signedIn(this::routeDetail));
		server.route("carpool/order/nearfriend", signedIn(this::nearFriends));
		server.route("carpool/order/agreeinvite", signedIn(this::agreeInvite));
		server.route("carpool/order/inviteorder", signedIn(this::inviteOrder));
	}

	/** A path for the signed-in user only; auctions whose cutoff has passed are settled first. */
	private StubServer.Route signedIn(Store.UserRoute route) {
		return store.signedIn((req, a) -> {
			settleBids();
			return route.serve(req, a);
		});
	}

	// ---- the passenger's three tabs

	/** Tab 0 (找车中): open orders and taken ones not paid yet. */
	private static boolean finding(JsonObject o, Account a) {
		return mine(o, a) && (is(o, "orderstatus", "0") || is(o, "orderstatus", "1") && is(o, "paystatus", "0"));
	}

	/** Tab 1 (待上车): paid orders whose trip is not confirmed yet. */
	private static boolean waiting(JsonObject o, Account a) {
		return mine(o, a) && is(o, "orderstatus", "1") && !is(o, "paystatus", "0") && !is(o, "pstatus", "1");
	}

	/** Tab 2: cancelled orders and finished trips. */
	private static boolean done(JsonObject o, Account a) {
		return mine(o, a) && (is(o, "orderstatus", "2") || is(o, "pstatus", "1"));
	}

	private static boolean mine(JsonObject o, Account a) {
		return str(o, "aid").equals(a.aid);
	}

	private static boolean is(JsonObject o, String key, String value) {
		return str(o, key).equals(value);
	}

	JsonObject record(Req req, Account a) {
		int[] n = new int[3];
		JsonArray find = new JsonArray();
		JsonArray wait = new JsonArray();
		for (JsonObject o : store.orders.values()) {
			if (finding(o, a)) {
				n[0]++;
				find.add(str(o, "orderid"));
			} else if (waiting(o, a)) {
				n[1]++;
				wait.add(str(o, "orderid"));
			} else if (done(o, a)) {
				n[2]++;
			}
		}
		JsonObject out = reply("1", "");
		out.addProperty("num1", String.valueOf(n[0]));
		out.addProperty("num2", String.valueOf(n[1]));
		out.addProperty("num3", String.valueOf(n[2]));
		out.add("order_find", find);
		out.add("order_wait", wait);
		return out;
	}

	/** A page (order_info.page) of the user's orders that pass the test, newest first. */
	private JsonObject list(Req req, Account a, Predicate<JsonObject> test) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst()) {
			if (test.test(o)) {
				rows.add(row(o));
			}
		}
		JsonObject out = reply("1", "");
		out.add("list_info", array(page(rows, str(req.info("order_info"), "page"))));
		return out;
	}

	// ---- publish

	/** Stores a new open order; the reply counts the car owners whose published routes match it. */
	JsonObject orderAdd(Req req, Account a) {
		JsonObject info = req.info("order_info");
		if (info == null || str(info, "location_from").isEmpty() || str(info, "location_to").isEmpty()
				|| str(info, "go_time").isEmpty()) {
			return reply("-1", "请补充完整行程信息");
		}
		if (money(str(info, "amount")) == null) {
			return reply("-1", "请输入价格");
		}
		boolean bid = is(info, "isbid", "1");
		if (bid && seconds(str(info, "bidendtime")) <= now()) {
			return reply("-1", "截单时间须晚于当前时间");
		}
		JsonObject o = pick(info, ORDER_FIELDS);
		o.addProperty("orderid", store.nextId());
		o.addProperty("aid", a.aid);
		o.addProperty("biztypeid", str(info, "biztypeid").isEmpty() ? "2" : str(info, "biztypeid"));
		o.addProperty("amount", money(str(info, "amount")).toPlainString());
		o.addProperty("isbid", bid ? "1" : "0");
		if (!bid) {
			o.addProperty("bidendtime", "");
		}
		o.addProperty("isbig", "0");
		o.addProperty("isturn", "0");
		o.addProperty("isback", str(info, "backtime").isEmpty() ? "0" : "1");
		o.addProperty("orderstatus", "0");
		o.addProperty("paystatus", "0");
		o.addProperty("pstatus", "0");
		o.addProperty("cstatus", "0");
		o.addProperty("carowneraid", "0");
		o.addProperty("myrouteid", "");
		o.addProperty("currentamount", "");
		o.addProperty("pcomment", "");
		if (str(o, "passenger_num").isEmpty()) {
			o.addProperty("passenger_num", "1");
		}
		o.addProperty("createtime", String.valueOf(now()));
		store.orders.put(str(o, "orderid"), o);
		List<String> owners = new ArrayList<String>();
		for (JsonObject r : store.routes.values()) {
			if (routeMatches(r, o, a) && !owners.contains(str(r, "aid"))) {
				owners.add(str(r, "aid"));
			}
		}
		JsonObject out = reply("1", "发布成功");
		out.add("order_info", pick(o, "orderid", "createtime", "amount"));
		JsonObject send = new JsonObject();
		send.addProperty("sendcarorder", String.valueOf(owners.size()));
		out.add("send_info", send);
		return out;
	}

	// ---- one order

	JsonObject detail(Req req, Account a) {
		JsonObject o = order(req);
		if (o == null || !mine(o, a) && !is(o, "carowneraid", a.aid)) {
			return reply("-4", "订单不存在或已失效");
		}
		JsonObject info = row(o);
		Account owner = carOwner(o);
		JsonObject car = owner == null || owner.cars.isEmpty() ? null : owner.cars.get(0);
		info.addProperty("sex", owner == null ? "" : str(owner.info, "sex"));
		info.addProperty("age", owner == null ? "" : str(owner.info, "age"));
		info.addProperty("iscarowner", owner == null ? "0" : str(owner.info, "iscarowner"));
		info.addProperty("car_modelname", str(car, "modelname"));
		info.addProperty("between_distance", owner == null ? "" : km(routeStart(owner), point(o, "from")));
		info.addProperty("startprice", str(o, "amount"));
		info.addProperty("discountamount", "");
		// the detail screen reads the publishing time as a date
		info.addProperty("createtime", date(Long.parseLong(str(o, "createtime"))));
		JsonObject out = reply("1", "");
		out.add("order_info", info);
		return out;
	}

	/**
	 * Cancels the user's order. Once a car owner has it, a first request (cancel "1") asks to
	 * confirm (-12); a confirmed one (cancel "0") goes on. What was paid goes back to the balance.
	 */
	JsonObject cancel(Req req, Account a) {
		JsonObject o = order(req);
		if (o == null || !mine(o, a)) {
			return reply("-4", "订单不存在或已失效");
		}
		if (is(o, "orderstatus", "2")) {
			return reply("-2", "订单已取消");
		}
		if (is(o, "pstatus", "1")) {
			return reply("-2", "行程已完成，不能取消");
		}
		if (!is(o, "carowneraid", "0") && !is(req.info("order_info"), "cancel", "0")) {
			return reply("-12", "车主已接单");
		}
		o.addProperty("orderstatus", "2");
		BigDecimal held = held(o);
		if (held.signum() > 0) {
			a.balance = a.balance.add(held);
			record(a, "订单退款", "+" + held.toPlainString());
			o.addProperty("paidamount", "0.00");
		}
		return reply("1", "取消成功");
	}

	/** The passenger pays a taken order from the balance (held until the trip is confirmed). */
	JsonObject payBill(Req req, Account a) {
		JsonObject o = store.orders.get(str(req.info("pay_info"), "orderid"));
		if (o == null || !mine(o, a) || is(o, "orderstatus", "2")) {
			return reply("-4", "订单不存在或已失效");
		}
		if (!is(o, "orderstatus", "1")) {
			return reply("-8", "订单还没有车主接单");
		}
		if (!is(o, "paystatus", "0")) {
			return reply("-8", "订单已支付");
		}
		BigDecimal price = price(o);
		BigDecimal sent = money(str(req.info("pay_info"), "money"));
		if (sent == null || sent.compareTo(price) != 0) {
			return reply("-9", "支付金额与订单金额不符");
		}
		if (a.balance.compareTo(price) < 0) {
			return reply("-15", "余额不足，请先充值");
		}
		a.balance = a.balance.subtract(price);
		record(a, "支付订单", "-" + price.toPlainString());
		o.addProperty("paidamount", held(o).add(price).toPlainString());
		o.addProperty("paystatus", "1");
		return reply("1", "支付成功");
	}

	/** The passenger confirms the trip: the car owner gets what was paid, extra charges included. */
	JsonObject confirmPay(Req req, Account a) {
		JsonObject o = store.orders.get(str(req.info("pay_info"), "orderid"));
		if (o == null || !mine(o, a) || is(o, "orderstatus", "2")) {
			return reply("-4", "订单不存在或已失效");
		}
		if (!is(o, "paystatus", "1") || is(o, "pstatus", "1")) {
			return reply("-8", is(o, "pstatus", "1") ? "已确认支付" : "订单未支付");
		}
		o.addProperty("pstatus", "1");
		o.addProperty("cstatus", "0");
		Account owner = carOwner(o);
		BigDecimal held = held(o);
		if (owner != null && held.signum() > 0) {
			owner.balance = owner.balance.add(held);
			record(owner, "订单收入", "+" + held.toPlainString());
		}
		o.addProperty("paidamount", "0.00");
		return reply("1", "确认支付成功");
	}

	JsonObject comment(Req req, Account a) {
		JsonObject info = req.info("comment_info");
		JsonObject o = store.orders.get(str(info, "orderid"));
		if (o == null || !mine(o, a)) {
			return reply("-4", "订单不存在或已失效");
		}
		if (!is(o, "pstatus", "1")) {
			return reply("-8", "行程完成后才能评价");
		}
		if (is(o, "cstatus", "1")) {
			return reply("-8", "已评价");
		}
		if (str(info, "comment").trim().isEmpty()) {
			return reply("-1", "请输入评价内容");
		}
		o.addProperty("cstatus", "1");
		o.addProperty("pcomment", str(info, "comment"));
		return reply("1", "评价成功");
	}

	/** An extra charge (e.g. a bridge toll) paid from the balance; held with the order's payment. */
	JsonObject payAddition(Req req, Account a) {
		JsonObject info = req.info("additionlist_info");
		JsonObject o = store.orders.get(str(info, "orderid"));
		if (o == null || !mine(o, a) || is(o, "orderstatus", "2")) {
			return reply("-4", "订单不存在或已失效");
		}
		if (is(o, "carowneraid", "0") || is(o, "pstatus", "1")) {
			return reply("-8", "该订单不能支付附加费");
		}
		BigDecimal amount = money(str(info, "additionamt"));
		if (amount == null || amount.signum() <= 0) {
			return reply("-9", "请输入附加费金额");
		}
		if (a.balance.compareTo(amount) < 0) {
			return reply("-15", "余额不足，请先充值");
		}
		a.balance = a.balance.subtract(amount);
		record(a, "支付附加费", "-" + amount.toPlainString());
		o.addProperty("paidamount", held(o).add(amount).toPlainString());
		JsonObject charge = new JsonObject();
		charge.addProperty("orderid", str(o, "orderid"));
		charge.addProperty("additionname", str(info, "additionname"));
		charge.addProperty("additionamt", amount.toPlainString());
		charge.addProperty("additionamtid", store.nextId());
		if (!o.has("addition_list")) {
			o.add("addition_list", new JsonArray());
		}
		o.getAsJsonArray("addition_list").add(charge);
		JsonObject out = reply("1", "附加费支付成功");
		out.addProperty("additionamtid", str(charge, "additionamtid"));
		return out;
	}

	/** The extra charges of an order, for its passenger or its car owner. */
	JsonObject additionList(Req req, Account a) {
		JsonObject o = store.orders.get(str(req.info("additionlist_info"), "orderid"));
		if (o == null || !mine(o, a) && !is(o, "carowneraid", a.aid)) {
			return reply("-4", "订单不存在或已失效");
		}
		JsonObject out = reply("1", "");
		JsonElement list = o.get("addition_list");
		out.add("addition_list", list == null ? new JsonArray() : list.deepCopy());
		return out;
	}

	// ---- car owners' routes

	/** Published routes (not the user's own) that match the trip asked for, newest first. */
	JsonObject findDrivers(Req req, Account a) {
		JsonObject trip = req.info("order_info");
		if (trip == null) {
			return reply("-1", "请补充完整行程信息");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<JsonObject> routes = new ArrayList<JsonObject>(store.routes.values());
		Collections.reverse(routes);
		for (JsonObject r : routes) {
			if (routeMatches(r, trip, a) && seatsLeft(r) > 0) {
				rows.add(route(r));
			}
		}
		JsonObject out = reply("1", "");
		out.add("list_info", array(page(rows, str(trip, "page"))));
		return out;
	}

	JsonObject routeDetail(Req req, Account a) {
		JsonObject r = store.routes.get(str(req.info("order_info"), "myrouteid"));
		if (r == null) {
			return reply("-4", "行程不存在或已取消");
		}
		JsonObject out = reply("1", "");
		out.add("route_info", route(r));
		return out;
	}

	/**
	 * Whether route r serves trip o: the same business type (2 serves 5, 6 and 7 too), another
	 * user's, and its start and end near the trip's (or, without coordinates, the same places).
	 */
	private boolean routeMatches(JsonObject r, JsonObject o, Account a) {
		if (str(r, "aid").equals(a.aid)) {
			return false;
		}
		String rt = str(r, "biztypeid");
		String ot = str(o, "biztypeid");
		boolean type = ot.isEmpty() || ot.equals("0") || rt.equals(ot)
				|| rt.equals("2") && (ot.equals("5") || ot.equals("6") || ot.equals("7"));
		return type && near(r, o, "from", "location_from") && near(r, o, "to", "location_to");
	}

	private static boolean near(JsonObject x, JsonObject y, String end, String place) {
		double[] p = point(x, end);
		double[] q = point(y, end);
		if (p != null && q != null) {
			return distanceKm(p, q) <= NEAR_KM;
		}
		String a = str(x, place);
		String b = str(y, place);
		return !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a));
	}

	/** Seats of a route not yet taken by orders approved on it. */
	private int seatsLeft(JsonObject r) {
		int seats = count(str(r, "passenger_num"));
		for (JsonObject o : store.orders.values()) {
			if (is(o, "myrouteid", str(r, "myrouteid")) && is(o, "orderstatus", "1")) {
				seats -= count(str(o, "passenger_num"));
			}
		}
		return seats;
	}

	/** A route as the passenger's screens read it, with its car owner and the owner's first car. */
	private JsonObject route(JsonObject r) {
		JsonObject row = pick(r, "myrouteid", "biztypeid", "location_from", "location_to", "from_lat", "from_lng",
				"to_lat", "to_lng", "go_time", "backtime", "amount", "taxiamount", "distance");
		Account owner = store.accountByAid(str(r, "aid"));
		JsonObject car = owner == null || owner.cars.isEmpty() ? null : owner.cars.get(0);
		row.addProperty("carowneraid", str(r, "aid"));
		row.addProperty("passenger_num", String.valueOf(Math.max(0, seatsLeft(r))));
		row.addProperty("isback", str(r, "backtime").isEmpty() ? "0" : "1");
		for (String key : new String[] { "nickname", "photopath", "sex", "age", "iscarowner", "voipaccount" }) {
			row.addProperty(key, owner == null ? "" : str(owner.info, key));
		}
		row.addProperty("car_modelname", str(car, "modelname"));
		row.addProperty("car_carcolor", str(car, "carcolor"));
		row.addProperty("carlisence", str(car, "carlisence"));
		row.addProperty("carcity", str(car, "carcity"));
		row.addProperty("seatnum", str(car, "seatnum"));
		if (!row.has("distance") || money(str(row, "distance")) == null) {
			row.addProperty("distance", "0");
		}
		String created = str(r, "createtime");
		row.addProperty("servertime", String.valueOf(now()));
		row.addProperty("createtime", created.matches("\\d+") ? created : String.valueOf(now()));
		return row;
	}

	// ---- nearby passengers and their groups

	/**
	 * Other users' open bus-companion orders (type 1) starting and ending near the user's order,
	 * and a summary of the user's group: its size, the fare per person and what one more saves.
	 */
	JsonObject nearFriends(Req req, Account a) {
		JsonObject info = req.info("order_info");
		JsonObject own = store.orders.get(str(info, "orderid"));
		if (own == null || !mine(own, a) || !is(own, "orderstatus", "0")) {
			return reply("-4", "订单不存在或已失效");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst()) {
			if (o != own && !mine(o, a) && is(o, "biztypeid", str(own, "biztypeid")) && is(o, "orderstatus", "0")
					&& near(o, own, "from", "location_from") && near(o, own, "to", "location_to")) {
				JsonObject row = person(o);
				row.addProperty("betweendistance", km(point(own, "from"), point(o, "from")));
				row.addProperty("invitestatus", sameGroup(o, own) ? "1" : "9");
				row.addProperty("activity_time", String.valueOf(seconds(str(o, "go_time"))));
				row.addProperty("servertime", String.valueOf(now()));
				rows.add(row);
			}
		}
		int n = group(own).size();
		BigDecimal fare = fare(own);
		JsonObject sum = pick(own, "orderid", "groupsign", "distance", "taxiamount", "location_from", "location_to");
		sum.addProperty("passenger_num", String.valueOf(n));
		sum.addProperty("amount", share(fare, n).toPlainString());
		sum.addProperty("next_amount", share(fare, n).subtract(share(fare, n + 1)).toPlainString());
		JsonObject out = reply("1", "");
		out.add("list_info", array(page(rows, str(info, "page"))));
		out.add("order_info", sum);
		return out;
	}

	/**
	 * The user's open order (forderid) joins the group of another's open order (orderid); every
	 * order of the group then costs the fare shared among its members.
	 */
	JsonObject agreeInvite(Req req, Account a) {
		JsonObject info = req.info("order_info");
		JsonObject host = store.orders.get(str(info, "orderid"));
		JsonObject own = store.orders.get(str(info, "forderid"));
		if (own == null || !mine(own, a) || !is(own, "orderstatus", "0")) {
			return reply("-4", "订单不存在或已失效");
		}
		if (host == null || host == own || !is(host, "orderstatus", "0") || str(host, "groupsign").isEmpty()) {
			return reply("-7", "邀请已失效");
		}
		own.addProperty("groupsign", str(host, "groupsign"));
		BigDecimal each = reprice(host);
		JsonObject out = reply("1", "已加入拼车");
		out.addProperty("amount", each.toPlainString());
		return out;
	}

	/** An invitation to another's order (orderid): its trip, its group and the fare if the user joins. */
	JsonObject inviteOrder(Req req, Account a) {
		JsonObject host = store.orders.get(str(req.info("order_info"), "orderid"));
		if (host == null || !is(host, "orderstatus", "0")) {
			return reply("-1", "邀请已失效");
		}
		List<JsonObject> members = group(host);
		JsonObject send = groupInfo(host, members);
		send.addProperty("sum", share(fare(host), members.size() + 1).toPlainString());
		Account inviter = store.accountByAid(str(host, "aid"));
		send.addProperty("voipaccount", inviter == null ? "" : str(inviter.info, "voipaccount"));
		JsonObject out = reply("1", "");
		out.add("send_info", send);
		return out;
	}

	/** The open orders sharing o's group (o alone when it has none). */
	private List<JsonObject> group(JsonObject o) {
		List<JsonObject> members = new ArrayList<JsonObject>();
		for (JsonObject p : store.orders.values()) {
			if (p == o || sameGroup(p, o) && is(p, "orderstatus", "0")) {
				members.add(p);
			}
		}
		return members;
	}

	private static boolean sameGroup(JsonObject p, JsonObject o) {
		return !str(o, "groupsign").isEmpty() && is(p, "groupsign", str(o, "groupsign"));
	}

	/** Sets every member of o's group to the shared fare; returns it. */
	private BigDecimal reprice(JsonObject o) {
		List<JsonObject> members = group(o);
		BigDecimal each = share(fare(o), members.size());
		for (JsonObject p : members) {
			p.addProperty("amount", each.toPlainString());
		}
		return each;
	}

	/** A group's trip and its members ({nickname, photopath, currentamount}). */
	private JsonObject groupInfo(JsonObject o, List<JsonObject> members) {
		JsonObject info = pick(o, "orderid", "groupsign", "location_from", "location_to", "distance", "taxiamount",
				"amount", "go_time");
		JsonArray invite = new JsonArray();
		for (JsonObject p : members) {
			JsonObject m = new JsonObject();
			Account x = store.accountByAid(str(p, "aid"));
			m.addProperty("nickname", x == null ? "" : str(x.info, "nickname"));
			m.addProperty("photopath", x == null ? "" : str(x.info, "photopath"));
			m.addProperty("currentamount", str(p, "amount"));
			invite.add(m);
		}
		info.add("invite_info", invite);
		return info;
	}

	/** The whole fare of a trip: the taxi fare, or the order's amount when it has none. */
	private static BigDecimal fare(JsonObject o) {
		BigDecimal taxi = money(str(o, "taxiamount"));
		BigDecimal amount = money(str(o, "amount"));
		return taxi != null && taxi.signum() > 0 ? taxi : amount != null ? amount : BigDecimal.ZERO.setScale(2);
	}

	private static BigDecimal share(BigDecimal fare, int people) {
		return fare.divide(BigDecimal.valueOf(Math.max(1, people)), 2, RoundingMode.HALF_UP);
	}

	// ---- auctions

	/** An auction whose cutoff has passed goes to its lowest bid (an order nobody bid on stays open). */
	private void settleBids() {
		long now = now();
		for (JsonObject o : store.orders.values()) {
			JsonElement bids = o.get("bid_list");
			if (!is(o, "isbid", "1") || !is(o, "orderstatus", "0") || bids == null || !bids.isJsonArray()
					|| bids.getAsJsonArray().size() == 0 || seconds(str(o, "bidendtime")) > now) {
				continue;
			}
			JsonObject best = null;
			for (JsonElement b : bids.getAsJsonArray()) {
				BigDecimal amount = money(str(b.getAsJsonObject(), "dealamount"));
				if (amount != null && (best == null || amount.compareTo(money(str(best, "dealamount"))) < 0)) {
					best = b.getAsJsonObject();
				}
			}
			if (best != null) {
				o.addProperty("orderstatus", "1");
				o.addProperty("carowneraid", str(best, "aid"));
				o.addProperty("currentamount", money(str(best, "dealamount")).toPlainString());
			}
		}
	}

	// ---- helpers

	/** The order named by order_info.orderid, or null. */
	private JsonObject order(Req req) {
		return store.orders.get(str(req.info("order_info"), "orderid"));
	}

	private List<JsonObject> newestFirst() {
		List<JsonObject> list = new ArrayList<JsonObject>(store.orders.values());
		Collections.reverse(list);
		return list;
	}

	private Account carOwner(JsonObject o) {
		return is(o, "carowneraid", "0") || str(o, "carowneraid").isEmpty() ? null
				: store.accountByAid(str(o, "carowneraid"));
	}

	/**
	 * An order as the passenger's lists and detail read it: its members (none null), the current
	 * price, the car owner's nickname, photo and IM account ("" until one takes it) and the server
	 * time.
	 */
	private JsonObject row(JsonObject o) {
		JsonObject r = pick(o, ROW_FIELDS);
		for (String key : new String[] { "isbid", "isbig", "isturn", "isback", "paystatus", "pstatus", "cstatus" }) {
			if (str(r, key).isEmpty()) {
				r.addProperty(key, "0");
			}
		}
		if (str(r, "carowneraid").isEmpty()) {
			r.addProperty("carowneraid", "0");
		}
		r.addProperty("currentamount", price(o).toPlainString());
		Account owner = carOwner(o);
		for (String key : new String[] { "nickname", "photopath", "voipaccount" }) {
			r.addProperty(key, owner == null ? "" : str(owner.info, key));
		}
		r.addProperty("servertime", String.valueOf(now()));
		return r;
	}

	/** Another passenger's order with that passenger's profile, as the nearby list shows it. */
	private JsonObject person(JsonObject o) {
		JsonObject r = pick(o, "orderid", "groupsign", "otag", "location_from", "location_to", "amount", "go_time");
		Account x = store.accountByAid(str(o, "aid"));
		for (String key : new String[] { "nickname", "photopath", "voipaccount", "sex", "age", "constellation",
				"emotion", "occupation" }) {
			r.addProperty(key, x == null ? "" : str(x.info, key));
		}
		return r;
	}

	/** What the passenger pays: the lowest bid of an auction, else the amount. */
	private static BigDecimal price(JsonObject o) {
		BigDecimal current = money(str(o, "currentamount"));
		BigDecimal amount = money(str(o, "amount"));
		return is(o, "isbid", "1") && current != null ? current : amount != null ? amount : BigDecimal.ZERO.setScale(2);
	}

	/** Money the passenger paid on the order and the car owner has not been paid yet. */
	private static BigDecimal held(JsonObject o) {
		BigDecimal held = money(str(o, "paidamount"));
		return held == null ? BigDecimal.ZERO.setScale(2) : held;
	}

	private static void record(Account a, String title, String money) {
		JsonObject record = new JsonObject();
		record.addProperty("title", title);
		record.addProperty("money", money);
		record.addProperty("createtime", Store.now());
		a.records.add(0, record);
	}

	/** The start of the car owner's newest route, or null. */
	private double[] routeStart(Account owner) {
		double[] start = null;
		for (JsonObject r : store.routes.values()) {
			start = is(r, "aid", owner.aid) && point(r, "from") != null ? point(r, "from") : start;
		}
		return start;
	}

	/** The distance in km with one decimal, or "" without both points. */
	private static String km(double[] p, double[] q) {
		return p == null || q == null ? "" : BigDecimal.valueOf(distanceKm(p, q)).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	private static double distanceKm(double[] p, double[] q) {
		double dLat = Math.toRadians(q[0] - p[0]);
		double dLng = Math.toRadians(q[1] - p[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** end_lat/end_lng ("from" or "to") of o, or null when not numbers. */
	private static double[] point(JsonObject o, String end) {
		try {
			return new double[] { Double.parseDouble(str(o, end + "_lat")), Double.parseDouble(str(o, end + "_lng")) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int count(String n) {
		return n.matches("\\d+") ? Integer.parseInt(n) : 1;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** "yyyy-MM-dd HH:mm:ss" as epoch seconds, or 0. */
	private static long seconds(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	private static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}
}
