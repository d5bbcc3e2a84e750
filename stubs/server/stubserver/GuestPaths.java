// Part of the stand-in for the app's server (see StubServer): the start and sign-in paths
// (initapp, banners, versions, tokens, register, login, relogin, SMS codes, password reset,
// logout, the user's IM account). The SMS gateway is a stand-in: the code is logged and kept.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import stubserver.StubServer.Req;
import stubserver.Store.Account;

import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

/**
 * Serves the start and sign-in paths against state kept in Store: tokens, SMS codes, reset tokens,
 * sessions and accounts. Password calls must come in order. The token path issues a key tied to
 * the request's app_info and removes entries until at most 100 remain. Register and login try the
 * outstanding keys to decrypt the password, and drop the key that works. A reset needs
 * checksmscode first, then resetpassword, which decrypts with the reset token, sets the secret and
 * removes every session of that account. Login puts a new key into sessions, and relogin and
 * logout look that key up by server_key.
 */
public class GuestPaths {

	private final Store store;

	public GuestPaths(Store store) {
		this.store = store;
	}

	public void register(StubServer server) {
		server.route("person/adve/initapp", this::initApp);
		server.route("person/adve/bannerphoto", this::bannerPhoto);
		server.route("guest/version/getver", this::getVersion);
		server.route("guest/version/downloadnum", this::downloadNum);
		server.route("guest/verify/token", this::token);
		server.route("guest/repwd/sendsmscode", this::sendSmsCode);
		server.route("guest/reg/regmobile", this::regMobile);
		server.route("guest/login/login", this::login);
		server.route("guest/login/relogin", this::relogin);
		server.route("guest/repwd/checksmscode", this::checkSmsCode);
		server.route("guest/repwd/resetpassword", this::resetPassword);
		server.route("guest/loginout/out", this::logout);
		server.route("person/third/allthird", store.signedIn(this::allThird));
		server.route("person/third/own", store.signedIn(this::own));
	}

	/** The domains the app may use (this server first) and the splash picture. */
	JsonObject initApp(Req req) {
		JsonObject out = reply("1", "");
		JsonArray domains = new JsonArray();
		JsonObject domain = new JsonObject();
		domain.addProperty("domain", store.url(""));
		domains.add(domain);
		out.add("coordinate_info", domains);
		out.add("splash_info", store.splash.deepCopy());
		return out;
	}

	JsonObject bannerPhoto(Req req) {
		String role = str(req.info("banner_info"), "roletype");
		JsonArray list = new JsonArray();
		for (JsonObject banner : store.banners) {
			if (role.isEmpty() || role.equals(str(banner, "roletype"))) {
				list.add(banner.deepCopy());
			}
		}
		JsonObject out = reply("1", "");
		out.add("banner_info", list);
		return out;
	}

	JsonObject getVersion(Req req) {
		JsonObject out = reply("1", "");
		out.add("getver_info", store.version.deepCopy());
		return out;
	}

	JsonObject downloadNum(Req req) {
		store.downloadCount++;
		return reply("1", "");
	}

	/** A one-use key for DES-encrypting a password (register, login). */
	JsonObject token(Req req) {
		String token = store.newKey(24);
		store.tokens.put(token, String.valueOf(req.appInfo()));
		while (store.tokens.size() > 100) {
			store.tokens.remove(store.tokens.keySet().iterator().next());
		}
		JsonObject out = reply("1", "");
		JsonObject verify = new JsonObject();
		verify.addProperty("token", token);
		out.add("verify_info", verify);
		return out;
	}

	JsonObject sendSmsCode(Req req) {
		String mobile = str(req.info("sendsmscode_info"), "mobileno");
		if (!mobile.matches("1\\d{10}")) {
			return reply("-1", "手机号码有误");
		}
		String code = store.newCode();
		store.smsCodes.put(mobile, code);
		StubServer.log("SMS to " + mobile + ": 验证码 " + code);
		return reply("1", "发送成功");
	}

	JsonObject regMobile(Req req) {
		JsonObject account = req.info("account_info");
		String mobile = str(account, "username");
		if (!mobile.matches("1\\d{10}")) {
			return reply("-1", "手机号码有误");
		}
		if (store.accounts.containsKey(mobile)) {
			return reply("-2", "该手机号已注册");
		}
		String code = store.smsCodes.get(mobile);
		if (code == null || !code.equals(str(account, "smscode"))) {
			return reply("-3", "验证码错误");
		}
		for (String token : tokensFor(req)) {
			String secret = decrypt(str(account, "password"), token);
			if (secret != null) {
				store.tokens.remove(token);
				store.smsCodes.remove(mobile);
				store.register(mobile, secret);
				return reply("1", "注册成功");
			}
		}
		return reply("-1", "令牌无效，请重试");
	}

	JsonObject login(Req req) {
		JsonObject account = req.info("account_info");
		Account a = store.accounts.get(str(account, "username"));
		if (a == null) {
			return reply("-4", "该手机号未注册");
		}
		List<String> tokens = tokensFor(req);
		if (tokens.isEmpty()) {
			return reply("-1", "令牌无效，请重试");
		}
		for (String token : tokens) {
			if (a.secret.equals(decrypt(str(account, "password"), token))) {
				store.tokens.remove(token);
				String key = store.newKey(32);
				store.sessions.put(key, a.aid);
				return signedIn(a, key, "登录成功");
			}
		}
		return reply("-5", "密码错误");
	}

	/** Signs in again with the server key the login issued. */
	JsonObject relogin(Req req) {
		Account a = store.user(req);
		if (a == null) {
			return reply("-1", "登录已失效，请重新登录");
		}
		return signedIn(a, str(req.appInfo(), "server_key"), "登录成功");
	}

	JsonObject checkSmsCode(Req req) {
		JsonObject info = req.info("checksmscode_info");
		String mobile = str(info, "mobileno");
		if (!store.accounts.containsKey(mobile)) {
			return reply("-4", "该手机号未注册");
		}
		String code = store.smsCodes.get(mobile);
		if (code == null || !code.equals(str(info, "smscode"))) {
			return reply("-3", "验证码错误");
		}
		store.smsCodes.remove(mobile);
		String token = store.newKey(24);
		store.resetTokens.put(mobile, token);
		JsonObject out = reply("1", "验证成功");
		JsonObject verify = new JsonObject();
		verify.addProperty("token", token);
		out.add("verify_info", verify);
		return out;
	}

	JsonObject resetPassword(Req req) {
		JsonObject info = req.info("resetpassword_info");
		String mobile = str(info, "mobileno");
		Account a = store.accounts.get(mobile);
		String token = store.resetTokens.get(mobile);
		if (a == null || token == null) {
			return reply("-1", "请先验证手机号");
		}
		String secret = decrypt(str(info, "password"), token);
		if (secret == null) {
			return reply("-1", "密码无法识别，请重新验证");
		}
		store.resetTokens.remove(mobile);
		a.secret = secret;
		store.sessions.values().removeIf(a.aid::equals);
		return reply("1", "密码已重置");
	}

	JsonObject logout(Req req) {
		if (store.sessions.remove(str(req.appInfo(), "server_key")) == null) {
			return reply("-1", "未登录");
		}
		return reply("1", "已退出");
	}

	/** The user's IM account; an empty record when the app has not registered one. */
	JsonObject allThird(Req req, Account a) {
		JsonObject third = a.third;
		if (third == null) {
			third = new JsonObject();
			for (String key : new String[] { "thirdaccount", "thirdpassword", "voipaccount", "voippassword" }) {
				third.addProperty(key, "");
			}
		}
		JsonObject out = reply("1", "");
		out.add("allthird_info", third.deepCopy());
		return out;
	}

	/** Keeps the IM account the app registered for the user. */
	JsonObject own(Req req, Account a) {
		JsonObject third = req.info("own_info");
		if (str(third, "voipaccount").isEmpty()) {
			return reply("-1", "缺少账号");
		}
		third.remove("id");
		a.third = third;
		a.info.addProperty("voipaccount", str(third, "voipaccount"));
		return reply("1", "");
	}

	private JsonObject signedIn(Account a, String key, String msg) {
		JsonObject out = reply("1", msg);
		JsonObject account = new JsonObject();
		account.addProperty("server_key", key);
		account.addProperty("aid", a.aid);
		out.add("account_info", account);
		out.add("login_info", a.info.deepCopy());
		return out;
	}

	/** The outstanding tokens, those issued to this request's app_info first, newest first. */
	private List<String> tokensFor(Req req) {
		String app = String.valueOf(req.appInfo());
		List<String> mine = new ArrayList<String>();
		List<String> others = new ArrayList<String>();
		for (Map.Entry<String, String> e : store.tokens.entrySet()) {
			(e.getValue().equals(app) ? mine : others).add(e.getKey());
		}
		Collections.reverse(mine);
		Collections.reverse(others);
		mine.addAll(others);
		return mine;
	}

	/** Decrypts as the app's DesUtil encrypts: 3DES-CBC, PKCS5, IV "62385508", Base64; null if it fails. */
	static String decrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))),
					new IvParameterSpec("62385508".getBytes(StandardCharsets.UTF_8)));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
