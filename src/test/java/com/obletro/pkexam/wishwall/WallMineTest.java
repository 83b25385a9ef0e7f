package com.obletro.pkexam.wishwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.ui.wishwall.MePublishFragment;
import com.obletro.pkexam.ui.wishwall.MyReplyFragment;
import com.obletro.pkexam.ui.wishwall.ReplyMeFragment;
import com.obletro.pkexam.ui.wishwall.WishWallBoardActivity;
import com.obletro.pkexam.ui.wishwall.WishWallCommentActivity;
import com.obletro.pkexam.ui.wishwall.WishWallDetailActivity;
import com.obletro.pkexam.ui.wishwall.WishWallMyPostActivity;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Wish wall: the "my posts" hub, replies and likes of my content, my posts, my comments, one user's thread. */
@RunWith(RobolectricTestRunner.class)
public class WallMineTest extends WallCase {

	private ViewPager pager;

	/** The hub open, its three tabs laid out. */
	private WishWallMyPostActivity openHub() {
		WishWallMyPostActivity hub = open(WishWallMyPostActivity.class);
		frame();
		pager = (ViewPager) hub.findViewById(R.id.my_post_viewpager);
		return hub;
	}

	private Fragment tab(int i) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
	}

	/** A tab's list once it shows n rows. */
	private ListView tabList(int i, int n) throws Exception {
		ListView list = (ListView) tab(i).getView().findViewById(R.id.my_post_listview);
		await(() -> count(list) == n);
		return list;
	}

	private static int rowWith(List<String> rows, String text) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text + " not in " + rows);
	}

	/** 小红 comments on 小明's post and likes it, answers his comment and likes that too. */
	private void redRespondsToMe() throws Exception {
		comment(red, "1", "0", "加油");
		comment(token, "1", "0", "谢谢大家");
		String mine = newestComment(token, "1");
		comment(red, "1", mine, "不客气");
		call("praise/praiseReply", "token", red, "uid", redId, "ctid", "1", "crid", mine);
		call("praise/add", "token", red, "uid", redId, "tid", "1");
	}

	/** The hub opens on "replies to me" and its buttons switch among the three tabs. */
	@Test
	public void myPostsHubSwitchesTabs() throws Exception {
		WishWallMyPostActivity hub = openHub();
		assertEquals("我的帖子", ((TextView) hub.findViewById(R.id.navigation_title_tv)).getText().toString());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((RadioButton) hub.findViewById(R.id.reply_me_radioButton)).isChecked());
		assertTrue(tab(0) instanceof ReplyMeFragment && tab(1) instanceof MePublishFragment && tab(2) instanceof MyReplyFragment);
		hub.findViewById(R.id.me_publish_radioButton).performClick();
		assertEquals(1, pager.getCurrentItem());
		hub.findViewById(R.id.my_reply_radioButton).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((RadioButton) hub.findViewById(R.id.my_reply_radioButton)).isChecked());
	}

	/** Replies to and likes of my post and comment, each worded by kind; a reply opens its thread, a like the post. */
	@Test
	public void repliesAndLikesOfMyContent() throws Exception {
		redRespondsToMe();
		openHub();
		ListView list = tabList(0, 4);
		List<String> rows = rows(list);
		assertTrue(rows.get(rowWith(rows, "\n加油\n")).endsWith("回复了你的帖子<期末考进前十>"));
		assertTrue(rows.get(rowWith(rows, "\n不客气\n")).endsWith("回复了你的评论: 谢谢大家"));
		assertTrue(rows.get(rowWith(rows, "赞了你的评论")).endsWith("回复和赞\n赞了你的评论: 谢谢大家"));
		assertTrue(rows.get(rowWith(rows, "赞了你的帖子")).endsWith("回复和赞\n赞了你的帖子<期末考进前十>"));
		list.performItemClick(null, rowWith(rows, "\n加油\n"), 0);
		assertEquals(redId, started(WishWallCommentActivity.class).getStringExtra("replyUid"));
		list.performItemClick(null, rowWith(rows, "赞了你的帖子"), 0);
		assertEquals("1", started(WishWallDetailActivity.class).getStringExtra("tid"));
	}

	/** The community home shows a red dot for new replies until "replies to me" has been read. */
	@Test
	public void newReplyDotLastsUntilRepliesAreRead() throws Exception {
		comment(red, "1", "0", "加油");
		WishWallBoardActivity home = open(WishWallBoardActivity.class);
		await(() -> home.findViewById(R.id.right_red_point_image).getVisibility() == View.VISIBLE);
		assertEquals(true, SPUtils.get(app, "key_is_new_reply", false));
		openHub();
		tabList(0, 1);
		assertEquals(false, SPUtils.get(app, "key_is_new_reply", true));
		WishWallBoardActivity again = open(WishWallBoardActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.right_red_point_image).getVisibility());
		await(() -> count((ListView) again.findViewById(R.id.board_listview)) == 2);
		assertEquals(View.GONE, again.findViewById(R.id.right_red_point_image).getVisibility());
	}

	/** My own posts, newest first; a comment from this tab is counted on its row; a post opens. */
	@Test
	public void myOwnPosts() throws Exception {
		post(token, "2", "我的第二个帖子");
		SPUtils.put(app, "seeWishWall", false);
		openHub();
		ListView list = tabList(1, 2);
		assertTrue(rows(list).get(0).contains("\n我的第二个帖子\n"));
		assertTrue(rows(list).get(1).contains("\n期末考进前十\n"));
		assertEquals(true, SPUtils.get(app, "seeWishWall", false));
		row(list, 1).findViewById(R.id.individual_wishwall_tv_reply_number).performClick();
		say("我也加油");
		toast("评论成功");
		assertEquals(" 1 ", ((TextView) row(list, 1).findViewById(R.id.individual_wishwall_tv_reply_number)).getText().toString());
		row(list, 1).performClick();
		assertEquals("1", started(WishWallDetailActivity.class).getStringExtra("tid"));
	}

	/** Offline: a pull-up that fails leaves the next pull-up free to load the next page. */
	@Test
	public void myPostsLoadMoreAfterFailedPage() throws Exception {
		for (int i = 0; i < 10; i++) {
			post(token, "2", "我的帖子" + i);
		}
		openHub();
		ListView list = tabList(1, 10);
		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		((MePublishFragment) tab(1)).onLoad();
		toast("网络异常，请稍后再试");
		shadowOf(net).setActiveNetworkInfo(online);
		((MePublishFragment) tab(1)).onLoad();
		await(() -> count(list) == 11);
		assertTrue(rows(list).get(10).contains("\n期末考进前十\n"));
	}

	/** My comments on others' posts, worded with the author's name; a comment opens its post. */
	@Test
	public void myComments() throws Exception {
		String theirs = post(red, "2", "一起去图书馆");
		comment(token, theirs, "0", "好呀");
		openHub();
		ListView list = tabList(2, 1);
		assertTrue(rows(list).get(0).endsWith("\n好呀\n回复了小红的帖子<一起去图书馆>"));
		list.performItemClick(null, 0, 0);
		assertEquals(theirs, started(WishWallDetailActivity.class).getStringExtra("tid"));
	}

	/** One user's thread on my post; answering their comment adds "小明回复小红", my own gives no box. */
	@Test
	public void threadOnMyPost() throws Exception {
		comment(red, "1", "0", "加油");
		WishWallCommentActivity thread = open(WishWallCommentActivity.class, "tid", "1", "replyUid", redId);
		ListView list = (ListView) thread.findViewById(R.id.comment_listview);
		await(() -> count(list) == 1);
		assertEquals("期末考进前十", ((TextView) thread.findViewById(R.id.reply_content_tv)).getText().toString());
		assertEquals("小明", ((TextView) thread.findViewById(R.id.user_alias_tv)).getText().toString());
		assertTrue(rows(list).get(0).startsWith("小红:加油\n"));
		list.performItemClick(null, 0, 0);
		say("谢谢");
		toast("评论成功");
		await(() -> count(list) == 2);
		assertTrue(rows(list).get(1).startsWith("小明回复小红:谢谢\n"));
		int boxes = ShadowDialog.getShownDialogs().size();
		list.performItemClick(null, 1, 1);
		assertEquals(boxes, ShadowDialog.getShownDialogs().size());
		thread.findViewById(R.id.navigation_send_new_topic).performClick();
		assertEquals("1", started(WishWallDetailActivity.class).getStringExtra("tid"));
	}
}
