/*
 * Robolectric tests of the chat screen against the in-process server, built on FriendCase helpers
 * such as call, push, openChat and befriend. Each test builds server-side state with call() using
 * the other pupil's token, red, then drives ChatActivity. It checks what the screen shows, and
 * sometimes what getchat returns from her side or which refresh flags SPUtils holds. push()
 * delivers an event to the open screens with the same type value for an acceptance and for a
 * message.
 */
package com.obletro.pkexam.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obletro.pkexam.R;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.friend.myfriend.ChatActivity;
import com.obletro.pkexam.ui.friend.myfriend.MyFriendActivity;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Chats: start, read with history, send, accept a request, live pushes. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends FriendCase {

	/**
	 * Sending is asynchronous, so callers wait for the success toast before checking rows.
	 */
	private static void send(ChatActivity c, String text) {
		((EditText) c.findViewById(R.id.send_message_edit)).setText(text);
		c.findViewById(R.id.send_message_tv).performClick();
	}

	private static boolean barShown(ChatActivity c) {
		return c.findViewById(R.id.agree_add_friend_layout).getVisibility() == View.VISIBLE;
	}

	/** "send a message" on a pupil's info page opens a chat with her, started through bootChat. */
	@Test
	public void startChatFromInfoPage() throws Exception {
		// The info page is built for her id; its send-message button starts ChatActivity with
		// UserId, and the chat built from that intent resolves her name for the title.
		PieChartActivity p = Robolectric.buildActivity(PieChartActivity.class, opponent(redId)).setup().get();
		p.findViewById(R.id.send_message_layout).performClick();
		Intent chat = started(ChatActivity.class);
		assertEquals(redId, chat.getStringExtra("UserId"));
		final ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		waitFor(() -> text(c, R.id.navigation_title_tv).equals("小红"));
		send(c, "你好");
		waitForToast("发送成功");
		// Her first message in that chat must be the one sent here, which proves it reached the
		// server.
		assertEquals("你好", call("friend/getchat", "token", red, "chatId", redChatId()).getJSONArray("data").getJSONObject(0).getString("text"));
	}

	/** A chat shows the newest 20 messages; pulling down loads the older ones until there are no more. */
	@Test
	public void chatShowsNewestAndPullsOlderHistory() throws Exception {
		String chatId = befriend();
		// befriend() leaves two system rows, a request and a friends notice, so 21 messages make
		// 23 rows. The newest 20 are messages 2 to 21, and one refresh adds the other 3 at the top
		// in order.
		for (int i = 1; i <= 21; i++) {
			call("friend/chat", "token", red, "chatId", chatId, "msg", "第" + i + "条");
		}
		final ChatActivity c = openChat(chatId);
		final ListView list = list(c, R.id.chat_list);
		waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals("小红", text(c, R.id.navigation_title_tv));
		assertTrue(rows(list).get(0), rows(list).get(0).endsWith("第2条"));
		assertTrue(last(list).endsWith("第21条"));
		c.onRefresh();
		waitFor(() -> list.getAdapter().getCount() == 23);
		assertTrue(rows(list).get(0).endsWith("申请加为好友：我是小红"));
		assertEquals("你们已经是好友了", rows(list).get(1));
		assertTrue(rows(list).get(2).endsWith("第1条"));
		// With all 23 loaded, another pull only toasts that there is no more.
		c.onRefresh();
		assertEquals("没有更多了!", ShadowToast.getTextOfLatestToast());
		assertEquals(23, list.getAdapter().getCount());
	}

	/** A message I send shows on my side, reaches hers, and asks the conversation list to refresh. */
	@Test
	public void sendChatMessage() throws Exception {
		final ChatActivity c = openChat(befriend());
		final ListView list = list(c, R.id.chat_list);
		// The two rows are the request and the friends notice that befriend() leaves.
		waitFor(() -> list.getAdapter().getCount() == 2);
		send(c, "明天一起复习");
		waitForToast("发送成功");
		assertTrue(last(list).endsWith("明天一起复习"));
		// The input is cleared once the send succeeds.
		assertEquals("", text(c, R.id.send_message_edit));
		assertTrue((Boolean) SPUtils.get(app, "key_is_refresh_conversation", false));
		JSONArray hers = call("friend/getchat", "token", red, "chatId", redChatId()).getJSONArray("data");
		assertEquals("明天一起复习", hers.getJSONObject(hers.size() - 1).getString("text"));
	}

	/** A friend request shows the accept bar; accepting makes us friends and asks both lists to refresh. */
	@Test
	public void acceptFriendRequestInChat() throws Exception {
		// redAsks() returns a chat with her pending request; the accept bar shows only while a
		// request is pending.
		final ChatActivity c = openChat(redAsks());
		final ListView list = list(c, R.id.chat_list);
		waitFor(() -> barShown(c));
		assertTrue(last(list).endsWith("申请加为好友：我是小红"));
		c.findViewById(R.id.agree_friend_tv).performClick();
		waitFor(() -> !barShown(c));
		assertEquals("你们已经是好友了", last(list));
		assertTrue((Boolean) SPUtils.get(app, "key_is_refresh_friend", false));
		assertTrue((Boolean) SPUtils.get(app, "key_is_refresh_conversation", false));
		// My friend list on the server now starts with her uid.
		assertEquals(redId, call("friend/lists", "token", token).getJSONArray("data").getJSONObject(0).getString("uid"));
	}

	/** When she accepts my request, the push updates my open chat, conversation list and friend list; a second friend's message stays out of her chat. */
	@Test
	public void pushUpdatesOpenScreens() throws Exception {
		// Before she agrees, there is no friend, one conversation and a chat with only the request
		// row.
		call("friend/addFriend", "token", token, "uid", redId, "msg", "我是小明");
		String chatId = redChatId();
		MyFriendActivity f = friends();
		ChatActivity c = openChat(chatId);
		final ListView friends = list(f, R.id.my_friend_listview), talks = list(f, R.id.conversation_listview), chat = list(c, R.id.chat_list);
		waitFor(() -> talks.getAdapter().getCount() == 1 && chat.getAdapter().getCount() == 1);
		assertEquals(0, friends.getAdapter().getCount());
		JSONObject agreed = call("friend/agreeFriend", "token", red, "chatId", chatId, "agree", "1").getJSONObject("data");
		// Her agreement reaches the open screens only through this push; the server call alone
		// changes nothing on screen.
		push("5", chatId, agreed);
		// All three lists must change: one friend, a second chat row, and the conversation preview
		// updated.
		waitFor(() -> friends.getAdapter().getCount() == 1 && chat.getAdapter().getCount() == 2 && rows(talks).size() == 1 && rows(talks).get(0).endsWith("开始聊天吧"));
		assertEquals("小红", rows(friends).get(0));
		assertEquals("你们已经是好友了", last(chat));
		// A third pupil befriends me and sends a message; its push adds a second conversation but
		// must not add a row to her open chat.
		String gang = PkServer.addUser("13800000003", "123456", "小刚", "1");
		call("friend/addFriend", "token", gang, "uid", meId, "msg", "我是小刚");
		String gangChat = call("friend/bootChat", "token", gang, "uid", meId).getString("chatId");
		call("friend/agreeFriend", "token", token, "chatId", gangChat, "agree", "1");
		JSONObject hi = call("friend/chat", "token", gang, "chatId", gangChat, "msg", "在吗");
		push("5", gangChat, hi.getJSONObject("data"));
		waitFor(() -> rows(talks).size() == 2);
		assertEquals(2, chat.getAdapter().getCount());
		assertEquals("你们已经是好友了", last(chat));
	}
}
