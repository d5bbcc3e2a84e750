package stubserver;

/**
 * Test support: a registered user with a live server key, as a sign-in leaves them (signing in
 * itself is the person screens' job and their tests').
 */
public class TestSession {

	/** Registers mobile and opens a session; returns {server_key, aid}. */
	public static String[] signIn(Store store, String mobile) {
		synchronized (store) {
			Store.Account a = store.account(mobile) != null ? store.account(mobile) : store.register(mobile, "secret");
			String key = store.newKey(16);
			store.sessions.put(key, a.aid);
			return new String[] { key, a.aid };
		}
	}

	/** The order stored last, or null. */
	public static com.google.gson.JsonObject lastOrder(Store store) {
		synchronized (store) {
			com.google.gson.JsonObject last = null;
			for (com.google.gson.JsonObject o : store.orders.values()) {
				last = o;
			}
			return last;
		}
	}

	/** The stored order orderId, or null. */
	public static com.google.gson.JsonObject order(Store store, String orderId) {
		synchronized (store) {
			return store.orders.get(orderId);
		}
	}

	/** A route of car owner aid's, stored as tripadd stores one; returns its myrouteid. */
	public static String addRoute(Store store, String aid, String biztypeid) {
		synchronized (store) {
			com.google.gson.JsonObject r = new com.google.gson.JsonObject();
			String id = store.nextId();
			for (String[] kv : new String[][] { { "myrouteid", id }, { "aid", aid }, { "biztypeid", biztypeid },
					{ "location_from", "人民广场" }, { "location_to", "徐家汇" }, { "from_lat", "31.238" }, { "from_lng", "121.481" },
					{ "to_lat", "31.201" }, { "to_lng", "121.444" }, { "go_time", "2030-01-01 08:00:00" }, { "backtime", "" },
					{ "passenger_num", "3" }, { "amount", "10.00" }, { "taxiamount", "20" }, { "distance", "5.4" } }) {
				r.addProperty(kv[0], kv[1]);
			}
			store.routes.put(id, r);
			return id;
		}
	}

	/** An open order of aid's, stored as orderadd stores one, with changes as name, value pairs. */
	public static String addOrder(Store store, String aid, String from, String to, String... changes) {
		synchronized (store) {
			com.google.gson.JsonObject o = new com.google.gson.JsonObject();
			String id = store.nextId();
			for (String[] kv : new String[][] { { "orderid", id }, { "aid", aid }, { "biztypeid", "2" }, { "isbid", "0" },
					{ "isbig", "0" }, { "isturn", "0" }, { "isback", "0" }, { "orderstatus", "0" }, { "paystatus", "0" },
					{ "pstatus", "0" }, { "cstatus", "0" }, { "carowneraid", "0" }, { "myrouteid", "" }, { "amount", "10.00" },
					{ "location_from", from }, { "location_to", to }, { "from_lat", "31.238" }, { "from_lng", "121.481" },
					{ "to_lat", "31.201" }, { "to_lng", "121.444" }, { "go_time", "2030-01-01 08:00:00" }, { "passenger_num", "1" },
					{ "distance", "5.4" }, { "taxiamount", "20" }, { "content", "" }, { "pcomment", "" }, { "currentamount", "" },
					{ "bidendtime", "" }, { "backtime", "" }, { "groupsign", "" }, { "otag", "" },
					{ "createtime", String.valueOf(System.currentTimeMillis() / 1000) } }) {
				o.addProperty(kv[0], kv[1]);
			}
			for (int i = 0; i + 1 < changes.length; i += 2) {
				o.addProperty(changes[i], changes[i + 1]);
			}
			store.orders.put(id, o);
			return id;
		}
	}

	/** A car owner's published route, as tripadd stores one; returns its myrouteid. */
	public static String addRoute(Store store, String ownerAid, String biztypeid, String from, String to) {
		synchronized (store) {
			com.google.gson.JsonObject r = new com.google.gson.JsonObject();
			String id = store.nextId();
			for (String[] kv : new String[][] { { "myrouteid", id }, { "aid", ownerAid }, { "biztypeid", biztypeid },
					{ "location_from", from }, { "location_to", to }, { "from_lat", "31.238" }, { "from_lng", "121.481" },
					{ "to_lat", "31.201" }, { "to_lng", "121.444" }, { "go_time", "2030-01-01 08:00:00" }, { "backtime", "" },
					{ "passenger_num", "3" }, { "amount", "12.00" }, { "taxiamount", "20" }, { "distance", "5.4" } }) {
				r.addProperty(kv[0], kv[1]);
			}
			store.routes.put(id, r);
			return id;
		}
	}

	/** Sets the wallet balance of the account registered under mobile (a paid recharge's effect). */
	public static void setBalance(Store store, String mobile, String money) {
		synchronized (store) {
			store.account(mobile).balance = new java.math.BigDecimal(money);
		}
	}
}
