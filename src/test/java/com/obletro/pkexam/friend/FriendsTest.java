package com.obletro.pkexam.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obletro.pkexam.R;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.friend.InvitationFriend;
import com.obletro.pkexam.ui.friend.myfriend.ChatActivity;
import com.obletro.pkexam.ui.friend.myfriend.ConversationFragment;
import com.obletro.pkexam.ui.friend.myfriend.MyFriendActivity;
import com.obletro.pkexam.ui.friend.myfriend.MyFriendFragment;
import com.obletro.pkexam.ui.friend.myfriend.SearchFriendActivity;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Friends: the lists, search, requests, removal and invitations. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends FriendCase {

	private SearchFriendActivity search(Intent intent, String keyword) {
		SearchFriendActivity s = Robolectric.buildActivity(SearchFriendActivity.class, intent).setup().get();
		((EditText) s.findViewById(R.id.search_content_ed)).setText(keyword);
		s.findViewById(R.id.search_iv).performClick();
		return s;
	}

	/** Taps the add/remove friend button on a pupil's info page and confirms the dialog, with text if it asks for some. */
	private PieChartActivity addOrRemove(String uid, String text) throws Exception {
		PieChartActivity p = Robolectric.buildActivity(PieChartActivity.class, opponent(uid)).setup().get();
		p.findViewById(R.id.add_friend_layout).performClick();
		AlertButtonDialog d = (AlertButtonDialog) ShadowDialog.getLatestDialog();
		if (text != null) {
			((EditText) d.findViewById(R.id.dialog_edit)).setText(text);
		}
		d.enter.performClick();
		return p;
	}

	/** One of the friends screen's two pages. */
	private static <T> T page(MyFriendActivity a, Class<T> kind) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				return kind.cast(f);
			}
		}
		throw new AssertionError(kind.getName());
	}

	/** The friend list shows my friends; a tap opens the friend's info. */
	@Test
	public void friendListShowsFriendsAndOpensTheirInfo() throws Exception {
		befriend();
		final ListView list = list(friends(), R.id.my_friend_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("小红"), rows(list));
		list.performItemClick(null, 0, 0);
		OpponentInfoResult info = (OpponentInfoResult) started(PieChartActivity.class).getSerializableExtra("key_opponent_info");
		assertEquals(redId, info.getUid());
		assertEquals("1", info.getIsFriend());
	}

	/** The search bar over my friends filters them by name, on the phone. */
	@Test
	public void searchBarFiltersMyFriendsLocally() throws Exception {
		befriend();
		MyFriendActivity a = friends();
		final ListView list = list(a, R.id.my_friend_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		a.findViewById(R.id.search_friend_layout).performClick();
		Intent local = started(SearchFriendActivity.class);
		assertTrue(local.getBooleanExtra("key_is_local_search", false));
		assertEquals(Arrays.asList("小红"), rows(list(search(local, "红"), R.id.search_friend_list)));
		assertEquals(Collections.emptyList(), rows(list(search(local, "明"), R.id.search_friend_list)));
		assertEquals("没有相关数据", ShadowToast.getTextOfLatestToast());
	}

	/** "+" searches the server by nickname or mobile; a tap opens the pupil's info. */
	@Test
	public void plusFindsPeopleOnTheServer() throws Exception {
		friends().findViewById(R.id.navigation_send_new_topic).performClick();
		Intent remote = started(SearchFriendActivity.class);
		assertFalse(remote.getBooleanExtra("key_is_local_search", true));
		search(remote, "");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		final ListView list = list(search(remote, "13800000002"), R.id.search_friend_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("小红"), rows(list));
		list.performItemClick(null, 0, 0);
		OpponentInfoResult info = (OpponentInfoResult) started(PieChartActivity.class).getSerializableExtra("key_opponent_info");
		assertEquals(redId, info.getUid());
		assertEquals("0", info.getIsFriend());
	}

	/** From a pupil's info page I send a friend request with a note; she sees it waiting. */
	@Test
	public void friendRequestReachesTheOtherSide() throws Exception {
		addOrRemove(redId, "我是小明");
		waitForToast("请求已发送");
		assertTrue((Boolean) SPUtils.get(app, "key_is_refresh_conversation", false));
		JSONObject talk = call("friend/listTalk", "token", red).getJSONArray("data").getJSONObject(0);
		assertEquals("我是小明", talk.getString("text"));
		assertEquals("0", talk.getString("type"));
	}

	/** Removing a friend from the info page; the button turns back to "add". */
	@Test
	public void removeFriendFromInfoPage() throws Exception {
		befriend();
		PieChartActivity p = addOrRemove(redId, null);
		waitForToast("已删除好友");
		assertEquals("加为好友", text(p, R.id.add_friend_tv));
		assertTrue((Boolean) SPUtils.get(app, "key_is_refresh_friend", false));
		assertTrue(call("friend/lists", "token", token).getJSONArray("data").isEmpty());
	}

	/** The conversation tab lists my chats, newest text shown; a tap opens the chat. */
	@Test
	public void conversationListOpensTheChat() throws Exception {
		String chatId = call("friend/chat", "token", red, "uid", meId, "msg", "你好").getString("chatId");
		MyFriendActivity a = friends();
		a.findViewById(R.id.conversation_radioButton).performClick();
		final ListView list = list(a, R.id.conversation_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(rows(list).get(0), rows(list).get(0).matches("小红\\n.*\\n你好"));
		list.performItemClick(null, 0, 0);
		assertEquals(chatId, started(ChatActivity.class).getStringExtra("key_chat_id"));
	}

	/** A long press offers to delete the conversation; it leaves my list. */
	@Test
	public void longPressDeletesConversation() throws Exception {
		call("friend/chat", "token", red, "uid", meId, "msg", "你好");
		final ListView list = list(friends(), R.id.conversation_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("小红", ((TextView) d.findViewById(R.id.user_name_tv)).getText().toString());
		d.findViewById(R.id.delete_conversation_tv).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(call("friend/listTalk", "token", token).getJSONArray("data").isEmpty());
	}

	/** Pulling the friend list to refresh keeps it laid out while the reload is on its way. */
	@Test
	public void friendListLaysOutWhileRefreshing() throws Exception {
		befriend();
		MyFriendActivity a = friends();
		final ListView list = list(a, R.id.my_friend_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		page(a, MyFriendFragment.class).onRefresh();
		// The pulled-down list is laid out lower while the reload is on its way.
		list.layout(0, 100, list.getWidth(), 100 + list.getHeight());
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	/** After a second page: the deleted conversation leaves the list and no row is shown twice. */
	@Test
	public void deleteConversationAfterSecondPage() throws Exception {
		for (int i = 0; i < 22; i++) {
			String pupil = PkServer.addUser("139000000" + (10 + i), "123456", "同学" + i, "1");
			call("friend/chat", "token", pupil, "uid", meId, "msg", "你好");
		}
		MyFriendActivity a = friends();
		final ListView list = list(a, R.id.conversation_listview);
		waitFor(() -> list.getAdapter().getCount() == 20);
		page(a, ConversationFragment.class).onLoad();
		waitFor(() -> list.getAdapter().getCount() == 22);
		String gone = rows(list).get(0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_conversation_tv).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals(20, list.getAdapter().getCount());
		assertFalse(rows(list).contains(gone));
	}

	/** Invite a friend by mobile; the reward text shows and the server sends the invitation link. */
	@Test
	public void inviteFriendByMobile() throws Exception {
		final InvitationFriend v = Robolectric.buildActivity(InvitationFriend.class, new Intent().putExtra("id", 1)).setup().get();
		waitFor(() -> text(v, R.id.invitation_reward_tv).equals("每成功邀请一位好友注册，即可获得 20 题豆。"));
		EditText mobile = (EditText) v.findViewById(R.id.invitation_friend_search);
		mobile.setText("1380000");
		v.findViewById(R.id.invitation_bt).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		mobile.setText("13800000009");
		v.findViewById(R.id.invitation_bt).performClick();
		waitForToast("邀请已发送");
		assertEquals("", mobile.getText().toString());
		assertTrue(PkServer.logs().toString(), PkServer.logs().toString().matches("(?s).*SMS to 13800000009: .*uid=" + meId + ".*"));
	}
}
