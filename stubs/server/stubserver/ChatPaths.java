// Part of the stand-in for the app's server (see StubServer): the chat area's paths (the order
// header of a group chat and leaving the order from the chat). Orders live in Store. Not the real
// service.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Store.Account;
import stubserver.StubServer.Req;

import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

public class ChatPaths {

	/** Order colours of group chats (hex without "#"), chosen by the order's group. */
	private static final String[] COLORS = { "E53935", "FDD835", "43A047", "1E88E5", "8E24AA" };

	private final Store store;

	public ChatPaths(Store store) {
		this.store = store;
	}

	public void register(StubServer server) {
		server.route("carpool/order/groupchat", store.signedIn(this::groupChat));
		server.route("carpool/order/backorder", store.signedIn(this::backOrder));
	}

	/**
	 * The order of a group chat (order_info.orderid) as send_info: its colour ("" once the order is
	 * cancelled), distance and taxi fare, the car owner who took it (nickname, photo, km from the
	 * start of his newest route to the order's start) and the group's other passengers.
	 */
	JsonObject groupChat(Req req, Account a) {
		JsonObject o = store.orders.get(str(req.info("order_info"), "orderid"));
		if (o == null) {
			return reply("-4", "订单不存在");
		}
		String group = str(o, "groupsign");
		JsonObject info = new JsonObject();
		info.addProperty("orderid", str(o, "orderid"));
		info.addProperty("groupcolor", str(o, "orderstatus").equals("2") ? ""
				: COLORS[Math.floorMod((group.isEmpty() ? str(o, "orderid") : group).hashCode(), COLORS.length)]);
		info.addProperty("distance", str(o, "distance"));
		info.addProperty("taxiamount", str(o, "taxiamount"));
		Account driver = store.accountByAid(str(o, "carowneraid"));
		info.addProperty("driver_nickname", driver == null ? "" : str(driver.info, "nickname"));
		info.addProperty("driver_photopath", driver == null ? "" : str(driver.info, "photopath"));
		info.addProperty("betweendistance", driver == null ? "" : kmFromRoute(o, driver));
		JsonArray invited = new JsonArray();
		for (JsonObject p : store.orders.values()) {
			Account passenger = store.accountByAid(str(p, "aid"));
			if ((p == o || !group.isEmpty() && group.equals(str(p, "groupsign"))) && passenger != null
					&& passenger != a && !str(p, "orderstatus").equals("2")) {
				JsonObject row = new JsonObject();
				row.addProperty("nickname", str(passenger.info, "nickname"));
				row.addProperty("photopath", str(passenger.info, "photopath"));
				row.addProperty("currentamount", str(p, "currentamount").isEmpty() ? str(p, "amount") : str(p, "currentamount"));
				invited.add(row);
			}
		}
		info.add("invite_info", invited);
		JsonObject out = reply("1", "");
		out.add("send_info", info);
		return out;
	}

	/**
	 * Leaves an order from its group chat: the passenger's own order is cancelled; the car owner
	 * who took it gives it back (open again, no car owner).
	 */
	JsonObject backOrder(Req req, Account a) {
		JsonObject o = store.orders.get(str(req.info("order_info"), "orderid"));
		if (o == null || str(o, "orderstatus").equals("2")) {
			return reply("-4", "订单不存在或已失效");
		}
		if (str(o, "aid").equals(a.aid)) {
			o.addProperty("orderstatus", "2");
		} else if (str(o, "carowneraid").equals(a.aid)) {
			o.addProperty("orderstatus", "0");
			o.addProperty("carowneraid", "0");
		} else {
			return reply("-4", "不是您的订单");
		}
		return reply("1", "退拼成功");
	}

	/** Kilometres (one decimal) from the start of the driver's newest route to the order's start, or "". */
	private String kmFromRoute(JsonObject o, Account driver) {
		JsonObject route = null;
		for (JsonObject r : store.routes.values()) {
			route = str(r, "aid").equals(driver.aid) ? r : route;
		}
		try {
			double lat1 = Math.toRadians(Double.parseDouble(str(o, "from_lat")));
			double lat2 = Math.toRadians(Double.parseDouble(str(route, "from_lat")));
			double dLng = Math.toRadians(Double.parseDouble(str(route, "from_lng")) - Double.parseDouble(str(o, "from_lng")));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			return String.format("%.1f", 2 * 6371 * Math.asin(Math.sqrt(h)));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
