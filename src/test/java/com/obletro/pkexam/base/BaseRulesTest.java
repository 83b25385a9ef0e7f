package com.obletro.pkexam.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obletro.pkexam.asynctask.server.NetServer;
import com.obletro.pkexam.asynctask.server.ParamsTools;
import com.obletro.pkexam.dto.CourseSmall;
import com.obletro.pkexam.dto.result.LoginResult;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.main.Steps;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.login.LoginActivity;
import com.obletro.pkexam.ui.recommend.RecommendActivity;
import com.obletro.pkexam.util.NetUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Rules the jobs rest on: a session ended elsewhere, unreadable replies, typed preferences. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest extends Steps {

	// 12013 (signed in elsewhere) and 12014 (password reset) log the pupil out of any screen
	@Test
	public void sessionEndedElsewhereLogsOut() throws Exception {
		signIn();
		PkServer.addUser("13800000001", "123456", "小明", "1");
		assertLoggedOut("该账号已在其他设备上登录");
		signIn();
		NetServer server = new NetServer(NetUtils.getBusinessServerUrl(app));
		server.sverify(ParamsTools.getSverifyParam("2", "13800000001"));
		server.doverify(ParamsTools.getDoverifyParam("2", "13800000001", PkServer.lastCode("13800000001")));
		assertTrue(NetUtils.dtoNotError(server.setpassword(ParamUtils.getSetPassParam("654321", "654321", "13800000001"))));
		assertLoggedOut("密码被修改");
	}

	// an empty, missing or broken reply is an error the user gets no toast for, never a crash or a success
	@Test
	public void unreadableRepliesBecomeSilentErrors() {
		NetServer server = new NetServer(NetUtils.getBusinessServerUrl(app));
		for (String reply : new String[] { null, "", "<html>502 Bad Gateway</html>", "[1,2]" }) {
			LoginResult dto = server.json2DTO(reply, LoginResult.class);
			assertNotNull(reply, dto);
			assertFalse(reply, NetUtils.dtoNotError(dto));
			ResultCode.getErrorMsg(dto.getResCode());
			assertNull(reply, ShadowToast.getTextOfLatestToast());
		}
		assertEquals("t1", server.json2DTO("{\"resCode\":\"10000\",\"token\":\"t1\"}", LoginResult.class).getToken());
	}

	// values keep their stored type; a null removes the key; a cached course list reads back whole
	@Test
	public void preferencesKeepTheirTypes() throws Exception {
		SPUtils.put(app, "login_type", 0);
		SPUtils.put(app, "LoginSuccess", true);
		SPUtils.put(app, "StudyId", "2");
		SPUtils.put(app, "UserHead", "x.png");
		SPUtils.put(app, "UserHead", null);
		assertEquals(0, SPUtils.get(app, "login_type", -1));
		assertEquals(true, SPUtils.get(app, "LoginSuccess", false));
		assertEquals("2", SPUtils.get(app, "StudyId", ""));
		assertEquals(false, SPUtils.get(app, "StudyId", false));
		assertEquals("", SPUtils.get(app, "UserHead", ""));
		List<CourseSmall> list = new ArrayList<CourseSmall>();
		list.add(new CourseSmall());
		list.get(0).setTypeName("有理数的运算");
		list.get(0).setFloor(1);
		List<CourseSmall> back = SPUtils.String2CourseList(SPUtils.courseList2String(list));
		assertEquals("有理数的运算", back.get(0).getTypeName());
		assertEquals(1, back.get(0).getFloor());
	}

	private void assertLoggedOut(String message) throws Exception {
		final RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals(false, SPUtils.get(app, "LoginSuccess", true));
		assertEquals("", SPUtils.get(app, "Token", ""));
	}
}
