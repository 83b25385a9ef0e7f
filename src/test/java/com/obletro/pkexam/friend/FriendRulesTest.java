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
import com.lidroid.xutils.DbUtils;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.bean.ContactBean;
import com.obletro.pkexam.db.bean.ChatBean;
import com.obletro.pkexam.db.util.ChatDBUtils;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.ui.friend.myfriend.ApplyForActivity;
import com.obletro.pkexam.ui.friend.myfriend.ChatActivity;
import com.obletro.pkexam.ui.friend.myfriend.MyFriendActivity;
import com.obletro.pkexam.util.CharacterParser;
import com.obletro.pkexam.util.PinyinComparator;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules the friends jobs rest on: refresh flags, the 3-message limit, refusing, request pushes, sorting, the chat DB. */
@RunWith(RobolectricTestRunner.class)
public class FriendRulesTest extends FriendCase {

	private static View emptyViewOf(View v) {
		View empty;
		do {
			v = (View) v.getParent();
			empty = v.findViewById(R.id.empty_view);
		} while (empty == null);
		return empty;
	}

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
		befriend();
		c.pause().resume();
		settle();
		assertEquals(0, list.getAdapter().getCount());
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
		waitFor(() -> list.getAdapter().getCount() == 1);
		for (int i = 1; i <= 3; i++) {
			final int rows = i + 1;
			((EditText) c.findViewById(R.id.send_message_edit)).setText("消息" + i);
			c.findViewById(R.id.send_message_tv).performClick();
			waitFor(() -> list.getAdapter().getCount() == rows);
		}
		((EditText) c.findViewById(R.id.send_message_edit)).setText("消息4");
		c.findViewById(R.id.send_message_tv).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertButtonDialog);
		assertTrue(screenText(dialog().getWindow().getDecorView()).contains("还不是好友，最多只能发送三条消息"));
		assertEquals(4, list.getAdapter().getCount());
		dialog().enter.performClick();
		((EditText) dialog().findViewById(R.id.dialog_edit)).setText("我是小明");
		dialog().enter.performClick();
		waitForToast("请求已发送");
		JSONObject talk = call("friend/listTalk", "token", red).getJSONArray("data").getJSONObject(0);
		assertEquals("我是小明", talk.getString("text"));
		assertEquals("0", talk.getString("type"));
	}

	/** ApplyForActivity (started by nothing yet, S1): shows the request note; refusing closes it and my list marks the chat ignored. */
	@Test
	public void refusedRequestIsShownIgnored() throws Exception {
		final ApplyForActivity a = Robolectric.buildActivity(ApplyForActivity.class,
				new Intent(app, ApplyForActivity.class).putExtra("key_chat_id", redAsks())).setup().get();
		waitFor(() -> text(a, R.id.navigation_title_tv).equals("小红"));
		assertEquals("验证信息：我是小红", text(a, R.id.verification_information_tv));
		a.findViewById(R.id.refuse_friend_tv).performClick();
		waitFor(() -> a.isFinishing());
		assertNull(shadowOf((Application) app).getNextStartedActivity());
		assertTrue((Boolean) SPUtils.get(app, "key_is_refresh_conversation", false));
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
		JSONArray chats = call("friend/getchat", "token", red, "chatId", chatId).getJSONArray("data");
		push("6", chatId, chats.getJSONObject(chats.size() - 1));
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		assertTrue(last(list).endsWith("申请加为好友：我是小红"));
	}

	/** PinyinComparator: "@" first, "#" last, then by letter, ties by the names' pinyin. */
	@Test
	public void contactsSortByPinyin() {
		String[] given = {"#", "9号", "Z", "赵四", "@", "星标", "Z", "张三", "A", "安娜"};
		List<ContactBean> contacts = new ArrayList<ContactBean>();
		for (int i = 0; i < given.length; i += 2) {
			ContactBean b = new ContactBean();
			b.setSortLetters(given[i]);
			b.setName(given[i + 1]);
			contacts.add(b);
		}
		Collections.sort(contacts, new PinyinComparator());
		List<String> names = new ArrayList<String>();
		for (ContactBean b : contacts) {
			names.add(b.getName());
		}
		assertEquals(Arrays.asList("星标", "安娜", "张三", "赵四", "9号"), names);
		assertEquals("shuxuea", CharacterParser.getInstance().getSelling("数学a"));
	}

	/** ChatDBUtils keeps one row per message id: saving an id again updates it. */
	@Test
	public void chatDbKeepsOneRowPerMessage() throws Exception {
		MyApp.xDb = DbUtils.create(app, app.getFilesDir().getPath(), "chat_xdb.db", 1, null);
		ChatDBUtils db = ChatDBUtils.getInstance(app);
		for (String id : new String[] {"1", "1", "2"}) {
			ChatBean b = new ChatBean();
			b.setId(id);
			assertTrue(db.insertRecord(b));
		}
		assertEquals(2, db.queryAll().size());
		assertEquals("2", db.queryARecord("2").getId());
		assertNull(db.queryARecord("3"));
		MyApp.xDb = null;
	}
}
