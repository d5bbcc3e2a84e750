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
}
