/*
 * Runs TokenFetcher under Robolectric against a local TokenServer that knows one client id and
 * secret. Before each test the server is started and the fetcher is pointed at it through a system
 * property. Each test then checks the token the fetcher returns against how many tokens the server
 * issued.
 */
package com.baidu.speechsynthesizer.utility.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.TokenServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TokenFetcherTest {
	private TokenServer server;

	@Before
	public void startServer() throws Exception {
		server = new TokenServer();
		server.register("app-id", "app-secret");
		// start returns the server's URL, and the tests reach it only through this property.
		System.setProperty("tts.token.url", server.start());
	}

	@After
	public void stopServer() {
		// The property is cleared after each test so the URL cannot carry over to anything run
		// later.
		System.clearProperty("tts.token.url");
		server.stop();
	}

	/** The first call fetches a token; the second is served from the cache. */
	@Test
	public void fetchesTokenOnceThenServesItFromCache() {
		TokenFetcher fetcher = TokenFetcher.getInstance(RuntimeEnvironment.getApplication());
		fetcher.setCredentials("app-id", "app-secret");
		String token = fetcher.getToken();
		assertNotNull(token);
		assertEquals("app-id", server.clientOf(token));
		assertEquals(token, fetcher.getToken());
		// Exactly one issued token shows that the second getToken call made no request.
		assertEquals(1, server.issuedCount());
	}

	/** A refused request leaves no token. */
	@Test
	public void wrongSecretGetsNoToken() {
		TokenFetcher fetcher = TokenFetcher.getInstance(RuntimeEnvironment.getApplication());
		fetcher.setCredentials("app-id", "wrong");
		assertNull(fetcher.getToken());
		// Zero shows that the server refused the request, and that the null result came from that
		// refusal.
		assertEquals(0, server.issuedCount());
	}
}
