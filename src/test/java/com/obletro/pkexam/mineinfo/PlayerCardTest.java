/*
 * Robolectric tests for another pupil's card, PieChartActivity, reached from the overall ranking
 * board. The setup signs in the pupil under test and adds 小红. open() has her play and quit a robot
 * round through server calls, so she appears on TotalTopRankInf, and then follows the tap on her
 * row into the card. Each test checks the card's text and friend label, drives the add or remove
 * friend dialog, and cross-checks the result with card(), which asks the server directly.
 * hongAgrees accepts a pending request on 小红's side through FriendServer.
 */
package com.obletro.pkexam.mineinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.R;
import com.obletro.pkexam.asynctask.server.ArenaServer;
import com.obletro.pkexam.asynctask.server.FriendServer;
import com.obletro.pkexam.competition.TotalTopRankInf;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.friend.myfriend.ChatActivity;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.NetUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Another pupil's card after Arena/opponentInfo. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCardTest extends AppTest {

	/**
	 * 小红's token and her server user id, set before each test.
	 */
	private String hongToken, hong;

	@Before
	public void twoPupils() {
		signIn();
		hongToken = PkServer.addUser("13800000002", "123456", "小红", "2");
		hong = PkServer.userId(hongToken);
	}

	private String url() {
		return NetUtils.getBusinessServerUrl(app);
	}

	/** 小红's card as the callers fetch it. */
	private OpponentInfoResult card() {
		// Bypasses the screen so the friend state can be read from the server.
		return new ArenaServer(url()).opponentInfo(ParamUtils.getWrongListParam(hong, token));
	}

	/** 小红 has lost a robot round, so the overall board lists her; tapping her row opens her card. */
	private PieChartActivity open() throws Exception {
		call("Arena/matchOpponent", "mode", "2", "typeId", "1111", "token", hongToken);
		call("Arena/quitQuestion", "token", hongToken);
		TotalTopRankInf board = Robolectric.buildActivity(TotalTopRankInf.class).setup().get();
		ListView list = board.findViewById(R.id.activity_googlecards_listview);
		// Two rows are expected, the signed-in pupil and 小红, once the board has loaded.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// Row 0 is the row the card assertions expect to be 小红's.
		list.performItemClick(null, 0, 0);
		waitUntil(() -> shadowOf(board).peekNextStartedActivity() != null);
		// peek waits without consuming, then get takes the intent to build the card.
		return Robolectric.buildActivity(PieChartActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
	}

	/** 小红 accepts 小明's pending friend request. */
	private void hongAgrees() {
		FriendServer fs = new FriendServer(url());
		// The chat between the signed-in pupil and 小红 is looked up from her side to get its id.
		String chatId = fs.bootChat(ParamUtils.getWrongListParam(PkServer.userId(token), hongToken)).getChatId();
		// She agrees with "1"; the code "10000" marks success.
		assertEquals("10000", fs.agreeFriend(ParamUtils.getAgreeFriendParam(hongToken, chatId, "1")).getResCode());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The card shows the player; send message opens the chat; add friend sends the request. */
	@Test
	public void cardShowsPlayerAndSendsFriendRequest() throws Exception {
		PieChartActivity p = open();
		assertEquals("小红", text(p, R.id.opponent_nickname));
		assertEquals("女", text(p, R.id.opponent_gender));
		assertEquals("第一中学 高一", text(p, R.id.school_class_tv));
		// One round played and none won gives 1 and 0%.
		assertEquals("1", text(p, R.id.opponent_pk_num));
		assertEquals("0%", text(p, R.id.opponent_winRate));
		assertEquals(View.GONE, p.findViewById(R.id.practice_trajectory_title_layout).getVisibility());
		assertEquals(p.getString(R.string.add_friend), text(p, R.id.add_friend_tv));
		p.findViewById(R.id.send_message_layout).performClick();
		Intent chat = shadowOf(p).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(hong, chat.getStringExtra("UserId"));
		p.findViewById(R.id.add_friend_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_edit)).setText("我是小明");
		d.findViewById(R.id.enter).performClick();
		waitUntil(() -> p.getString(R.string.request_sent_success).equals(ShadowToast.getTextOfLatestToast()));
		// Sending the request also flags the conversation list for a refresh.
		assertEquals(true, SPUtils.get(app, "key_is_refresh_conversation", false));
		hongAgrees();
		// After she agrees, the server reports the two as friends.
		assertEquals("1", card().getIsFriend());
	}

	/** A friend's card offers removal; confirming ends the friendship and the label turns back to add. */
	@Test
	public void removeFriendFromCard() throws Exception {
		// The friendship is built before the card opens, so the card must start with the remove
		// label.
		assertEquals("10000", new FriendServer(url()).addFriend(ParamUtils.getAddFriendParam(hong, "你好", token)).getResCode());
		hongAgrees();
		PieChartActivity p = open();
		assertEquals(p.getString(R.string.remove_friend), text(p, R.id.add_friend_tv));
		p.findViewById(R.id.add_friend_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		waitUntil(() -> p.getString(R.string.remove_friend_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(p.getString(R.string.add_friend), text(p, R.id.add_friend_tv));
		assertEquals(true, SPUtils.get(app, "key_is_refresh_friend", false));
		// The server no longer counts them as friends once the removal is confirmed.
		assertEquals("0", card().getIsFriend());
	}
}
