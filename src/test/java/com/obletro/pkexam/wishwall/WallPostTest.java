package com.obletro.pkexam.wishwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dialog.ShareDialog;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.login.LoginActivity;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.ui.wishwall.WishWallActivity;
import com.obletro.pkexam.ui.wishwall.WishWallDetailActivity;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Wish wall: reading a post, commenting, replying, liking posts and comments, sharing. */
@RunWith(RobolectricTestRunner.class)
public class WallPostTest extends WallCase {

	private WishWallActivity openBoard() throws Exception {
		WishWallActivity wall = open(WishWallActivity.class, "key_board", board("1", "心愿墙"));
		await(() -> count(posts(wall)) == 1);
		return wall;
	}

	private static ListView posts(WishWallActivity wall) {
		return (ListView) wall.findViewById(R.id.individual_wishwall_list);
	}

	private static ListView replies(WishWallDetailActivity post) {
		return (ListView) post.findViewById(R.id.individual_wishwall_detail_reply_all_lv);
	}

	/** Post 1 open, with its n comments shown. */
	private WishWallDetailActivity openPost(int n) throws Exception {
		WishWallDetailActivity post = open(WishWallDetailActivity.class, "tid", "1");
		await(() -> count(replies(post)) == n);
		return post;
	}

	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A post shows its author, text and counts, then its comments, each reply under the comment it answers. */
	@Test
	public void postShowsWithItsComments() throws Exception {
		comment(red, "1", "0", "加油，你一定行");
		comment(token, "1", newestComment(token, "1"), "谢谢");
		WishWallDetailActivity post = openPost(2);
		View head = replies(post).getAdapter().getView(0, null, replies(post));
		assertEquals("小明\n2024-03-05 19:20:00\n期末考进前十\n这学期要认真复习，期末考进班级前十！", screenText(head).trim());
		assertEquals(" 2", shown(post.getWindow().getDecorView(), R.id.individual_wishwall_detail_all_reply));
		assertTrue(rows(replies(post)).get(0).startsWith("小红\n"));
		assertTrue(rows(replies(post)).get(0).endsWith("\n加油，你一定行\n[TextView]  0 \n[TextView]  1"));
		assertTrue(rows(replies(post)).get(1).startsWith("小明\n"));
		assertTrue(rows(replies(post)).get(1).contains("\n回复 小红: 谢谢\n"));
		head.findViewById(R.id.individual_wishwall_cv_img).performClick();
		OpponentInfoResult author = (OpponentInfoResult) started(PieChartActivity.class).getSerializableExtra("key_opponent_info");
		assertEquals(meId, author.getUid());
	}

	/** A comment from the board's list is counted on the row, and the server keeps its Chinese text as typed. */
	@Test
	public void commentOnPost() throws Exception {
		WishWallActivity wall = openBoard();
		row(posts(wall), 0).findViewById(R.id.individual_wishwall_tv_reply_number).performClick();
		say("明天考试加油");
		toast("评论成功");
		assertEquals(" 1 ", shown(row(posts(wall), 0), R.id.individual_wishwall_tv_reply_number));
		assertEquals("明天考试加油", call("Comment/commentList", "token", token, "tid", "1", "page", "1", "count", "5")
				.getJSONObject("data").getJSONArray("reply").getJSONObject(0).getString("cr_content"));
	}

	/** A comment with nothing in it is refused, and the screen says it failed. */
	@Test
	public void emptyCommentFails() throws Exception {
		WishWallActivity wall = openBoard();
		row(posts(wall), 0).findViewById(R.id.individual_wishwall_tv_reply_number).performClick();
		say("");
		toast("评论失败");
		assertEquals(" 0 ", shown(row(posts(wall), 0), R.id.individual_wishwall_tv_reply_number));
	}

	/** Replying to a comment on the post page reloads its page, the reply under the comment. */
	@Test
	public void replyToComment() throws Exception {
		comment(red, "1", "0", "加油");
		WishWallDetailActivity post = openPost(1);
		row(replies(post), 0).findViewById(R.id.individual_wishwall_tv_reply_number).performClick();
		say("谢谢你");
		toast("评论成功");
		await(() -> count(replies(post)) == 2);
		assertTrue(rows(replies(post)).get(0).endsWith("\n加油\n[TextView]  0 \n[TextView]  1"));
		assertTrue(rows(replies(post)).get(1).startsWith("小明\n"));
		assertTrue(rows(replies(post)).get(1).contains("\n回复 小红: 谢谢你\n"));
	}

	/** Comments come five a page: the sixth shows after loading more. */
	@Test
	public void commentsComeFiveAPage() throws Exception {
		for (int i = 0; i < 6; i++) {
			comment(red, "1", "0", "第" + i + "条");
		}
		WishWallDetailActivity post = openPost(5);
		post.onLoadMore();
		await(() -> count(replies(post)) == 6);
		assertTrue(rows(replies(post)).get(0).contains("第5条"));
		assertTrue(rows(replies(post)).get(5).contains("第0条"));
	}

	/** Liking a post counts once; a second like says it was already liked. */
	@Test
	public void likePost() throws Exception {
		WishWallActivity wall = openBoard();
		row(posts(wall), 0).findViewById(R.id.individual_wishwall_tv_praise_number).performClick();
		toast("点赞成功");
		assertEquals(" 1 ", shown(row(posts(wall), 0), R.id.individual_wishwall_tv_praise_number));
		row(posts(wall), 0).findViewById(R.id.individual_wishwall_tv_praise_number).performClick();
		toast("您已经点赞");
		assertEquals(" 1 ", shown(row(posts(wall), 0), R.id.individual_wishwall_tv_praise_number));
	}

	/** Liking a comment reloads its page with the new count; a second like says it was already liked. */
	@Test
	public void likeComment() throws Exception {
		comment(red, "1", "0", "加油");
		WishWallDetailActivity post = openPost(1);
		row(replies(post), 0).findViewById(R.id.individual_wishwall_tv_praise_number).performClick();
		toast("点赞成功");
		await(() -> " 1 ".equals(shown(row(replies(post), 0), R.id.individual_wishwall_tv_praise_number)));
		row(replies(post), 0).findViewById(R.id.individual_wishwall_tv_praise_number).performClick();
		toast("您已经点赞");
	}

	/** Sharing a post to WeChat Moments closes the share sheet and sends nothing to the app's server. */
	@Test
	public void sharePost() throws Exception {
		WishWallDetailActivity post = openPost(0);
		await(() -> PkServer.logs().toString().contains("Comment/commentList")); // the post's last request
		post.findViewById(R.id.navigation_write_new_topic).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
		settle();
		int sent = PkServer.logs().size();
		sheet.findViewById(R.id.weixinfriend_share).performClick();
		frame();
		assertFalse(sheet.isShowing());
		assertEquals(sent, PkServer.logs().size());
	}

	/** Signed in elsewhere: a like on the wall signs this phone out to the login screen. */
	@Test
	public void likeAfterSignInElsewhereLogsOut() throws Exception {
		WishWallActivity wall = openBoard();
		PkServer.addUser("13800000001", "123456", "小明", "1");
		row(posts(wall), 0).findViewById(R.id.individual_wishwall_tv_praise_number).performClick();
		started(LoginActivity.class);
		assertEquals(false, SPUtils.get(app, "LoginSuccess", true));
	}
}
