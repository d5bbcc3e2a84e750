// Part of the stand-in for the app's server (see StubServer): the car-owner area's paths (the
// car owner's order tabs and counts, orders by business type, seize, bid, turn, invited group
// orders, ride approval, published routes). Orders and routes live in Store. Not the real service.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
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

public class CarOwnerPaths {


	/** The order members a car owner's list row or detail carries. */
	private static final String[] ORDER_FIELDS = { "orderid", "biztypeid", "isbid", "isbig", "isturn", "isback",
			"orderstatus", "paystatus", "pstatus", "carowneraid", "myrouteid", "amount", "currentamount",
			"location_from", "location_to", "from_lat", "from_lng", "to_lat", "to_lng", "go_time", "backtime",
			"passenger_num", "distance", "taxiamount", "groupsign", "createtime" };

	/** The route members the app's PublishTripRouteDto reads. */
	private static final String[] ROUTE_FIELDS = { "myrouteid", "aid", "biztypeid", "location_from", "location_to",
			"from_lat", "from_lng", "to_lat", "to_lng", "go_time", "backtime", "passenger_num", "amount",
			"taxiamount", "distance" };

	private final Store store;

	public CarOwnerPaths(Store store) {
		this.store = store;
	}

	public void register(StubServer server) {
		server.route("carpool/driver/driverrecord", store.signedIn(this::record));
		server.route("carpool/driver/driverfind", store.signedIn((req, a) -> list(req, a, "driverfind", o -> seized(o, a))));
		server.route("carpool/driver/dealwaitlist", store.signedIn((req, a) -> list(req, a, "dealwaitlist", o -> waiting(o, a))));
		server.route("carpool/driver/dealhislist", store.signedIn((req, a) -> list(req, a, "dealhislist", o -> done(o, a))));
		server.route("carpool/driver/deallist", store.signedIn(this::dealList));
		server.route("carpool/driver/driverdetail", store.signedIn(this::detail));
		server.route("carpool/driver/dealadd", carOwner(this::seize));
		server.route("carpool/driver/driverbid", carOwner(this::bid));
		server.route("carpool/driver/turnorder", carOwner(this::turnOrder));
		server.route("carpool/driver/turnadd", carOwner(this::turnAdd));
		server.route("carpool/driver/invitedorder", store.signedIn(this::invitedOrder));
		server.route("carpool/driver/approveride", carOwner(this::approveRide));
		server.route("carpool/driver/routelist", store.signedIn(this::routeList));
		server.route("carpool/driver/tripadd", carOwner(this::tripAdd));
		server.route("carpool/driver/cancelroute", store.signedIn(this::cancelRoute));
	}

	/** A path for a signed-in user whom the review made a car owner. */
	private StubServer.Route carOwner(Store.UserRoute route) {
		return store.signedIn((req, a) -> str(a.info, "iscarowner").equals("1") ? route.serve(req, a)
				: reply("-3", "请先通过车主认证"));
	}

	// ---- the car owner's three tabs

	/** Tab 0: orders the car owner took that wait for payment, and open auctions he bid in. */
	private static boolean seized(JsonObject o, Account a) {
		String status = str(o, "orderstatus");
		return mine(o, a) && status.equals("1") && str(o, "paystatus").equals("0")
				|| str(o, "isbid").equals("1") && status.equals("0") && bidOf(o, a.aid) != null;
	}

	/** Tab 1: the car owner's paid orders whose trip is not done yet. */
	private static boolean waiting(JsonObject o, Account a) {
		return mine(o, a) && str(o, "orderstatus").equals("1") && !str(o, "paystatus").equals("0")
				&& !str(o, "pstatus").equals("1");
	}

	/** Tab 2: the car owner's finished or cancelled orders. */
	private static boolean done(JsonObject o, Account a) {
		return mine(o, a) && (str(o, "pstatus").equals("1") || str(o, "orderstatus").equals("2"));
	}

	private static boolean mine(JsonObject o, Account a) {
		return str(o, "carowneraid").equals(a.aid);
	}

	JsonObject record(Req req, Account a) {
		int[] n = new int[3];
		for (JsonObject o : store.orders.values()) {
			n[0] += seized(o, a) ? 1 : 0;
			n[1] += waiting(o, a) ? 1 : 0;
			n[2] += done(o, a) ? 1 : 0;
		}
		JsonObject out = reply("1", "");
		out.addProperty("num1", String.valueOf(n[0]));
		out.addProperty("num2", String.valueOf(n[1]));
		out.addProperty("num3", String.valueOf(n[2]));
		return out;
	}

	/** A page (driver_info.page) of the orders that pass the test, newest first. */
	private JsonObject list(Req req, Account a, String name, Predicate<JsonObject> test) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst()) {
			if (test.test(o)) {
				rows.add(row(o, a));
			}
		}
		JsonObject out = reply("1", "");
		out.add("list_info", array(page(rows, str(req.info("driver_info"), "page"))));
		return out;
	}

	/**
	 * Open orders of one business type (driver_info.biztypeid; 2 takes in 5, 6 and 7 too), the
	 * user's own passenger orders left out.
	 */
	JsonObject dealList(Req req, Account a) {
		JsonObject info = req.info("driver_info");
		String type = str(info, "biztypeid");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst()) {
			String t = str(o, "biztypeid");
			boolean ofType = t.equals(type) || type.equals("2") && (t.equals("5") || t.equals("6") || t.equals("7"));
			if (ofType && str(o, "orderstatus").equals("0") && !str(o, "aid").equals(a.aid)) {
				rows.add(row(o, a));
			}
		}
		JsonObject out = reply("1", "");
		out.add("list_info", array(page(rows, str(info, "page"))));
		return out;
	}

	JsonObject detail(Req req, Account a) {
		JsonObject o = order(req);
		if (o == null) {
			return reply("-4", "订单不存在或已失效");
		}
		JsonObject info = row(o, a);
		info.addProperty("between_distance", str(info, "betweendistance"));
		JsonObject out = reply("1", "");
		out.add("order_info", info);
		return out;
	}

	// ---- seize, bid and turn

	/** Takes an open, unpaid fixed-price order; a group order (isbig "1") is taken with all its passengers. */
	JsonObject seize(Req req, Account a) {
		JsonObject o = order(req);
		JsonObject refused = refuseTaking(o, a);
		if (refused != null) {
			return refused;
		}
		if (str(o, "isbid").equals("1")) {
			return reply("-8", "竞价订单请出价");
		}
		if (!str(o, "paystatus").equals("0")) {
			return reply("-8", "转单订单需支付手续费后抢单");
		}
		String group = str(o, "groupsign");
		if (str(o, "isbig").equals("1") && !group.isEmpty()) {
			for (JsonObject p : store.orders.values()) {
				if (group.equals(str(p, "groupsign")) && str(p, "orderstatus").equals("0")) {
					take(p, a);
				}
			}
		} else {
			take(o, a);
		}
		return reply("1", "抢单成功");
	}

	/** A bid in an open auction: dealamount must be a whole amount below the current lowest one. */
	JsonObject bid(Req req, Account a) {
		JsonObject o = order(req);
		JsonObject refused = refuseTaking(o, a);
		if (refused != null) {
			return refused;
		}
		if (!str(o, "isbid").equals("1")) {
			return reply("-8", "该订单不是竞价订单");
		}
		BigDecimal amount = money(str(req.info("order_info"), "dealamount"));
		if (amount == null || amount.signum() <= 0) {
			return reply("-9", "请输入正确的价格");
		}
		BigDecimal current = money(str(o, "currentamount"));
		current = current != null ? current : money(str(o, "amount"));
		if (current != null && amount.compareTo(current) >= 0) {
			return reply("-5", "已有更低的出价，请重新出价");
		}
		o.addProperty("currentamount", amount.toPlainString());
		JsonObject bid = bidOf(o, a.aid);
		if (bid == null) {
			bid = new JsonObject();
			bid.addProperty("aid", a.aid);
			if (!o.has("bid_list")) {
				o.add("bid_list", new JsonArray());
			}
			o.getAsJsonArray("bid_list").add(bid);
		}
		bid.addProperty("dealamount", amount.toPlainString());
		bid.addProperty("createtime", Store.now());
		return reply("1", "出价成功");
	}

	/** The car owner hands a paid type-4 order on: it opens again for others, keeping its payment. */
	JsonObject turnOrder(Req req, Account a) {
		JsonObject o = order(req);
		if (o == null) {
			return reply("-4", "订单不存在或已失效");
		}
		if (!mine(o, a) || !str(o, "biztypeid").equals("4") || !str(o, "orderstatus").equals("1")
				|| !str(o, "paystatus").equals("1") || !str(o, "isturn").equals("0")
				|| !str(o, "pstatus").equals("0")) {
			return reply("-8", "该订单不能转单");
		}
		o.addProperty("isturn", "1");
		o.addProperty("turnfrom", a.aid);
		o.addProperty("orderstatus", "0");
		o.addProperty("carowneraid", "0");
		return reply("1", "转单成功");
	}

	/** Another car owner takes a turned order (the 20% fee is the app's notice; no money moves here). */
	JsonObject turnAdd(Req req, Account a) {
		JsonObject o = order(req);
		JsonObject refused = refuseTaking(o, a);
		if (refused != null) {
			return refused;
		}
		if (!str(o, "isturn").equals("1") || str(o, "turnfrom").equals(a.aid)) {
			return reply("-8", "该订单不能接单");
		}
		take(o, a);
		return reply("1", "抢单成功");
	}

	/** The passenger's request to ride on one of the car owner's routes, approved. */
	JsonObject approveRide(Req req, Account a) {
		JsonObject o = order(req);
		JsonObject route = store.routes.get(str(req.info("order_info"), "myrouteid"));
		if (o == null || !str(o, "orderstatus").equals("0") || route == null || !str(route, "aid").equals(a.aid)) {
			return reply("-7", "该请求已失效");
		}
		take(o, a);
		o.addProperty("myrouteid", str(route, "myrouteid"));
		return reply("1", "");
	}

	/** Why the car owner may not take o, or null. */
	private JsonObject refuseTaking(JsonObject o, Account a) {
		if (o == null) {
			return reply("-4", "订单不存在或已失效");
		}
		if (str(o, "orderstatus").equals("2")) {
			return reply("-7", "订单已取消");
		}
		if (!str(o, "orderstatus").equals("0")) {
			return reply("-5", "订单已被抢");
		}
		if (str(o, "aid").equals(a.aid)) {
			return reply("-8", "不能抢自己的订单");
		}
		return null;
	}

	private static void take(JsonObject o, Account a) {
		o.addProperty("orderstatus", "1");
		o.addProperty("carowneraid", a.aid);
	}

	// ---- invited group order

	/** The passengers of a group order (one order per passenger, one groupsign) and its summary. */
	JsonObject invitedOrder(Req req, Account a) {
		JsonObject o = order(req);
		if (o == null) {
			return reply("-4", "订单不存在或已失效");
		}
		String group = str(o, "groupsign");
		List<JsonObject> members = new ArrayList<JsonObject>();
		for (JsonObject p : store.orders.values()) {
			if (p == o || !group.isEmpty() && group.equals(str(p, "groupsign")) && !str(p, "orderstatus").equals("2")) {
				members.add(p);
			}
		}
		JsonArray rows = new JsonArray();
		int people = 0;
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject p : members) {
			JsonObject r = row(p, a);
			rows.add(pick(r, "orderid", "groupsign", "voipaccount", "photopath", "paystatus", "nickname",
					"location_from", "location_to", "amount"));
			people += str(p, "passenger_num").matches("\\d+") ? Integer.parseInt(str(p, "passenger_num")) : 1;
			BigDecimal amount = money(str(p, "amount"));
			total = amount == null ? total : total.add(amount);
		}
		JsonObject sum = pick(o, "distance", "taxiamount", "orderstatus");
		sum.addProperty("passenger_num", String.valueOf(people));
		sum.addProperty("amount", total.setScale(2).toPlainString());
		JsonObject out = reply("1", "");
		out.add("list_info", rows);
		out.add("order_info", sum);
		return out;
	}

	// ---- routes

	JsonObject routeList(Req req, Account a) {
		JsonObject info = req.info("route_info");
		String type = str(info, "biztypeid");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : store.routes.values()) {
			if (str(r, "aid").equals(a.aid) && (type.isEmpty() || type.equals("0") || type.equals(str(r, "biztypeid")))) {
				rows.add(r);
			}
		}
		Collections.reverse(rows);
		JsonObject out = reply("1", "");
		out.add("list_info", array(page(rows, str(info, "page"))));
		return out;
	}

	JsonObject tripAdd(Req req, Account a) {
		JsonObject trip = req.info("trip_info");
		if (trip == null || str(trip, "location_from").isEmpty() || str(trip, "location_to").isEmpty()
				|| str(trip, "go_time").isEmpty()) {
			return reply("-1", "请补充完整行程信息");
		}
		if (money(str(trip, "amount")) == null) {
			return reply("-1", "请输入价格");
		}
		JsonObject route = pick(trip, ROUTE_FIELDS);
		route.addProperty("myrouteid", store.nextId());
		route.addProperty("aid", a.aid);
		store.routes.put(str(route, "myrouteid"), route);
		JsonObject out = reply("1", "");
		out.addProperty("myrouteid", str(route, "myrouteid"));
		return out;
	}

	JsonObject cancelRoute(Req req, Account a) {
		String id = str(req.info("route_info"), "myrouteid");
		JsonObject route = store.routes.get(id);
		if (route == null || !str(route, "aid").equals(a.aid)) {
			return reply("-1", "路线不存在");
		}
		store.routes.remove(id);
		return reply("1", "删除成功");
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

	/**
	 * An order as the car owner's screens read it: its members (amounts with two decimals, the
	 * current amount the amount until a bid), the
	 * passenger's nickname, photo and IM account, the server time and the distance in metres from
	 * the start of the car owner's newest route ("" without one).
	 */
	private JsonObject row(JsonObject o, Account a) {
		JsonObject r = pick(o, ORDER_FIELDS);
		BigDecimal amount = money(str(o, "amount"));
		BigDecimal current = money(str(o, "currentamount"));
		r.addProperty("amount", amount == null ? "0.00" : amount.toPlainString());
		r.addProperty("currentamount", current != null ? current.toPlainString() : str(r, "amount"));
		if (str(o, "isbid").isEmpty()) {
			r.addProperty("isbid", "0");
		}
		for (String key : new String[] { "isbig", "isturn", "isback", "paystatus", "pstatus" }) {
			if (str(o, key).isEmpty()) {
				r.addProperty(key, "0");
			}
		}
		Account p = store.accountByAid(str(o, "aid"));
		r.addProperty("passengeraid", str(o, "aid"));
		r.addProperty("nickname", p == null ? "" : str(p.info, "nickname"));
		r.addProperty("photopath", p == null ? "" : str(p.info, "photopath"));
		r.addProperty("voipaccount", p == null ? "" : str(p.info, "voipaccount"));
		r.addProperty("biztypename", "");
		r.addProperty("servertime", String.valueOf(System.currentTimeMillis() / 1000));
		r.addProperty("betweendistance", distanceFromRoute(o, a));
		return r;
	}

	private String distanceFromRoute(JsonObject o, Account a) {
		JsonObject route = null;
		for (JsonObject r : store.routes.values()) {
			route = str(r, "aid").equals(a.aid) ? r : route;
		}
		double[] from = point(o, "from_lat", "from_lng");
		double[] start = route == null ? null : point(route, "from_lat", "from_lng");
		if (from == null || start == null) {
			return "";
		}
		double dLat = Math.toRadians(start[0] - from[0]);
		double dLng = Math.toRadians(start[1] - from[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from[0]))
				* Math.cos(Math.toRadians(start[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
	}

	private static double[] point(JsonObject o, String lat, String lng) {
		try {
			return new double[] { Double.parseDouble(str(o, lat)), Double.parseDouble(str(o, lng)) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JsonObject bidOf(JsonObject o, String aid) {
		JsonElement bids = o.get("bid_list");
		if (bids != null && bids.isJsonArray()) {
			for (JsonElement b : bids.getAsJsonArray()) {
				if (str(b.getAsJsonObject(), "aid").equals(aid)) {
					return b.getAsJsonObject();
				}
			}
		}
		return null;
	}
}
