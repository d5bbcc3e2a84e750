// Part of the stand-in for the app's server (see StubServer): the in-memory store that the
// replies are computed from (accounts, sign-in keys, tokens, SMS codes, uploaded files, the
// published version, the splash and banner pictures). Not the real service.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class Store {

	/** A registered user. info holds the profile fields the app reads (login_info, details_info). */
	public static class Account {
		public final String aid;
		public final String mobile;
		/** The password as the app sends it once decrypted (its own pre-hash). */
		String secret;
		public final JsonObject info = new JsonObject();
		/** The IM account the app registered for the user (person/third/own), or null. */
		JsonObject third;
		/** Person area: cars, bank cards, addresses, likes by liketype, wallet records and recharges. */
		final List<JsonObject> cars = new ArrayList<JsonObject>();
		final List<JsonObject> cards = new ArrayList<JsonObject>();
		final List<JsonObject> addresses = new ArrayList<JsonObject>();
		final Map<String, JsonObject> likes = new LinkedHashMap<String, JsonObject>();
		final List<JsonObject> records = new ArrayList<JsonObject>();
		final List<JsonObject> recharges = new ArrayList<JsonObject>();
		BigDecimal balance = BigDecimal.ZERO;
		/** aids this user follows, aids this user is a fan of, friends by aid ({friendfrom, createtime}) */
		final Set<String> follows = new LinkedHashSet<String>();
		final Set<String> fansOf = new LinkedHashSet<String>();
		final Map<String, JsonObject> friends = new LinkedHashMap<String, JsonObject>();
		/** URLs of the driver's photo and licence, or null */
		String driverPhoto;
		String driverLicence;

		Account(String aid, String mobile) {
			this.aid = aid;
			this.mobile = mobile;
			for (String key : new String[] { "nickname", "sign", "photopath", "sex", "age", "birthday",
					"cityname", "voipaccount", "note_valid", "state_valid", "name_valid" }) {
				info.addProperty(key, "");
			}
			info.addProperty("aid", aid);
			info.addProperty("mobile", mobile);
			info.addProperty("nickname", mobile);
			info.addProperty("iscarowner", "0");
		}
	}

	private final StubServer server;
	private final SecureRandom random = new SecureRandom();
	private final Path dir;
	private int nextAid = 10001;
	private int nextId = 1;

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** server key -> aid */
	final Map<String, String> sessions = new LinkedHashMap<String, String>();
	/** verify token -> the app_info it was issued to */
	final LinkedHashMap<String, String> tokens = new LinkedHashMap<String, String>();
	/** mobile -> SMS code last sent */
	final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** mobile -> token issued by a checked SMS code, for the password reset */
	final Map<String, String> resetTokens = new LinkedHashMap<String, String>();
	/** sync value -> file name of an upload */
	final Map<String, String> uploads = new LinkedHashMap<String, String>();
	/**
	 * Carpool orders by orderid, newest last (passenger orderadd creates them; the car-owner paths
	 * take, bid, turn and approve them). String members, as the apps read them: orderid, aid (the
	 * passenger), biztypeid, isbid, isbig, isturn, isback, orderstatus ("0" open, "1" taken, "2"
	 * cancelled), paystatus ("0" unpaid, "1" paid, "2" part paid), pstatus ("0", "1" trip done),
	 * carowneraid ("0" when none), myrouteid, amount, currentamount (lowest bid, "35.00"),
	 * location_from/to, from_lat/from_lng/to_lat/to_lng, go_time, backtime, passenger_num,
	 * distance, taxiamount, groupsign, createtime (seconds, as the apps' time formatters read it);
	 * the car-owner paths add bid_list ([{aid, dealamount, createtime}]) and turnfrom (an aid);
	 * the passenger paths add bidendtime, otag, content, cityname, cstatus ("1" commented),
	 * pcomment, paidamount (paid and not yet passed to the car owner) and addition_list
	 * ([{orderid, additionname, additionamt, additionamtid}]).
	 */
	final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	/**
	 * Car owners' published routes by myrouteid (car-owner tripadd creates them): myrouteid, aid
	 * (the car owner), biztypeid, location_from/to, from_lat/from_lng/to_lat/to_lng, go_time,
	 * backtime, passenger_num, amount, taxiamount, distance.
	 */
	final Map<String, JsonObject> routes = new LinkedHashMap<String, JsonObject>();

	/** The published app version (getver_info); nothing published at first. */
	final JsonObject version = new JsonObject();
	int downloadCount;
	final JsonObject splash = new JsonObject();
	/** banner_info entries: size, roletype ("1" passenger, "2" car owner), photopath, endtime */
	final List<JsonObject> banners = new ArrayList<JsonObject>();

	Store(StubServer server) throws IOException {
		this.server = server;
		dir = Files.createTempDirectory("stubserver");
		publishVersion("0", "", "0", "0");
		splash.addProperty("photo_url", picture("splash.png", new Color(0x1565C0)));
		splash.addProperty("endtime", "2030-12-31 23:59:59");
		int[] colors = { 0x2E7D32, 0xF9A825, 0x6A1B9A, 0xC62828 };
		for (int i = 0; i < colors.length; i++) {
			JsonObject banner = new JsonObject();
			banner.addProperty("size", "");
			banner.addProperty("roletype", i < 2 ? "1" : "2");
			banner.addProperty("photopath", picture("banner" + i + ".png", new Color(colors[i])));
			banner.addProperty("endtime", "2030-12-31 23:59:59");
			banners.add(banner);
		}
	}

	/** The code the SMS stand-in last sent to mobile, or null (for tests; the server also logs it). */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** The account registered under mobile, or null. */
	public synchronized Account account(String mobile) {
		return accounts.get(mobile);
	}

	/** Publishes an app version, as getver answers it. */
	public synchronized void publishVersion(String versionCode, String downloadUrl, String mustUpdate, String notifyTime) {
		version.addProperty("version", versionCode);
		version.addProperty("downloadurl", downloadUrl);
		version.addProperty("ismustupdate", mustUpdate);
		version.addProperty("notifytime", notifyTime);
	}

	/** How often the app counted a download of the published version (downloadnum). */
	public synchronized int downloadCount() {
		return downloadCount;
	}

	/** Puts a file (such as a published apk) into the files this server serves; returns its URL. */
	public synchronized String saveFile(String name, byte[] data) throws IOException {
		Files.write(dir.resolve(name), data);
		return url(StubServer.FILES + name);
	}

	/** The operator's review of a driver (outside the app): passed makes the user a car owner. */
	public synchronized void review(String aid, boolean passed, String note) {
		Account a = accountByAid(aid);
		a.info.addProperty("state_valid", passed ? "1" : "2");
		a.info.addProperty("note_valid", note);
		a.info.addProperty("iscarowner", passed ? "1" : "0");
	}

	/** For tests: the user's balance and recharges ({tradeno, money, channel, state: "0" unpaid, "1" paid}). */
	public synchronized BigDecimal balance(String mobile) {
		return account(mobile).balance;
	}

	public synchronized List<JsonObject> recharges(String mobile) {
		return new ArrayList<JsonObject>(account(mobile).recharges);
	}

	/** Marks a recharge paid (a payment service's confirmation; recharges are created unpaid). */
	public synchronized boolean payRecharge(String tradeno) {
		for (Account a : accounts.values()) {
			for (JsonObject r : a.recharges) {
				if (StubServer.str(r, "tradeno").equals(tradeno) && StubServer.str(r, "state").equals("0")) {
					r.addProperty("state", "1");
					BigDecimal money = new BigDecimal(StubServer.str(r, "money"));
					a.balance = a.balance.add(money);
					JsonObject record = new JsonObject();
					record.addProperty("title", "充值");
					record.addProperty("money", "+" + money.toPlainString());
					record.addProperty("createtime", now());
					a.records.add(0, record);
					return true;
				}
			}
		}
		return false;
	}

	String nextId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	Account accountByAid(String aid) {
		for (Account a : accounts.values()) {
			if (a.aid.equals(aid)) {
				return a;
			}
		}
		return null;
	}

	Account register(String mobile, String secret) {
		Account a = new Account(String.valueOf(nextAid++), mobile);
		a.secret = secret;
		accounts.put(mobile, a);
		return a;
	}

	/** The signed-in user of a request: by the server key in app_info, or null. */
	Account user(StubServer.Req req) {
		JsonObject app = req.appInfo();
		String aid = sessions.get(StubServer.str(app, "server_key"));
		return aid == null ? null : accountByAid(aid);
	}

	/** A path of the API served for its signed-in user. */
	interface UserRoute {
		JsonObject serve(StubServer.Req req, Account user);
	}

	/** A path for the signed-in user only. */
	StubServer.Route signedIn(UserRoute route) {
		return req -> {
			Account a = user(req);
			return a == null ? StubServer.reply("-1", "请先登录") : route.serve(req, a);
		};
	}

	String newKey(int length) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	String newCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	/** A URL this server serves. */
	String url(String path) {
		return server.getBaseUrl() + path;
	}

	/** Saves the files of an upload, each under the sync value its *_map names (sync_info). */
	JsonObject upload(StubServer.Req req) {
		if (req.files.isEmpty()) {
			return StubServer.reply("-1", "没有上传文件");
		}
		JsonObject sync = req.info("sync_info");
		String value = StubServer.str(sync, "syncvalue");
		JsonArray urls = new JsonArray();
		for (StubServer.Part part : req.files.values()) {
			String name = (value.matches("[A-Za-z0-9_-]+") ? value : newKey(12)) + extension(part.filename);
			try {
				Files.write(dir.resolve(name), part.data);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			uploads.put(value.isEmpty() ? name : value, name);
			urls.add(url(StubServer.FILES + name));
		}
		JsonObject out = StubServer.reply("1", "上传成功");
		out.addProperty("synckey", StubServer.str(sync, "synckey"));
		out.addProperty("syncvalue", value);
		out.add("url", urls.size() == 1 ? urls.get(0) : urls);
		return out;
	}

	/** The URL of the file uploaded under a sync value, or null. */
	String uploadUrl(String syncValue) {
		String name = uploads.get(syncValue);
		return name == null ? null : url(StubServer.FILES + name);
	}

	/** A stored file by name, or null. */
	Path file(String name) {
		Path p = dir.resolve(name).normalize();
		return p.getParent().equals(dir) && Files.isRegularFile(p) ? p : null;
	}

	void deleteFiles() {
		try (Stream<Path> files = Files.walk(dir)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			// left for the system's temp cleaner
		}
	}

	private static String extension(String filename) {
		int dot = filename == null ? -1 : filename.lastIndexOf('.');
		return dot < 0 ? "" : filename.substring(dot);
	}

	/** Writes a plain one-colour placeholder picture into the files folder; returns its URL. */
	private String picture(String name, Color color) throws IOException {
		BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 32; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ImageIO.write(img, "png", dir.resolve(name).toFile());
		return url(StubServer.FILES + name);
	}
}
