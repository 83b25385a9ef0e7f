package com.obletro.pkexam.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Reminder;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dialog.ResultDialog;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.time.CompetitionTimer;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.SDCardUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.widget.CompOptionItem;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The competition: topic, matching, a round, surrender, result and share, play again, review, a profile. */
@RunWith(RobolectricTestRunner.class)
public class ArenaTest extends AppTest {

	private ActivityController<WebSocketActivity> ws;
	private static WebSocketClient rival;

	@After
	public void close() {
		if (ws != null) {
			ws.pause().stop().destroy();
			Reminder.getReminder().cancelTask();
		}
		closeRival();
	}

	static void closeRival() {
		if (rival != null) {
			rival.close();
			rival = null;
		}
	}

	private void open(String typeId) {
		ws = Robolectric.buildActivity(WebSocketActivity.class, new Intent(app, WebSocketActivity.class).putExtra("key_typeId", typeId)).setup();
	}

	private Fragment shown() {
		return ws.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private String text(int id) {
		return ((TextView) ws.get().findViewById(id)).getText().toString();
	}

	private String string(int id, Object... args) {
		return app.getString(id, args);
	}

	static void idleFor(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** A form POST to the server stand-in, as a second player's app would send it. */
	static void post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/pkexam/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		c.getInputStream().readAllBytes();
	}

	/** 小红 online on the websocket and waiting for an opponent on the topic; returns her token. */
	static String rivalWaits(String typeId) throws Exception {
		String t = PkServer.addUser("13800000002", "123456", "小红", "2");
		if (rival == null) {
			rival = new WebSocketClient(new URI("ws://127.0.0.1:18081/?userId=" + PkServer.userId(t) + "&token=" + t)) {
				public void onOpen(ServerHandshake h) {}
				public void onMessage(String m) {}
				public void onClose(int code, String reason, boolean remote) {}
				public void onError(Exception e) {}
			};
			assertTrue(rival.connectBlocking(5, TimeUnit.SECONDS));
		}
		post("Arena/matchOpponent", "mode=1&typeId=" + typeId + "&token=" + t);
		return t;
	}

	/** Opens the topic and waits, on the app's clock, until the robot's round shows its first question. */
	private void playRobot() throws Exception {
		signIn();
		open("1111");
		waitUntil(() -> {
			idleFor(1);
			return shown() instanceof CompetitionFragment;
		});
	}

	private boolean myTurn() {
		return ws.get().findViewById(R.id.my_clock_tv).getVisibility() == View.VISIBLE && option(0).option_item_layout.hasOnClickListeners();
	}

	private CompOptionItem option(int i) {
		return (CompOptionItem) ((ViewGroup) ws.get().findViewById(R.id.arena_container)).getChildAt(i);
	}

	/** Answers the question on screen, right or wrong, by the seed's answer key; returns the answer sent. */
	private String answer(boolean right) throws Exception {
		String title = text(R.id.question_topic_tv), seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\"q\": *\"" + Pattern.quote(title) + "\".*?\"a\": *\"([^\"]*)\"").matcher(seed);
		assertTrue(title, m.find());
		String picks = right ? m.group(1) : m.group(1).startsWith("1") ? "2" : "1";
		StringBuilder letters = new StringBuilder();
		for (String p : picks.split(",")) {
			option(Integer.parseInt(p) - 1).option_item_layout.performClick();
			letters.append((char) ('A' + Integer.parseInt(p) - 1));
		}
		if (ws.get().findViewById(R.id.submit_btn).isShown()) {
			ws.get().findViewById(R.id.submit_btn).performClick();
		}
		return letters.toString();
	}

	/** Gives up the round on screen and waits for the result the server sends back. */
	private void surrender() throws Exception {
		ws.get().findViewById(R.id.give_up_tv).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(screenText(confirm.getWindow().getDecorView()).contains(string(R.string.alert_give_up)));
		click(confirm, R.id.enter);
		waitUntil(() -> shown() instanceof ArenaResultFragment && text(R.id.arena_result_tidoucount).length() > 0);
	}

	private int drawn(int id) {
		return shadowOf(((ImageView) ws.get().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	// The competition tab lists the topics; tapping one opens the match screen for it (MainActivity resumed, not made visible).
	@Test
	public void topicTapOpensTheMatchForIt() throws Exception {
		signIn();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
		ExpandableListView list = main.get().findViewById(R.id.competation_lv);
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("有理数与方程", screenText(list.getExpandableListAdapter().getGroupView(0, false, null, list)).trim());
		list.expandGroup(0);
		assertEquals("一元一次方程", screenText(list.getExpandableListAdapter().getChildView(0, 1, true, null, list)).trim());
		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(WebSocketActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1112", next.getStringExtra("key_typeId"));
	}

	// With no one waiting, the app asks in robot mode after 10 s and the round opens.
	@Test
	public void noPlayerWaitingMatchesARobotAfterTenSeconds() throws Exception {
		signIn();
		open("1111");
		waitUntil(() -> PkServer.logs().toString().contains("Arena/matchOpponent"));
		idleFor(9);
		assertEquals(string(R.string.Wait_opponent), text(R.id.match_text));
		waitUntil(() -> {
			idleFor(1);
			return text(R.id.match_text).equals(string(R.string.match_successful));
		});
		assertTrue(PkServer.logs().toString().contains("vs robot"));
		waitUntil(() -> shown() instanceof CompetitionFragment);
		assertTrue(text(R.id.opponent_head_tv).matches("学霸猫|答题虎"));
		assertEquals(string(R.string.remain_question_num, "5"), text(R.id.remain_num_tv));
	}

	// Giving up while matching tells the server and closes the screen; the 15 s match reminder is cancelled with it,
	// and a match reply that comes after the screen closed starts no 10 s countdown.
	@Test
	public void givingUpWhileMatchingClosesQuietly() throws Exception {
		signIn();
		open("1111");
		waitUntil(() -> PkServer.logs().toString().contains("Arena/matchOpponent"));
		ws.get().findViewById(R.id.back_give_up_text).performClick();
		assertTrue(ws.get().isFinishing());
		ws.pause().stop().destroy();
		ws = null;
		waitUntil(() -> PkServer.logs().toString().contains("Arena/quitQuestion"));
		Thread.sleep(15500);
		idleFor(16);
		assertFalse(ShadowToast.showedToast("匹配对手超时！"));
		// A slow network: the match request and its reply are held back until the screen has closed.
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		open("1111");
		waitUntil(() -> !held.isEmpty());
		ws.get().findViewById(R.id.back_give_up_text).performClick();
		ws.pause().stop().destroy();
		ws = null;
		held.forEach(Runnable::run);
		waitUntil(() -> PkServer.logs().toString().split("Arena/quitQuestion").length - 1 == 2);
		idleFor(11);
		assertEquals(2, PkServer.logs().toString().split("Arena/matchOpponent").length - 1);
	}

	// A whole round against the robot, two of my three answers right, ends on the result screen.
	@Test
	public void roundPlayedToTheEndShowsTheScore() throws Exception {
		playRobot();
		int mine = 0;
		String answered = "";
		long end = System.currentTimeMillis() + 40000;
		while (!(shown() instanceof ArenaResultFragment)) {
			assertTrue("round did not end", System.currentTimeMillis() < end);
			if (myTurn() && !answered.equals(text(R.id.question_topic_tv))) {
				answered = text(R.id.question_topic_tv);
				answer(mine++ != 1);
			}
			idleFor(1);
			Thread.sleep(20);
		}
		assertEquals(3, mine);
		assertEquals("2", text(R.id.arena_my_get_count));
		int robot = Integer.parseInt(text(R.id.arena_other_get_count));
		String points = text(R.id.arena_result_tidoucount).replaceAll("\\D", "");
		assertTrue(points, robot > 2 ? points.equals("4") : robot < 2 ? points.equals("14") : points.matches("4|9|14"));
		assertEquals(string(R.string.current_tidou_count, points), text(R.id.arena_current_tidoucount));
		if (robot != 2) {
			assertEquals(robot < 2 ? R.drawable.bg_victor : R.drawable.ico_fail, drawn(R.id.arena_result_tv));
		}
	}

	// Giving up after confirming shows a lost round from the server, and a share saves the screenshot.
	@Test
	public void surrenderShowsTheLostRoundAndSharesIt() throws Exception {
		playRobot();
		surrender();
		assertEquals(R.drawable.ico_fail, drawn(R.id.arena_result_tv));
		assertEquals(string(R.string.get_tidou_count, "0"), text(R.id.arena_result_tidoucount));
		assertEquals("0", text(R.id.arena_my_get_count));
		assertTrue(text(R.id.other_name).matches("学霸猫|答题虎"));
		File shot = new File(SDCardUtils.SDPATH + "share.png");
		shot.delete();
		ws.get().findViewById(R.id.weixin_share).performClick();
		assertTrue(shot.length() > 0);
		ws.get().findViewById(R.id.back_bt).performClick();
		assertTrue(ws.get().isFinishing());
	}

	// Play again goes back to matching on the same topic and finds a new round.
	@Test
	public void playAgainMatchesAnew() throws Exception {
		playRobot();
		surrender();
		ws.get().findViewById(R.id.arena_continue_one_again).performClick();
		waitUntil(() -> shown() instanceof MatchFragment);
		assertEquals(string(R.string.Wait_opponent), text(R.id.match_text));
		assertFalse((Boolean) SPUtils.get(app, "key_is_one_again", true));
		waitUntil(() -> {
			idleFor(1);
			return shown() instanceof CompetitionFragment;
		});
		assertEquals(2, PkServer.logs().toString().split("round on 1111").length - 1);
	}

	// The review lists the round's questions with my answer, not the robot's; a question is reported as faulty.
	@Test
	public void reviewShowsMyAnswerAndReportsAQuestion() throws Exception {
		playRobot();
		String first = text(R.id.question_topic_tv), mine = answer(true);
		waitUntil(() -> {
			idleFor(1);
			return myTurn() && !text(R.id.question_topic_tv).equals(first);
		});
		surrender();
		ws.get().findViewById(R.id.error_jx).performClick();
		waitUntil(() -> ws.get().findViewById(R.id.wrongparse_listview).isShown());
		ListView list = ws.get().findViewById(R.id.wrongparse_listview);
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(mine, ((TextView) row.findViewById(R.id.user_answer_tv)).getText().toString());
		assertEquals(string(R.string.answer, string(R.string.correct)), ((TextView) row.findViewById(R.id.answer_right_wrong_tv)).getText().toString());
		assertEquals(mine, ((TextView) row.findViewById(R.id.correct_answer_tv)).getText().toString());
		assertTrue(screenText(list.getAdapter().getView(1, null, list)).contains(string(R.string.no_choose_answer)));
		row.findViewById(R.id.correct_tv).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		((EditText) report.findViewById(R.id.individual_wishwall_reply_tv)).setText("答案有误");
		click(report, R.id.individual_wishwall_reply_send_btn);
		waitUntil(() -> string(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(PkServer.logs().toString().contains(": 答案有误"));
		ws.get().findViewById(R.id.ico_results).performClick();
		waitUntil(() -> shown() instanceof ArenaResultFragment);
	}

	// A player opponent gives up, the result (pushed as 130) shows my win; tapping them opens their profile.
	@Test
	public void opponentGivingUpShowsMyWinAndTheirProfile() throws Exception {
		String her = rivalWaits("1111");
		signIn();
		open("1111");
		waitUntil(() -> shown() instanceof CompetitionFragment);
		assertEquals("小红", text(R.id.opponent_head_tv));
		post("Arena/quitQuestion", "token=" + her);
		waitUntil(() -> shown() instanceof ArenaResultFragment);
		assertEquals(R.drawable.bg_victor, drawn(R.id.arena_result_tv));
		assertEquals(string(R.string.get_tidou_count, "10"), text(R.id.arena_result_tidoucount));
		assertEquals("小红", text(R.id.other_name));
		ws.get().findViewById(R.id.opponent_layout).performClick();
		waitUntil(() -> shadowOf(ws.get()).peekNextStartedActivity() != null);
		Intent profile = shadowOf(ws.get()).getNextStartedActivity();
		assertEquals(PieChartActivity.class.getName(), profile.getComponent().getClassName());
		OpponentInfoResult info = (OpponentInfoResult) profile.getSerializableExtra("key_opponent_info");
		assertEquals("小红", info.getName());
	}

	// Rule: when my clock passes the question's time it shows 超时, then the progress is fetched and the question shown again.
	@Test
	public void myTimeRunningOutShowsTimeoutThenReloadsProgress() throws Exception {
		playRobot();
		assertTrue(myTurn());
		CompetitionTimer.getInstance().setCount(30);
		waitUntil(() -> text(R.id.my_clock_tv).equals(string(R.string.timeout)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ResultDialog);
		waitUntil(() -> text(R.id.my_clock_tv).matches("\\d+s"));
		assertTrue(PkServer.logs().toString().contains("Arena/getProgress"));
		assertTrue(myTurn());
	}

	// Rule: leaving while an answer shows, before the next question comes, closes the round quietly.
	@Test
	public void leavingWhileTheAnswerShowsClosesQuietly() throws Exception {
		playRobot();
		answer(true);
		waitUntil(() -> !option(0).option_item_layout.hasOnClickListeners());
		ws.pause().stop().destroy();
		ws = null;
		Thread.sleep(2500); // the pause before the next question
		idleFor(1);
	}

	// Rule: a question with five options shows five rows, and the next one with five redraws the same rows.
	@Test
	@SuppressWarnings("unchecked")
	public void nextQuestionWithFiveOptionsRedrawsTheSameRows() throws Exception {
		Field points = PkServer.class.getDeclaredField("PT");
		points.setAccessible(true);
		for (Object q : ((Map<String, JSONObject>) points.get(null)).get("1111").getJSONArray("questions")) {
			((JSONObject) q).getJSONArray("o").add("另：" + ((JSONObject) q).getString("q"));
		}
		playRobot();
		String first = text(R.id.question_topic_tv);
		answer(true);
		waitUntil(() -> {
			idleFor(1);
			return !text(R.id.question_topic_tv).equals(first);
		});
		assertEquals(5, ((ViewGroup) ws.get().findViewById(R.id.arena_container)).getChildCount());
		assertEquals("另：" + text(R.id.question_topic_tv), option(4).option_answer.getText().toString());
	}

	// Rule: a refused match request offers retry or exit; retry asks again, exit closes the screen.
	@Test
	public void refusedMatchOffersRetryOrExit() throws Exception {
		signIn();
		open("9999");
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertButtonDialog);
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(screenText(first.getWindow().getDecorView()).contains(string(R.string.retry_match)));
		click(first, R.id.enter);
		waitUntil(() -> ShadowDialog.getLatestDialog() != first);
		assertEquals(2, PkServer.logs().toString().split("Arena/matchOpponent").length - 1);
		click(ShadowDialog.getLatestDialog(), R.id.cancel);
		assertTrue(ws.get().isFinishing());
	}

	// Rule: when the robot request after the 10 s countdown is refused (the topic now has one question: 20106), retry or exit is offered; nothing is re-sent.
	@Test
	@SuppressWarnings("unchecked")
	public void refusedRobotRequestOffersRetryOrExit() throws Exception {
		signIn();
		open("1111");
		waitUntil(() -> PkServer.logs().toString().contains("Arena/matchOpponent"));
		Field points = PkServer.class.getDeclaredField("PT");
		points.setAccessible(true);
		JSONArray questions = ((Map<String, JSONObject>) points.get(null)).get("1111").getJSONArray("questions");
		questions.subList(1, questions.size()).clear();
		idleFor(11);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertButtonDialog);
		assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.retry_match)));
		assertEquals(2, PkServer.logs().toString().split("Arena/matchOpponent").length - 1);
	}
}
