/*
 * Runs the wish wall against the local server: the community home with its boards and ads, a
 * board's posts page by page, publishing with gallery pictures, search, likes and comments,
 * full-screen pictures and offline use. Tests open screens through WallCase helpers, wait with
 * await, and read rows as newline-joined text. The private helpers fill boards with posts, run a
 * two-page search, drive the publish screen and fetch picture bytes from the server. Several tests
 * depend on ten rows a page: adding eleven posts to a board that holds one gives twelve, so a
 * first load shows 10 and one load-more brings 12.
 */
package com.obletro.pkexam.wishwall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.db.util.WishWallDBUtils;
import com.obletro.pkexam.dto.result.BoardResult;
import com.obletro.pkexam.parbean.ArrayListPg;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.wishwall.ImageViewPageShow;
import com.obletro.pkexam.ui.wishwall.WishWallActivity;
import com.obletro.pkexam.ui.wishwall.WishWallBoardActivity;
import com.obletro.pkexam.ui.wishwall.WishWallDetailActivity;
import com.obletro.pkexam.ui.wishwall.WishWallMyPostActivity;
import com.obletro.pkexam.ui.wishwall.WishWallPublishNewTopicActivity;
import com.obletro.pkexam.ui.wishwall.WishWallSearchActivity;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Wish wall: community home, a board's posts, publishing with pictures, search, pictures full screen. */
@RunWith(RobolectricTestRunner.class)
public class WallBrowseTest extends WallCase {

	private ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.individual_wishwall_list);
	}

	private WishWallActivity openBoard() throws Exception {
		WishWallActivity wall = open(WishWallActivity.class, "key_board", board("1", "心愿墙"));
		// The board loads asynchronously, so it is returned only once rows are on screen.
		await(() -> count(list(wall)) > 0);
		return wall;
	}

	/** 小红 writes n more posts on a board, "期末心愿0" .. "期末心愿n-1". */
	/** Eleven more posts, searched for "期末" and paged on: twelve rows. */
	private ListView searchTwoPages() throws Exception {
		// The extra posts go to board 2 while the older matching post is on board 1, so the search
		// spans boards.
		manyPosts("2", 11);
		WishWallSearchActivity search = open(WishWallSearchActivity.class);
		ListView found = list(search);
		((EditText) search.findViewById(R.id.search_content_ed)).setText("期末");
		search.findViewById(R.id.search_iv).performClick();
		await(() -> count(found) == 10);
		// Called directly, as scrolling to the end of the list would.
		search.onLoadMore();
		await(() -> count(found) == 12);
		return found;
	}

	private void manyPosts(String board, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// Posted as the pupil whose token is red, with titles numbered from 0, so the newest
			// is 期末心愿(n-1).
			call("Community/publish", "token", red, "commId", board, "title", "期末心愿" + i, "content", "第" + i + "个");
		}
	}

	/** Fills in the publish screen, picks each picture from the gallery, sends, and waits for the screen to close. */
	private WishWallPublishNewTopicActivity publish(Intent intent, String title, byte[]... pics) throws Exception {
		WishWallPublishNewTopicActivity p = Robolectric.buildActivity(WishWallPublishNewTopicActivity.class, intent).setup().get();
		((EditText) p.findViewById(R.id.individual_wishwall_new_topic_title)).setText(title);
		((EditText) p.findViewById(R.id.individual_wishwall_new_topic_content)).setText("附上照片");
		for (int i = 0; i < pics.length; i++) {
			// Each add tap must start a gallery pick; the result is then fed back by hand with a
			// content URI whose bytes are registered on the resolver.
			p.findViewById(R.id.individual_wishwall_add_pic_bt).performClick();
			Intent pick = next();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// Each picture gets its own URI, 70, 71 and so on, so the registered streams do not
			// overwrite each other.
			Uri photo = Uri.parse("content://media/external/images/media/" + (70 + i));
			shadowOf(p.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(pics[i]));
			shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		}
		// The grid shows one cell per picked picture.
		assertEquals(pics.length, ((ViewGroup) p.findViewById(R.id.individual_wishwall_add_pic_gv)).getChildCount());
		p.findViewById(R.id.navigation_send_new_topic).performClick();
		// The screen closes only after the server has taken the post.
		await(p::isFinishing);
		return p;
	}

	private static byte[] picture(String name) throws Exception {
		// Fetches picture bytes the server serves, so uploads can be compared byte for byte later.
		return read(new URL("http://127.0.0.1:18080/pkexam/img/" + name + ".png").openStream());
	}

	/** The community home lists the boards with their post counts, opens ads, boards and "my posts". */
	@Test
	public void communityHomeShowsBoardsAdsAndMyPosts() throws Exception {
		WishWallBoardActivity home = open(WishWallBoardActivity.class, "id", R.id.individual_center_item_love);
		ListView boards = (ListView) home.findViewById(R.id.board_listview);
		await(() -> count(boards) == 2);
		// Each board row reads name, description, label and post count.
		assertEquals("心愿墙\n写下你的学习心愿\n帖子：\n1", rows(boards).get(0));
		assertEquals("学习交流\n分享学习方法和经验\n帖子：\n0", rows(boards).get(1));
		ViewPager ads = (ViewPager) ((ViewGroup) home.findViewById(R.id.page_banner_view)).getChildAt(0);
		await(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);
		((View) ads.getAdapter().instantiateItem(ads, 0)).performClick();
		assertEquals("1", started(WishWallDetailActivity.class).getStringExtra("tid"));
		((View) ads.getAdapter().instantiateItem(ads, 1)).performClick();
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1:18080/pkexam/page/ad2", web.getDataString());
		// The position argument picks the second board, whose id must travel as key_board.
		boards.performItemClick(null, 1, 1);
		assertEquals("2", ((BoardResult.Board) started(WishWallActivity.class).getSerializableExtra("key_board")).getId());
		home.findViewById(R.id.navigation_send_new_topic).performClick();
		started(WishWallMyPostActivity.class);
	}

	/** A board shows its posts ten a page, keeps page 1 in the local DB, and opens a post, the search and the pen. */
	@Test
	public void boardShowsPostsPageByPage() throws Exception {
		manyPosts("1", 11);
		WishWallActivity wall = openBoard();
		ListView posts = list(wall);
		assertEquals("心愿墙", ((TextView) wall.findViewById(R.id.navigation_title_tv)).getText().toString());
		assertEquals(10, count(posts));
		assertTrue(rows(posts).get(0).startsWith("小红\n"));
		// The newest post comes first: with eleven added, that is 期末心愿10.
		assertTrue(rows(posts).get(0).contains("\n期末心愿10\n第10个\n"));
		assertEquals(true, SPUtils.get(app, "seeWishWall", false));
		// Only page 1 is kept in the local DB, ten rows for board 1.
		assertEquals(10, WishWallDBUtils.getInstance(app).queryAll("1").size());
		wall.onLoadMore();
		await(() -> count(posts) == 12);
		// Row 11 is the board's original post, the last of twelve.
		assertTrue(rows(posts).get(11).startsWith("小明\n2024-03-05 19:20:00\n期末考进前十\n"));
		wall.onLoadMore();
		// A third load finds nothing more and says so.
		toast("没有更多了");
		row(posts, 11).performClick();
		assertEquals("1", started(WishWallDetailActivity.class).getStringExtra("tid"));
		wall.findViewById(R.id.classtv).performClick();
		started(WishWallSearchActivity.class);
	}

	/** A post with a picture from the gallery goes to the board; the board keeps its list laid out while it reloads page 1 to show it. */
	@Test
	public void publishPostWithPicture() throws Exception {
		ActivityController<WishWallActivity> board = Robolectric.buildActivity(WishWallActivity.class,
				new Intent(app, WishWallActivity.class).putExtra("key_board", board("1", "心愿墙"))).setup();
		WishWallActivity wall = board.get();
		await(() -> count(list(wall)) == 1);
		wall.findViewById(R.id.navigation_write_new_topic).performClick();
		Intent write = started(WishWallPublishNewTopicActivity.class);
		assertEquals("1", ((BoardResult.Board) write.getSerializableExtra("key_board")).getId());
		// The board is stopped while the publish screen is in front, as happens in the app.
		board.pause().stop();
		WishWallPublishNewTopicActivity p = publish(write, "新学期计划", picture("mine"));
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		// The result reaches the board while it is stopped; it must keep its list rather than
		// clear it before reloading.
		shadowOf(wall).receiveResult(write, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		// Laying the list out here shows that it still has its one row between the result and the
		// reload.
		list(wall).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list(wall).layout(0, 0, 480, 800);
		assertEquals(1, count(list(wall)));
		// Resuming reloads page 1, which now has the new post first.
		board.start().resume();
		await(() -> count(list(wall)) == 2);
		View first = row(list(wall), 0);
		assertTrue(screenText(first).startsWith("小明\n"));
		assertTrue(screenText(first).contains("\n新学期计划\n附上照片\n"));
		assertEquals(View.VISIBLE, first.findViewById(R.id.individual_wishwall_list_item_img).getVisibility());
		// One picture was sent, so the post's grid has one cell.
		assertEquals(1, ((GridView) first.findViewById(R.id.individual_wishwall_gv)).getAdapter().getCount());
	}

	/** A post needs a title and content: the screen says so and sends nothing. */
	@Test
	public void publishNeedsTitleAndContent() throws Exception {
		WishWallPublishNewTopicActivity p = open(WishWallPublishNewTopicActivity.class, "key_board", board("1", "心愿墙"));
		((EditText) p.findViewById(R.id.individual_wishwall_new_topic_title)).setText("只有标题");
		// The server log size before the tap shows that nothing is sent.
		int before = PkServer.logs().size();
		p.findViewById(R.id.navigation_send_new_topic).performClick();
		toast("标题和内容不能为空");
		assertFalse(p.isFinishing());
		assertEquals(before, PkServer.logs().size());
	}

	/** A post's pictures open full screen at the tapped one, each a full-size picture of what was uploaded. */
	@Test
	public void picturesOpenFullScreen() throws Exception {
		byte[] a = picture("a"), b = picture("b");
		publish(new Intent(app, WishWallPublishNewTopicActivity.class).putExtra("key_board", board("2", "学习交流")), "两张照片", a, b);
		WishWallDetailActivity post = open(WishWallDetailActivity.class, "tid", call("Community/searchTheme", "token", token, "keywords", "两张照片")
				.getJSONObject("data").getJSONArray("themes").getJSONObject(0).getString("pk_ct"));
		GridView grid = (GridView) post.findViewById(R.id.individual_wishwall_gv);
		await(() -> grid.getAdapter() != null);
		// Tapping the second picture must open the viewer at index 1.
		grid.performItemClick(null, 1, 1);
		Intent show = started(ImageViewPageShow.class);
		ArrayListPg urls = (ArrayListPg) show.getSerializableExtra("urls");
		assertEquals(2, urls.getStrs().size());
		// The second URL must serve exactly the bytes uploaded for the second picture.
		assertArrayEquals(b, read(new URL(urls.getStrs().get(1)).openStream()));
		ImageViewPageShow viewer = Robolectric.buildActivity(ImageViewPageShow.class, show).setup().get();
		assertEquals("大图", ((TextView) viewer.findViewById(R.id.navigation_title_tv)).getText().toString());
		ViewPager pages = (ViewPager) viewer.findViewById(R.id.image_show_vp);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
	}

	/** Search finds posts by keyword ten a page and opens them. */
	@Test
	public void searchFindsPostsPageByPage() throws Exception {
		ListView found = searchTwoPages();
		assertTrue(rows(found).get(0).contains("\n期末心愿10\n"));
		// Row 11 is the older post on board 1, the second page's last row.
		assertTrue(rows(found).get(11).contains("\n期末考进前十\n"));
		row(found, 11).performClick();
		assertEquals("1", started(WishWallDetailActivity.class).getStringExtra("tid"));
	}

	/** On page 2: a like is counted on its row without adding rows, and a comment is counted on its own row. */
	@Test
	public void searchPageTwoCountsLikesAndComments() throws Exception {
		ListView found = searchTwoPages();
		// Liking on page 2 must count on that row without reloading the list.
		row(found, 11).findViewById(R.id.individual_wishwall_tv_praise_number).performClick();
		toast("点赞成功");
		// The last row of page 2 and a row of page 1 are both tried, so each comment lands on its
		// own row.
		for (int i : new int[] { 11, 1 }) {
			row(found, i).findViewById(R.id.individual_wishwall_tv_reply_number).performClick();
			say("加油");
			toast("评论成功");
			await(() -> " 1 ".equals(((TextView) row(found, i).findViewById(R.id.individual_wishwall_tv_reply_number)).getText().toString()));
			// Commenting must not reload or grow the list.
			assertEquals(12, count(found));
		}
		assertEquals(" 1 ", ((TextView) row(found, 11).findViewById(R.id.individual_wishwall_tv_praise_number)).getText().toString());
	}

	/** Closing a board while its first page is still loading also closes the loading dialog. */
	@Test
	public void closingBoardWhileLoadingClosesTheDialog() throws Exception {
		List<Runnable> held = new ArrayList<>();
		// AsyncTasks are held instead of run, so the first page never arrives and the loading
		// dialog stays up.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<WishWallActivity> board = Robolectric.buildActivity(WishWallActivity.class,
				new Intent(app, WishWallActivity.class).putExtra("key_board", board("1", "心愿墙"))).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		board.pause().stop().destroy();
		// Destroying the board must dismiss its dialog, or the dialog would outlive the screen.
		assertFalse(loading.isShowing());
		// The held tasks then run against the destroyed screen, and one frame is drawn after them.
		held.forEach(Runnable::run);
		frame();
	}

	/** Search: an empty box sends nothing, and a word no post has says so. */
	@Test
	public void searchSaysWhenThereIsNothingToFind() throws Exception {
		WishWallSearchActivity search = open(WishWallSearchActivity.class);
		search.findViewById(R.id.search_iv).performClick();
		// With an empty box the search is refused on the device.
		toast("内容不能为空");
		((EditText) search.findViewById(R.id.search_content_ed)).setText("火星");
		search.findViewById(R.id.search_iv).performClick();
		toast("没有相关数据");
		// With no match the list gets no adapter at all.
		assertEquals(null, list(search).getAdapter());
	}

	/** Rule: a load-more of the board that fails (no network) gives its page back, so the next one shows that page. */
	@Test
	public void boardLoadMoreAfterAFailedOneShowsThePage() throws Exception {
		manyPosts("1", 11);
		WishWallActivity wall = openBoard();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		// Removing the active network makes the next load-more fail before any request.
		shadowOf(cm).setActiveNetworkInfo(null);
		wall.onLoadMore();
		toast("网络异常，请稍后再试");
		shadowOf(cm).setActiveNetworkInfo(on);
		// The failed attempt must have given its page number back, so this load brings rows 11 and
		// 12.
		wall.onLoadMore();
		await(() -> count(list(wall)) == 12);
	}

	/** Offline: the board shows page 1 from the local DB and says the network failed. */
	@Test
	public void offlineBoardShowsCachedPage() throws Exception {
		// Opening the board once online stores page 1 in the local DB.
		openBoard().finish();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WishWallActivity wall = open(WishWallActivity.class, "key_board", board("1", "心愿墙"));
		toast("网络异常，请稍后再试");
		// Offline, the board shows the one row kept in the local DB.
		assertEquals(1, count(list(wall)));
		assertTrue(rows(list(wall)).get(0).startsWith("小明\n2024-03-05 19:20:00\n期末考进前十\n"));
	}
}
