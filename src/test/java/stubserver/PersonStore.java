package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

/** Test support: what the server replacement holds for a user's person data (copies). */
public class PersonStore {

	/** The user's cars, bank cards, addresses or likes ("cars", "cards", "addresses", "likes"). */
	public static List<JsonObject> rows(Store store, String mobile, String what) {
		synchronized (store) {
			Store.Account a = store.account(mobile);
			List<JsonObject> list = what.equals("cars") ? a.cars : what.equals("cards") ? a.cards
					: what.equals("addresses") ? a.addresses : new ArrayList<JsonObject>(a.likes.values());
			List<JsonObject> copy = new ArrayList<JsonObject>();
			for (JsonObject o : list) {
				copy.add(o.deepCopy());
			}
			return copy;
		}
	}

	/** Makes two users friends, as circle/friend/friendadd leaves them. */
	public static void befriend(Store store, String mobile, String other) {
		synchronized (store) {
			Store.Account a = store.account(mobile);
			Store.Account b = store.account(other);
			for (Store.Account[] pair : new Store.Account[][] { { a, b }, { b, a } }) {
				JsonObject link = new JsonObject();
				link.addProperty("friendfrom", "1");
				link.addProperty("createtime", Store.now());
				pair[0].friends.put(pair[1].aid, link);
			}
		}
	}
}
