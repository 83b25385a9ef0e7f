/*
 * Robolectric tests drive the login, registration, reset and account-change screens against
 * PkServer, checking which activity is started next, the toast shown and the values saved through
 * SPUtils. Each test builds its screens with Robolectric, types into their fields and taps, then
 * waits with waitUntil where the answer arrives later. The helpers at the end share the typing,
 * social sign-in and register-link steps. A social sign-in stubs a platform identity on
 * UMSocialService, which the @After hook clears again.
 */
package com.obletro.pkexam.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.main.Steps;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.ui.login.LoginActivity;
import com.obletro.pkexam.ui.login.ModifyPwdActivity;
import com.obletro.pkexam.ui.login.RegisterActivity;
import com.obletro.pkexam.ui.mineinfo.MineInfoActivity;
import com.obletro.pkexam.ui.setting.IndividualActivity;
import com.obletro.pkexam.util.SPUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Log in, social sign-in, register, reset, change mobile, change password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends Steps {

	/**
	 * Runs after each test, clearing both stubbed platform identities so none is still signed in
	 * for the next test.
	 */
	@After
	public void signOutOfPlatforms() {
		UMSocialService.setSignedIn(SHARE_MEDIA.QQ, null);
		UMSocialService.setSignedIn(SHARE_MEDIA.WEIXIN, null);
	}

	@Test
	public void mobileLoginStoresTheSessionAndOpensTheMainScreen() throws Exception {
		LoginActivity login = logIn("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The saved token must resolve to a user id on PkServer, so a token saved without a
		// matching server user fails here.
		assertNotNull(PkServer.userId((String) SPUtils.get(app, "Token", "")));
		assertEquals("13800000001", SPUtils.get(app, "Phone", ""));
		assertEquals("1", SPUtils.get(app, "StudyId", ""));
		// A mobile login saves login_type 0; the QQ sign-in below expects 1.
		assertEquals(0, SPUtils.get(app, "login_type", -1));
		assertEquals("", SPUtils.get(app, "UserHead", ""));
	}

	// Rules: empty fields and a wrong password keep the user on the form
	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		// The empty-field toast is read at once, with no wait, while the wrong-password toast
		// below needs waitUntil because it comes later.
		LoginActivity login = logIn("", "");
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		logInWith(login, "13800000001", "654321");
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// No activity started and LoginSuccess still false: a refused login keeps the form open
		// and saves no session flag.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(false, SPUtils.get(app, "LoginSuccess", false));
	}

	@Test
	public void qqAndWeChatSignInOpenTheMainScreen() throws Exception {
		// QQ hands its name as screen_name and WeChat as nickname; the test expects both to end up
		// under UserAlia.
		socialSignIn(SHARE_MEDIA.QQ, R.id.qq_login, info("openid", "qq-1", "screen_name", "QQ小友", "profile_image_url", "img/qq.png"));
		assertEquals("QQ小友", SPUtils.get(app, "UserAlia", ""));
		assertEquals(1, SPUtils.get(app, "login_type", -1));
		// Clears the LoginSuccess flag the QQ sign-in left before the WeChat sign-in runs.
		SPUtils.put(app, "LoginSuccess", false);
		socialSignIn(SHARE_MEDIA.WEIXIN, R.id.weixin_login, info("openid", "wx-1", "nickname", "微信小友", "headimgurl", "img/wx.png"));
		assertEquals("微信小友", SPUtils.get(app, "UserAlia", ""));
	}

	@Test
	public void registerWithMobileCodeAndPassword() throws Exception {
		// The login screen is kept so the test can check that it also finishes once registration
		// succeeds.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The register link must give key_register_type 1; the forgotten-password link below gives
		// 2.
		RegisterActivity reg = register(login, R.id.phone_register, 1);
		verifyMobile(reg, "13800000009");
		setPassword(reg, "abc123", "abc123");
		assertEquals(MainActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
		assertTrue(reg.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals("13800000009", SPUtils.get(app, "UserName", ""));
		assertEquals(true, SPUtils.get(app, "LoginSuccess", false));
		assertNotNull(PkServer.userId((String) SPUtils.get(app, "Token", "")));
		assertEquals("13800000009", text(Robolectric.buildActivity(MineInfoActivity.class).setup().get(), R.id.mobile_tv));
	}

	// Rules: a bad number, a wrong code and unequal passwords each stop the flow with a message
	@Test
	public void registerRefusesABadNumberAWrongCodeAndUnequalPasswords() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("key_register_type", 1)).setup().get();
		type(reg, R.id.register_phone, "1380000");
		reg.findViewById(R.id.register_bt).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_phone, "13800000009");
		reg.findViewById(R.id.register_bt).performClick();
		// The code field is looked up again after the number is accepted, and the test waits until
		// it is no longer null.
		waitUntil(() -> reg.findViewById(R.id.register_yzm) != null);
		// Types a code sure to differ from the one sent: "111111" if the last code was "000000",
		// otherwise "000000".
		type(reg, R.id.register_yzm, "000000".equals(PkServer.lastCode("13800000009")) ? "111111" : "000000");
		reg.findViewById(R.id.register_bt).performClick();
		waitUntil(() -> "短信验证失败".equals(ShadowToast.getTextOfLatestToast()));
		// The password field is still missing, so a wrong code keeps the flow at the code step.
		assertNull(reg.findViewById(R.id.register_password));
		type(reg, R.id.register_yzm, PkServer.lastCode("13800000009"));
		reg.findViewById(R.id.register_bt).performClick();
		waitUntil(() -> reg.findViewById(R.id.register_password) != null);
		setPassword(reg, "abc123", "abc124");
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		assertTrue(!reg.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetAndTheLoginFormCleared() throws Exception {
		// Saved credentials are put in first so the test can see the reset clear them from the
		// form.
		SPUtils.put(app, "UserName", "13800000001");
		SPUtils.put(app, "PassWord", "123456");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity reg = register(login, R.id.phone_forget, 2);
		verifyMobile(reg, "13800000001");
		setPassword(reg, "654321", "654321");
		waitUntil(reg::isFinishing);
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(login, R.id.login_name));
		assertEquals("", text(login, R.id.login_password));
		// The same LoginActivity is reused, and the new password must now log in.
		logInWith(login, "13800000001", "654321");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void boundMobileIsChanged() throws Exception {
		signIn();
		MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
		info.findViewById(R.id.mobile_layout).performClick();
		// The mobile row on the info page starts RegisterActivity, and that started intent is used
		// to build it here.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, nextStarted(info)).setup().get();
		verifyMobile(reg, "13800000009");
		assertTrue(reg.findViewById(R.id.modify_mobile_alert_tv).isShown());
		setPassword(reg, "123456", "123456");
		waitUntil(reg::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000009", SPUtils.get(app, "Phone", ""));
		assertEquals("13800000009", SPUtils.get(app, "UserName", ""));
	}

	// A wrong old password is refused first
	@Test
	public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
		signIn();
		IndividualActivity settings = Robolectric.buildActivity(IndividualActivity.class).setup().get();
		settings.findViewById(R.id.modify_pwd_layout).performClick();
		ModifyPwdActivity a = Robolectric.buildActivity(ModifyPwdActivity.class, nextStarted(settings)).setup().get();
		// The old-password field has the id modify_pwd_phone; "000000" differs from "123456",
		// which is accepted next.
		type(a, R.id.modify_pwd_phone, "000000");
		a.findViewById(R.id.modify_pwd_bt).performClick();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		type(a, R.id.modify_pwd_phone, "123456");
		a.findViewById(R.id.modify_pwd_bt).performClick();
		waitUntil(() -> a.findViewById(R.id.modify_password) != null);
		type(a, R.id.modify_password, "654321");
		type(a, R.id.modify_password_re, "654321");
		a.findViewById(R.id.modify_password_bt).performClick();
		waitUntil(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", SPUtils.get(app, "PassWord", ""));
		// The token saved before the change must still resolve to a user after the password
		// changes.
		assertNotNull(PkServer.userId(token));
		assertTrue(served("Member/editPass"));
	}

	/**
	 * Builds a fresh login screen and submits the given name and password at once.
	 */
	private LoginActivity logIn(String name, String pass) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logInWith(login, name, pass);
		return login;
	}

	/**
	 * Takes any Activity so it can also type into a login screen that is already open, as in the
	 * reset test.
	 */
	private static void logInWith(Activity login, String name, String pass) {
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, pass);
		login.findViewById(R.id.login_bt).performClick();
	}

	/**
	 * Stubs the platform to hand back the given identity, taps its button, then checks that the
	 * main screen opens, the login screen finishes and a server token is saved.
	 */
	private void socialSignIn(SHARE_MEDIA media, int button, Map<String, Object> identity) throws Exception {
		UMSocialService.setSignedIn(media, identity);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertNotNull(PkServer.userId((String) SPUtils.get(app, "Token", "")));
	}

	/**
	 * Taps the given link, checks the register type in the started intent, then builds
	 * RegisterActivity from that same intent.
	 */
	private static RegisterActivity register(LoginActivity login, int link, int type) {
		login.findViewById(link).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(type, intent.getIntExtra("key_register_type", 0));
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}



	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the arguments as key, value pairs: info("openid", "qq-1") gives {openid=qq-1}. An odd
	 * count throws at kv[i + 1] for the last key.
	 */
	private static Map<String, Object> info(String... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}
}
