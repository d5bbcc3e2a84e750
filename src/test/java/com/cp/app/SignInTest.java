/*
 * Drives the register, login and password reset screens under Robolectric against the stub
 * server's account store. The helpers type into fields directly and wait a real second before each
 * tap, because the screens drop taps that come too soon. They then pump the looper until a toast
 * or a started activity appears. register and login are reused across tests: an account is made
 * through the register screen, and the login screen then stores the session. SMS codes are read
 * straight from the store, so no code delivery is needed.
 */
package com.cp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.TextView;

import com.cp.app.cache.UserInfoDao;
import com.cp.app.main.MainActivity;
import com.cp.app.person.ConfirmNewPasswordActivity;
import com.cp.app.person.LoginActivity;
import com.cp.app.person.LoginPasswordActivity;
import com.cp.app.person.PhoneVerifyActivity;
import com.cp.app.person.RegisterActivity;
import com.cp.app.util.AppPrefs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering with an SMS code, signing in, and setting a new password through the screens. */
public class SignInTest extends AppTestBase {

	/** A person's pause between taps: the screens ignore a tap less than a second (of real time) after the last. */
	static void pause() {
		// The looper advance lets pending posts run, and the real sleep moves the wall clock the
		// screens compare against. Both are needed because the tap guard uses real time, not
		// looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// Turns an interruption into a test failure.
			throw new AssertionError(e);
		}
	}

	/**
	 * setText sets the field directly with no key events, which is enough for screens that read
	 * the field on click.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks id and waits for the screen to start the next one; returns its intent (null after 10 s). */
	static Intent clickAndWait(Activity a, int id) {
		// Pausing first keeps the click from falling inside the previous tap's one-second guard.
		pause();
		a.findViewById(id).performClick();
		final Intent[] next = new Intent[1];
		// next[0] stays null when waitFor's time limit passes with no activity started.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	static String toastAfter(Activity a, int id) {
		// The last toast is cleared first, so only a toast caused by this click can end the wait.
		ShadowToast.reset();
		pause();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers mobile through the register screen; returns the login screen's intent. */
	static Intent register(String mobile, String password) {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_username_edit, mobile);
		// Sending the code must succeed first, so the store holds a code for this number before it
		// is read back.
		assertEquals("发送成功", toastAfter(reg, R.id.send_validation_code_btn));
		type(reg, R.id.validation_code_edit, server.getStore().smsCode(mobile));
		type(reg, R.id.set_password_edit, password);
		// A successful registration leads to the login screen, whose intent is returned.
		return clickAndWait(reg, R.id.register_btn);
	}

	/** Signs in through the login screen; returns the next screen's intent. */
	static Intent login(String mobile, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_dropdown_account, mobile);
		type(login, R.id.login_password, password);
		return clickAndWait(login, R.id.login_login_btn);
	}

	@Test
	public void registerThenLoginStoresTheSession() {
		Application app = RuntimeEnvironment.getApplication();
		Intent next = register("13900000001", "secret1");
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(server.getStore().account("13900000001"));

		next = login("13900000001", "secret1");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		String aid = server.getStore().account("13900000001").aid;
		assertEquals(aid, AppPrefs.getUserId(app));
		// Any non-empty key counts; its value is issued by the server and not known here.
		assertTrue(AppPrefs.getServerKey(app).length() > 0);
		assertEquals(aid, UserInfoDao.getInstance().getUserInfo().getAid());
	}

	@Test
	public void eyeShowsThePasswordAndAWrongOneShowsTheServersMessage() {
		register("13900000002", "secret2");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_dropdown_account, "13900000002");
		type(login, R.id.login_password, "wrong22");
		// The eye icon switches the password field to plain text input.
		login.findViewById(R.id.iv_login_password).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) login.findViewById(R.id.login_password)).getInputType());
		ShadowToast.reset();
		pause();
		login.findViewById(R.id.login_login_btn).performClick();
		// Waits for this exact message, since other toasts could show first.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals("密码错误"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login starts no screen and, as the next line checks, stores no key.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", AppPrefs.getServerKey(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void registerRefusesShortOrEmptyFieldsBeforeAnyRequest() {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Seven digits is too short, so sending the code is refused locally.
		type(reg, R.id.register_username_edit, "1390000");
		assertEquals("您的号码有误", toastAfter(reg, R.id.send_validation_code_btn));
		type(reg, R.id.register_username_edit, "13900000003");
		type(reg, R.id.set_password_edit, "secret3");
		// No code was typed, so registering is refused with the missing-code message.
		assertEquals(reg.getString(R.string.phone_code), toastAfter(reg, R.id.register_btn));
		type(reg, R.id.validation_code_edit, "123456");
		// A three-character password is refused with the password format message.
		type(reg, R.id.set_password_edit, "abc");
		assertEquals(reg.getString(R.string.password_format_error), toastAfter(reg, R.id.register_btn));
		// Neither a code nor an account exists on the server, which shows that the refused steps
		// sent no request.
		assertNull(server.getStore().smsCode("13900000003"));
		assertNull(server.getStore().account("13900000003"));
	}

	@Test
	public void smsCodeButtonWaitsSixtySeconds() {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView send = (TextView) reg.findViewById(R.id.send_validation_code_btn);
		type(reg, R.id.register_username_edit, "13900000005");
		// toastAfter is used only to send the code and wait for its reply; the toast text is not
		// checked here.
		toastAfter(reg, R.id.send_validation_code_btn);
		assertFalse(send.isEnabled());
		assertTrue(send.getText().toString().endsWith("秒重获"));
		// The countdown runs on the main looper, so sixty seconds of looper time finish it without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(send.isEnabled());
		assertEquals("重新获取", send.getText().toString());
	}

	@Test
	public void passwordResetThroughThreeScreensThenTheNewPasswordLogsIn() {
		register("13900000004", "oldpass");
		Activity ask = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
		// Ten digits is one too few, so the screen refuses the number before any request.
		type(ask, R.id.et_password_number, "1390000000");
		assertEquals("您输入的号码有误，请重新输入", toastAfter(ask, R.id.next_button));
		type(ask, R.id.et_password_number, "13900000004");
		Intent next = clickAndWait(ask, R.id.next_button);

		// The intent from the previous screen is passed on, so this screen gets whatever that
		// screen put in it.
		Activity verify = Robolectric.buildActivity(PhoneVerifyActivity.class, next).setup().get();
		assertEquals("发送成功", toastAfter(verify, R.id.send_check_btn));
		type(verify, R.id.send_check_code, server.getStore().smsCode("13900000004"));
		next = clickAndWait(verify, R.id.next_step_btn);
		assertEquals(ConfirmNewPasswordActivity.class.getName(), next.getComponent().getClassName());

		Activity confirm = Robolectric.buildActivity(ConfirmNewPasswordActivity.class, next).setup().get();
		type(confirm, R.id.confirm_new_password_input, "newpass");
		// One letter short of the first field, so the two do not match and nothing is saved.
		type(confirm, R.id.confirm_new_password, "newpas");
		assertEquals("密码为空或者不相同", toastAfter(confirm, R.id.title_bar_save_text));
		type(confirm, R.id.confirm_new_password, "newpass");
		next = clickAndWait(confirm, R.id.title_bar_save_text);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// Logging in with the new password reaches the main screen, so the reset changed the
		// stored password.
		assertEquals(MainActivity.class.getName(), login("13900000004", "newpass").getComponent().getClassName());
	}
}
