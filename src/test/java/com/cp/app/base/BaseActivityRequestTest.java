package com.cp.app.base;

import com.cp.app.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.AppContext;
import com.cp.app.cache.CoordinateInfoDao;
import com.cp.app.dto.ResponseAppStartDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * BaseActivity.requestGet against a local HTTP server: Gson-parsed replies, other ret codes, the
 * "-99" retry and the fallback to the next stored domain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestBase.TestApp.class)
public class BaseActivityRequestTest {


	/**
	 * Each callback only appends to a list, so tests can count deliveries and cast the delivered
	 * objects to check how the reply was parsed.
	 */
	public static class RequestActivity extends BaseActivity<Object> {
		final List<Object> results = new ArrayList<Object>();
		final List<VolleyError> errors = new ArrayList<VolleyError>();

		@Override
		protected void onRequestSuccess(int requestType, Object resultDto) {
			results.add(resultDto);
		}

		@Override
		protected void onRequestError(int requestType, VolleyError error) {
			errors.add(error);
		}
	}

	/**
	 * The reply for every path except a first /busy call and /refused. It has ret "1", one
	 * coordinate domain and splash info, so parsing into ResponseAppStartDto can be checked field
	 * by field.
	 */
	private static final String APP_START = "{\"ret\":\"1\",\"msg\":\"\",\"coordinate_info\":[{\"id\":1,\"domain\":\"http://a.example/\"}],"
			+ "\"splash_info\":{\"endtime\":\"20250101\",\"photo_url\":\"http://a.example/s.png\"}}";

	private HttpServer server;
	/**
	 * Synchronized because the server's handler threads append to it while the test thread reads
	 * it.
	 */
	private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Counts requests to paths ending in /busy. Only the first one, seen at count 0, gets the
	 * "-99" reply.
	 */
	private final AtomicInteger busyCalls = new AtomicInteger();
	private RequestActivity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port. Backlog 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads the whole request body in 4 KB chunks until read returns -1, so multipart
			// bodies are recorded in full.
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			// Recorded as path, newline, body. The first test checks the path prefix and then
			// searches the body text.
			bodies.add(exchange.getRequestURI().getPath() + "\n" + body.toString("UTF-8"));
			String path = exchange.getRequestURI().getPath();
			String reply;
			// getAndIncrement returns the old count, so the first /busy call sees 0 and gets
			// "-99", and the second sees 1 and falls through to APP_START. busyCalls ends at 2 in
			// the retry test.
			if (path.endsWith("/busy") && busyCalls.getAndIncrement() == 0) {
				reply = "{\"ret\":\"-99\",\"msg\":\"busy\"}";
			} else if (path.endsWith("/refused")) {
				reply = "{\"ret\":\"-3\",\"msg\":\"账号不存在\"}";
			} else {
				reply = APP_START;
			}
			byte[] out = reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			// The length is known from the encoded bytes, so it is sent as a fixed Content-Length.
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		// Must be set before the activity is built and requests go out. The domain test overwrites
		// it with a dead address afterwards.
		AppConfig.BASE_URL = url(server.getAddress().getPort());
		activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static String url(int port) {
		return "http://127.0.0.1:" + port + "/";
	}

	/**
	 * Loops until both lists reach the wanted sizes or 15 seconds pass. idleFor advances the
	 * shadow clock 100 ms and runs due main-looper tasks, and the sleep gives the server threads
	 * time to answer. A timeout returns quietly, and the size assertions after the call report the
	 * shortfall.
	 */
	private void waitFor(int results, int errors) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while ((activity.results.size() < results || activity.errors.size() < errors)
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// 再处理一会, 确认没有多余的回调
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
	}

	private static Map<String, String> params(String key, String json) {
		return Collections.singletonMap(key, json);
	}

	@Test
	public void retOneIsParsedIntoTheResponseClass() throws Exception {
		// The JSON map goes out under the parameter name initapp_map. The test later finds both
		// the name and the JSON text in the recorded body.
		activity.requestGet(1, "person/adve/initapp", params("initapp_map", "{\"splash_info\":{\"size\":\"2\"}}"),
				(Class) ResponseAppStartDto.class);
		waitFor(1, 0);

		assertEquals(1, activity.results.size());
		ResponseAppStartDto dto = (ResponseAppStartDto) activity.results.get(0);
		assertEquals("http://a.example/", dto.getCoordinate_info().get(0).getDomain());
		assertEquals("http://a.example/s.png", dto.getSplash_info().getPhoto_url());
		String request = bodies.get(0);
		// BASE_URL holds only host and port, so the "/v1001/" prefix ahead of the relative path
		// shows what the request adds to the path given.
		assertTrue(request, request.startsWith("/v1001/person/adve/initapp\n"));
		assertTrue(request, request.contains("name=\"initapp_map\"") && request.contains("{\"splash_info\":{\"size\":\"2\"}}"));
	}

	@Test
	public void otherRetArrivesAsCommonRetParams() throws Exception {
		// "/refused" answers ret "-3". That still arrives through onRequestSuccess, but as a
		// CommonRetParamsDto carrying ret and msg, not the requested class.
		activity.requestGet(2, "guest/login/refused", params("relogin_map", "{}"), (Class) ResponseAppStartDto.class);
		waitFor(1, 0);

		assertEquals(1, activity.results.size());
		CommonRetParamsDto dto = (CommonRetParamsDto) activity.results.get(0);
		assertEquals("-3", dto.getRet());
		assertEquals("账号不存在", dto.getMsg());
	}

	@Test
	public void busyReplyIsRetriedAndDeliveredOnce() throws Exception {
		activity.requestGet(3, "guest/version/busy", params("getver_map", "{}"), (Class) ResponseAppStartDto.class);
		waitFor(1, 0);

		// Two calls reached the server but only one result arrived: the "-99" reply was retried,
		// not delivered.
		assertEquals(2, busyCalls.get());
		assertEquals(1, activity.results.size());
		assertTrue(activity.results.get(0) instanceof ResponseAppStartDto);
	}

	@Test
	public void connectionErrorMovesToTheNextStoredDomain() throws Exception {
		// Binding port 0 and closing the socket yields a port with nothing listening, so
		// connecting to it fails.
		ServerSocket socket = new ServerSocket(0);
		String dead = url(socket.getLocalPort());
		socket.close();
		String live = url(server.getAddress().getPort());
		ResponseAppStartDto.CoordinateInfo first = new ResponseAppStartDto.CoordinateInfo();
		first.setDomain(dead);
		ResponseAppStartDto.CoordinateInfo second = new ResponseAppStartDto.CoordinateInfo();
		second.setDomain(live);
		// Order matters: the dead domain is stored first and the live one second, and the fallback
		// moves from the current BASE_URL to the domain after it.
		CoordinateInfoDao.getInstance().saveCoordinateInfos(Arrays.asList(first, second));
		AppConfig.BASE_URL = dead;

		activity.requestGet(1, "person/adve/initapp", params("initapp_map", "{}"), (Class) ResponseAppStartDto.class);
		waitFor(1, 0);

		// After the connection failure, BASE_URL was switched to the next stored domain and the
		// request was repeated there, with no error callback.
		assertEquals(live, AppConfig.BASE_URL);
		assertEquals(1, activity.results.size());
		assertTrue(activity.errors.isEmpty());

		// 最后一个域名也连不上时, 错误交给 onRequestError
		server.stop(0);
		// The live domain is now current and is the last one stored, with its server stopped. No
		// domain is left to move to, so this attempt must end in onRequestError.
		activity.requestGet(1, "person/adve/initapp", params("initapp_map", "{}"), (Class) ResponseAppStartDto.class);
		waitFor(1, 1);

		assertEquals(1, activity.errors.size());
		assertEquals(1, activity.results.size());
		// getNextDomain returns null for the last stored domain.
		assertNull(CoordinateInfoDao.getInstance().getNextDomain(AppConfig.BASE_URL));
	}
}
