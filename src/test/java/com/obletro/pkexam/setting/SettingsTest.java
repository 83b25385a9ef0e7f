/*
 * Tests the settings screen, the standalone study-level screen and logout followed by a fresh
 * login, checking both what the views show and what SPUtils keeps in preferences. Every test signs
 * in first through the inherited signIn and talks to the local PkServer. The small helpers read a
 * TextView's text, poll for a toast, pop the next started activity and read a view's plain
 * background colour.
 */
package com.obletro.pkexam.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.R;
import com.obletro.pkexam.asynctask.server.NetServer;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.login.LoginActivity;
import com.obletro.pkexam.ui.login.ModifyPwdActivity;
import com.obletro.pkexam.ui.mineinfo.MineInfoActivity;
import com.obletro.pkexam.ui.setting.IndividualActivity;
import com.obletro.pkexam.ui.setting.ModifyStudyIdActivity;
import com.obletro.pkexam.util.NetUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the standalone study level screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitToast(final String text) throws Exception {
		// Toasts come after a server reply, so this polls until the latest toast carries the text.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void assertOpened(Activity from, Class<?> type) {
		// Pops the activity's next started intent, so two checks in a row need two launches.
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static int background(Activity a, int id) {
		// Casts to ColorDrawable, so it only works on views whose background is a plain colour.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	/** Version shown, update check answers "latest", and the study section switches to senior. */
	@Test
	public void updateCheckAndStudySectionSwitch() throws Exception {
		signIn();
		IndividualActivity a = Robolectric.buildActivity(IndividualActivity.class).setup().get();
		assertEquals("v1.0", text(a, R.id.version_code));
		// A freshly signed-in pupil starts in the junior section.
		assertEquals("初中", text(a, R.id.study_name));
		a.findViewById(R.id.version_update_layout).performClick();
		waitToast(a.getString(R.string.is_last_version));
		a.findViewById(R.id.study_synchronize_layout).performClick();
		// The section picker is a popup window; the application's shadow hands back the latest
		// one.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Picking senior alone changes nothing; the confirm tap sends the choice to the server.
		pop.findViewById(R.id.individual_setting_grade_senior).performClick();
		pop.findViewById(R.id.individual_setting_grade_sure).performClick();
		waitUntil(() -> "高中".equals(text(a, R.id.study_name)));
		// Senior is stored as StudyId "2", and the is_modify_studyid flag records that the pupil
		// chose it.
		assertEquals("2", SPUtils.get(app, "StudyId", ""));
		assertEquals(true, SPUtils.get(app, "is_modify_studyid", false));
	}

	/** Logout ends the session on the server, clears it and the pupil's profile here and goes to the login screen. */
	@Test
	public void logout() throws Exception {
		signIn();
		MineInfoActivity mine = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
		// Waiting for the school makes sure a profile has been loaded, so the logout below has one
		// to clear.
		waitUntil(() -> "实验中学".equals(text(mine, R.id.school_tv)));
		IndividualActivity a = Robolectric.buildActivity(IndividualActivity.class).setup().get();
		a.findViewById(R.id.safe_exit_text).performClick();
		waitToast(a.getString(R.string.logout_success));
		assertOpened(a, LoginActivity.class);
		assertEquals("", SPUtils.get(app, "Token", ""));
		// The default here is true, so false shows logout really wrote the flag.
		assertEquals(false, SPUtils.get(app, "LoginSuccess", true));
		// Called straight on the server with the old token: the result code shows the session has
		// ended there too, not only on the device.
		assertEquals("12013", new NetServer(NetUtils.getBusinessServerUrl(app)).getUserInfo(ParamUtils.getTokenParam(token)).getResCode());
		// A second pupil, with a school but no gender or grade yet, signs in on the login form
		call("Member/setSchool", "token", PkServer.addUser("13800000003", "123456", "小刚", "1"), "school", "育才中学");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_name)).setText("13800000003");
		((TextView) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_bt).performClick();
		// Login is asynchronous; LoginSuccess turning true marks the end of it.
		waitUntil(() -> (Boolean) SPUtils.get(app, "LoginSuccess", false));
		MineInfoActivity next = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
		waitUntil(() -> "育才中学".equals(text(next, R.id.school_tv)));
		assertEquals("小刚", text(next, R.id.other_name));
		assertEquals(next.getString(R.string.not_set), text(next, R.id.sex));
		// The new profile must show only the new pupil's data: his school and name, gender not set
		// and no grade left from before.
		assertEquals("", SPUtils.get(app, "gradeStr", ""));
	}

	/** Rule: the change-password row is only for phone logins (login_type 0). */
	@Test
	public void passwordRowOnlyForPhoneLogin() {
		signIn();
		IndividualActivity a = Robolectric.buildActivity(IndividualActivity.class).setup().get();
		a.findViewById(R.id.modify_pwd_layout).performClick();
		assertOpened(a, ModifyPwdActivity.class);
		// The row's visibility is settled when the screen is built, so a new screen is built after
		// changing login_type.
		SPUtils.put(app, "login_type", 1);
		a = Robolectric.buildActivity(IndividualActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.modify_pwd_layout).getVisibility());
	}

	/** Tapping the other level sets it on the server, stores it and closes. */
	@Test
	public void studyLevelScreen() throws Exception {
		signIn();
		ModifyStudyIdActivity m = Robolectric.buildActivity(ModifyStudyIdActivity.class).setup().get();
		// The current level is marked with the gray background; the signed-in pupil starts on
		// junior.
		int marked = m.getResources().getColor(R.color.set_study_gray);
		assertEquals(marked, background(m, R.id.junior_school_layout));
		m.findViewById(R.id.senior_school_layout).performClick();
		// The screen closes only after the server has accepted the change.
		waitUntil(m::isFinishing);
		assertEquals("2", SPUtils.get(app, "StudyId", ""));
		assertEquals(true, SPUtils.get(app, "is_modify_studyid", false));
	}

	/** Rule: with an ended session the level stays, the mark moves back and the pupil is sent to login. */
	@Test
	public void studyLevelWithEndedSession() throws Exception {
		signIn();
		// A token the server does not know stands for an ended session.
		SPUtils.put(app, "Token", "ended");
		ModifyStudyIdActivity m = Robolectric.buildActivity(ModifyStudyIdActivity.class).setup().get();
		m.findViewById(R.id.senior_school_layout).performClick();
		// The login screen is started after the server reply, so the test waits for it.
		waitUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
		assertOpened(m, LoginActivity.class);
		assertEquals(m.getResources().getColor(R.color.set_study_gray), background(m, R.id.junior_school_layout));
		assertEquals(m.getResources().getColor(R.color.white), background(m, R.id.senior_school_layout));
		// StudyId keeps "1", junior, since the change never reached the server.
		assertEquals("1", SPUtils.get(app, "StudyId", ""));
	}
}
