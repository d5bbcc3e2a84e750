// Stands in for the speech service's OAuth token server (client-credentials grant), a small
// com.sun.net.httpserver server: it knows the clients registered with it, issues a fresh random
// access token to each valid request and counts what it issued. Not the real service.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TokenServer {
	/** Path of the token endpoint; a token lives 30 days. */
	public static final String PATH = "/oauth/2.0/token";
	static final int EXPIRES_IN = 30 * 24 * 3600;

	private final HttpServer server;
	private final Map<String, String> clients = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final AtomicInteger issued = new AtomicInteger();

	public TokenServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, ex -> {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			int status;
			String body;
			String secret = clients.get(String.valueOf(q.get("client_id")));
			if (!"POST".equals(ex.getRequestMethod())) {
				status = 405;
				body = "{\"error\":\"invalid_request\"}";
			} else if (!"client_credentials".equals(q.get("grant_type"))) {
				status = 400;
				body = "{\"error\":\"unsupported_grant_type\"}";
			} else if (secret == null || !secret.equals(q.get("client_secret"))) {
				status = 401;
				body = "{\"error\":\"invalid_client\"}";
			} else {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, q.get("client_id"));
				issued.incrementAndGet();
				status = 200;
				body = "{\"access_token\":\"" + token + "\",\"expires_in\":" + EXPIRES_IN + "}";
			}
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	/** Registers a client that may ask for tokens. */
	public void register(String clientId, String clientSecret) {
		clients.put(clientId, clientSecret);
	}

	/** Starts the server and returns the token URL. */
	public String start() {
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	/** How many tokens were issued. */
	public int issuedCount() {
		return issued.get();
	}

	/** The client a token was issued to, or null for a token this server did not issue. */
	public String clientOf(String token) {
		return tokens.get(token);
	}
}
