/*
 * Drives the message list, its detail screen and incoming push notifications against the local
 * PkServer, mostly as a signed-in pupil from the inherited signIn. Each test builds activities
 * with Robolectric, polls screen text or adapter counts with waitUntil, and reads the intents,
 * results and broadcasts those screens leave on their shadows. push builds a notification message
 * whose extra carries the type, tid and tdata the app routes on; nextOfApp pops one started
 * activity from the application, so each call uses up one intent. personNotices gives the pupil
 * enough personal notices for the list to need a second page.
 */
package com.obletro.pkexam.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.main.Steps;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.friend.myfriend.ChatActivity;
import com.obletro.pkexam.ui.login.LoginActivity;
import com.obletro.pkexam.ui.wishwall.WishWallDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** Messages and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends Steps {

	// Opened on the system tab, as a system push does; reading a message clears its unread count
	@Test
	public void messagesAreListedByTabAndMarkedReadAfterTheDetail() throws Exception {
		signIn();
		// The type extra "3" must select the system tab, which the next assertion finds at pager
		// index 2.
		final PushListActivity list = Robolectric.buildActivity(PushListActivity.class, new Intent().putExtra("type", "3")).setup().get();
		// The lists load asynchronously, so the test waits until all three tabs' messages are on
		// screen before it reads the tab labels.
		waitUntil(() -> screenText(list.getWindow().getDecorView()).contains("系统维护通知")
				&& screenText(list.getWindow().getDecorView()).contains("欢迎来到 PK Exam")
				&& screenText(list.getWindow().getDecorView()).contains("春季竞赛开始啦"));
		assertEquals(2, ((ViewPager) list.findViewById(R.id.push_vp)).getCurrentItem());
		// The "(1)" suffix is the tab's unread count; it must vanish from this tab once the detail
		// has been read.
		assertEquals("系统(1)", tab(list, R.id.push_tab_system));
		assertEquals("广播(1)", tab(list, R.id.push_tab_boardcast));
		clickRow((ListView) list.findViewById(R.id.push_system_list), 0);
		// Popping the for-result intent serves twice: it launches the detail below and it is the
		// request that receiveResult answers.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("system", open.getStringExtra("noticeType"));
		final PushDetailActivity detail = Robolectric.buildActivity(PushDetailActivity.class, open).setup().get();
		waitUntil(() -> screenText(detail.getWindow().getDecorView()).contains("期间可能无法使用"));
		// The detail sets RESULT_OK itself; the list only sees it through the receiveResult call
		// that follows, because separately built activities do not pass results to each other.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
		// The label is refreshed after a reload, so this waits; the broadcast tab must keep its
		// "(1)", which shows that only the read message's tab changed.
		waitUntil(() -> "系统".equals(tab(list, R.id.push_tab_system)));
		assertEquals("广播(1)", tab(list, R.id.push_tab_boardcast));
	}

	// A tap opens the push's screen, or the login when no one is signed in
	@Test
	public void tappedPushOpensItsScreen() {
		// Tapping while no one is signed in must go to the login screen whatever the push's type.
		PushAgent.getInstance(app).click(push(1, "3", "n2"));
		assertEquals(LoginActivity.class.getName(), nextOfApp().getComponent().getClassName());
		signIn();
		// Each route is the push type, the screen it must open, the extra key read there and the
		// value expected; types 5 and 6 both open the chat with the push's tid as the chat id.
		Object[][] routes = { { "4", WishWallDetailActivity.class, "tid", "t9" }, { "5", ChatActivity.class, "key_chat_id", "t9" },
				{ "6", ChatActivity.class, "key_chat_id", "t9" }, { "3", PushListActivity.class, "type", "3" } };
		for (Object[] route : routes) {
			PushAgent.getInstance(app).click(push(0, (String) route[0], "t9"));
			// nextOfApp pops the intent, so a stray started activity would shift every later
			// route.
			Intent next = nextOfApp();
			assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
			assertEquals(route[3], next.getStringExtra((String) route[2]));
		}
	}

	// The personal tab's second page; a detail return reloads page 1, and a failed load-more keeps the list and its page
	@Test
	public void personalNoticesPageOnWithoutDuplicatesOrSkips() throws Exception {
		personNotices();
		PushListActivity list = Robolectric.buildActivity(PushListActivity.class, new Intent().putExtra("type", "2")).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.push_user_list);
		// The first page holds ten rows; onLoad is then called directly, as a scroll to the end
		// would.
		waitUntil(() -> rows.getAdapter().getCount() == 10);
		UserFragment user = (UserFragment) list.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserFragment).findFirst().get();
		user.onLoad();
		waitUntil(() -> rows.getAdapter().getCount() == 12);
		clickRow(rows, 0);
		// Returning RESULT_OK from the detail must make the list reload from page 1, so the count
		// falls back from 12.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitUntil(() -> rows.getAdapter().getCount() != 12);
		assertEquals(10, rows.getAdapter().getCount());
		// With the server stopped the next load-more fails; the list must stay visible and the
		// empty-state text hidden.
		PkServer.stop();
		user.onLoad();
		settle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.push_user_container).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.user_tv).getVisibility());
		PkServer.start(); // a restart reloads the seed, so the pupil and his notices are set up again
		personNotices();
		// Twelve rows after the failed load-more means page 2 was fetched once: not skipped, not
		// appended twice.
		user.onLoad();
		settle();
		assertEquals(12, rows.getAdapter().getCount());
	}

	// Chat and friend-request pushes are broadcast on arrival; builder 1 uses the app's own layout
	@Test
	public void arrivingPushIsBroadcastOrShownInTheAppLayout() {
		// Types 5 and 6 are broadcast on arrival, in delivery order, so index 0 is the chat and
		// index 1 the friend request.
		PushAgent.getInstance(app).deliver(push(0, "5", "t9"));
		PushAgent.getInstance(app).deliver(push(0, "6", "t9"));
		List<Intent> sent = shadowOf((Application) app).getBroadcastIntents();
		assertEquals("com.obletro.pkexam.broadcast.chat", sent.get(0).getAction());
		assertEquals("com.obletro.pkexam.broadcast.applyfor", sent.get(1).getAction());
		// The push's tdata must reach the broadcast unchanged.
		assertEquals("{\"n\":1}", sent.get(1).getStringExtra("tdata"));
		PushAgent.getInstance(app).deliver(push(1, "3", "n2"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> n.contentView != null
				&& n.contentView.getLayoutId() == R.layout.notification_view));
	}

	/** Eleven class acceptances: with the welcome notice, twelve personal notices, two pages. */
	private void personNotices() throws Exception {
		signIn();
		for (int i = 0; i < 11; i++) {
			// Each round sends an accept for class c2 and then settles pending applications on the
			// server, eleven rounds in all.
			call("teacher/acceptClass", "token", token, "class_id", "c2", "teacher_id", "t2", "content", "hi");
			PkServer.acceptApplications("c2");
		}
	}

	/**
	 * builder_id picks the notification builder: 0 for the default one, 1 for the app's own
	 * layout, as the arrival test checks.
	 */
	private static UMessage push(int builder, String type, String tid) {
		UMessage msg = new UMessage();
		msg.display_type = "notification";
		msg.builder_id = builder;
		msg.title = "PK Exam";
		msg.text = "新消息";
		msg.after_open = "go_app";
		msg.extra = new HashMap<String, String>();
		msg.extra.put("type", type);
		msg.extra.put("tid", tid);
		msg.extra.put("tdata", "{\"n\":1}");
		return msg;
	}

	/**
	 * Returns null when nothing more was started, so a caller reading its component fails at once.
	 */
	private Intent nextOfApp() {
		return shadowOf((Application) app).getNextStartedActivity();
	}

	private static String tab(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
