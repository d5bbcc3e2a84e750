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
}
