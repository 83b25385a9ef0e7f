/*
 * Robolectric tests drive the friend screens while the server's HTTP API acts for 小红, and read
 * shared-preference flags through SPUtils to check when lists reload. Each test starts with both
 * pupils signed in and frames paused, so waits go through waitFor, which moves the main looper's
 * clock forward. Asserts compare visible row text, adapter counts and view visibility rather than
 * internal state.
 */
package com.obletro.pkexam.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obletro.pkexam.R;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.ui.friend.myfriend.ApplyForActivity;
import com.obletro.pkexam.ui.friend.myfriend.ChatActivity;
import com.obletro.pkexam.ui.friend.myfriend.MyFriendActivity;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Rules the friends jobs rest on: refresh flags, the 3-message limit, refusing, request pushes. */
@RunWith(RobolectricTestRunner.class)
public class FriendRulesTest extends FriendCase {

	/**
	 * Climbs from v through each parent and searches that parent's subtree, returning the first
	 * empty_view found, so the match nearest the list wins even when the view sits outside the
	 * list itself.
	 */
	private static View emptyViewOf(View v) {
		View empty;
		do {
			v = (View) v.getParent();
			empty = v.findViewById(R.id.empty_view);
		} while (empty == null);
		return empty;
	}

	/**
	 * Casts whatever dialog is newest; callers first wait until it is an AlertButtonDialog, or the
	 * cast throws.
	 */
	private static AlertButtonDialog dialog() {
		return (AlertButtonDialog) ShadowDialog.getLatestDialog();
	}

	/** No friends shows the empty view; coming back reloads the list only when key_is_refresh_friend asks for it. */
	@Test
	public void friendListReloadsOnResumeOnlyWhenFlagged() throws Exception {
		ActivityController<MyFriendActivity> c = Robolectric.buildActivity(MyFriendActivity.class).setup();
		waitFor(() -> c.get().findViewById(R.id.my_friend_listview) != null);
		final ListView list = list(c.get(), R.id.my_friend_listview);
		final View empty = emptyViewOf(list);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		// The friendship now exists on the server, but without the refresh flag a pause and resume
		// must not fetch it.
		befriend();
		c.pause().resume();
		// Lets pending work finish, so the count of 0 below shows that no reload happened rather
		// than one still on its way.
		settle();
		assertEquals(0, list.getAdapter().getCount());
		// With the flag set, the same pause and resume reloads the list, and the one friend hides
		// the empty view.
		SPUtils.put(app, "key_is_refresh_friend", true);
		c.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.GONE, empty.getVisibility());
	}

	/** Not friends yet: 3 messages a day go through, the 4th (70014) offers a friend request instead. */
	@Test
	public void nonFriendGetsThreeMessagesThenIsOfferedARequest() throws Exception {
		ChatActivity c = openChat(call("friend/chat", "token", red, "uid", meId, "msg", "你好").getString("chatId"));
		final ListView list = list(c, R.id.chat_list);
		// Row 1 is 小红's opening 你好.
		waitFor(() -> list.getAdapter().getCount() == 1);
		for (int i = 1; i <= 3; i++) {
			// Each send adds one row, so after message i there are i + 1 rows: 2, 3 and then 4
			// once 消息3 is sent.
			final int rows = i + 1;
			((EditText) c.findViewById(R.id.send_message_edit)).setText("消息" + i);
			c.findViewById(R.id.send_message_tv).performClick();
			waitFor(() -> list.getAdapter().getCount() == rows);
		}
		((EditText) c.findViewById(R.id.send_message_edit)).setText("消息4");
		c.findViewById(R.id.send_message_tv).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertButtonDialog);
		assertTrue(screenText(dialog().getWindow().getDecorView()).contains("还不是好友，最多只能发送三条消息"));
		// The refused 4th message adds no row; the count stays at the 4 reached after 消息3.
		assertEquals(4, list.getAdapter().getCount());
		// The first confirm leads to a dialog with a note field; dialog() is read again each time,
		// so it reaches that newer dialog.
		dialog().enter.performClick();
		((EditText) dialog().findViewById(R.id.dialog_edit)).setText("我是小明");
		dialog().enter.performClick();
		waitForToast("请求已发送");
		JSONObject talk = call("friend/listTalk", "token", red).getJSONArray("data").getJSONObject(0);
		assertEquals("我是小明", talk.getString("text"));
		assertEquals("0", talk.getString("type"));
	}

	/** A waiting request in my conversation list opens ApplyForActivity with its note; refusing closes it and my list marks the chat ignored. */
	@Test
	public void refusedRequestIsShownIgnored() throws Exception {
		String chatId = redAsks();
		final ListView requests = list(friends(), R.id.conversation_listview);
		waitFor(() -> requests.getAdapter().getCount() == 1);
		// A null view is enough here; the listener acts on position 0, the single waiting request.
		requests.performItemClick(null, 0, 0);
		Intent apply = started(ApplyForActivity.class);
		assertEquals(chatId, apply.getStringExtra("key_chat_id"));
		final ApplyForActivity a = Robolectric.buildActivity(ApplyForActivity.class, apply).setup().get();
		assertEquals("小红", text(a, R.id.navigation_title_tv));
		assertEquals("验证信息：我是小红", text(a, R.id.verification_information_tv));
		a.findViewById(R.id.refuse_friend_tv).performClick();
		waitFor(() -> a.isFinishing());
		// Refusing only finishes the screen and starts no other one.
		assertNull(shadowOf((Application) app).getNextStartedActivity());
		assertTrue((Boolean) SPUtils.get(app, "key_is_refresh_conversation", false));
		// A freshly built friends screen loads the conversation list again, now showing the
		// refused chat.
		final ListView talks = list(friends(), R.id.conversation_listview);
		waitFor(() -> talks.getAdapter().getCount() == 1);
		assertTrue(rows(talks).get(0), rows(talks).get(0).endsWith("已忽略"));
	}

	/** A friend-request push (type 6) shows the request and the accept bar in the open chat. */
	@Test
	public void requestPushShowsAcceptBar() throws Exception {
		String chatId = call("friend/chat", "token", red, "uid", meId, "msg", "你好").getString("chatId");
		final ChatActivity c = openChat(chatId);
		final ListView list = list(c, R.id.chat_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		final View bar = c.findViewById(R.id.agree_add_friend_layout);
		assertEquals(View.GONE, bar.getVisibility());
		redAsks();
		// The newest chat entry, as 小红 reads it, is the request redAsks just made; it is passed as
		// the push payload.
		JSONArray chats = call("friend/getchat", "token", red, "chatId", chatId).getJSONArray("data");
		push("6", chatId, chats.getJSONObject(chats.size() - 1));
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		// The accept bar and the request row both come from the push alone, without reopening the
		// chat.
		assertTrue(last(list).endsWith("申请加为好友：我是小红"));
	}
}
