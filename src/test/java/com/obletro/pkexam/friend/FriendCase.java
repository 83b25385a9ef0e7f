package com.obletro.pkexam.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.ui.friend.myfriend.ChatActivity;
import com.obletro.pkexam.ui.friend.myfriend.MyFriendActivity;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** What the friends tests share: 小明 signed in, and 小红 on the other side through the server's HTTP API. */
abstract class FriendCase extends AppTest {

	@Before
	public void bothPupils() {
		// The loading dialog's spinner repeats forever, so frames run only as waitFor moves the clock.
		ShadowChoreographer.setPaused(true);
		signInBoth();
	}

	/** Like waitUntil, but lets the clock run on, so frames and posted replies come through. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		fail("timed out waiting for the screen");
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Their chat's id, as 小红 opens it. */
	String redChatId() throws Exception {
		return call("friend/bootChat", "token", red, "uid", meId).getString("chatId");
	}

	/** 小红 asks 小明 to be friends; returns their chat id. */
	String redAsks() throws Exception {
		call("friend/addFriend", "token", red, "uid", meId, "msg", "我是小红");
		return redChatId();
	}

	/** 小红 asks and 小明 accepts; returns their chat id. */
	String befriend() throws Exception {
		String chatId = redAsks();
		call("friend/agreeFriend", "token", token, "chatId", chatId, "agree", "1");
		return chatId;
	}

	/** The friends screen, once its two pages are laid out. */
	static MyFriendActivity friends() throws Exception {
		final MyFriendActivity a = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.conversation_listview) != null);
		return a;
	}

	/** What each row of a list shows. */
	static List<String> rows(ListView list) {
		List<String> l = new ArrayList<String>();
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			l.add(screenText(a.getView(i, null, list)).trim());
		}
		return l;
	}

	static String last(ListView list) {
		List<String> l = rows(list);
		return l.isEmpty() ? "" : l.get(l.size() - 1);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The opponent info the friend lists hand on to PieChartActivity. */
	Intent opponent(String uid) throws Exception {
		String info = call("Arena/opponentInfo", "token", token, "uid", uid).toJSONString();
		return new Intent(app, PieChartActivity.class).putExtra("key_opponent_info", JSON.parseObject(info, OpponentInfoResult.class));
	}

	ChatActivity openChat(String chatId) {
		return Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("key_chat_id", chatId)).setup().get();
	}

	/** The activity started next, once there is one, checked to be of the given class. */
	Intent started(Class<?> screen) throws Exception {
		waitFor(() -> shadowOf((Application) app).peekNextStartedActivity() != null);
		Intent next = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** A push as the push service delivers it: type 5 chat, 6 friend request; tdata the Chat as JSON. */
	void push(String type, String chatId, JSONObject chat) {
		UMessage m = new UMessage();
		m.display_type = "notification";
		m.extra = new HashMap<String, String>();
		m.extra.put("type", type);
		m.extra.put("tid", chatId);
		m.extra.put("tdata", chat.toJSONString());
		PushAgent.getInstance(app).deliver(m);
	}
}
