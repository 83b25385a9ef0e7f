package com.obletro.pkexam.wishwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.dialog.InputReplyDialog;
import com.obletro.pkexam.dto.result.BoardResult;
import com.obletro.pkexam.util.StringUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the wish-wall tests share: 小明 signed in with his local DB open, and 小红 acting through the server's HTTP API. */
abstract class WallCase extends AppTest {

	@Before
	public void bothPupils() {
		// The loading dialog's spinner repeats forever: frames run only when the clock moves (see frame()).
		ShadowChoreographer.setPaused(true);
		signInBoth();
		MyApp.xDb = DbUtils.create(app, app.getFilesDir() + "/XDB/", "13800000001_xdb.db", 1, null);
	}

	static byte[] read(InputStream in) throws Exception {
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	/** A comment (pid "0") or a reply to comment pid, as InputReplyDialog sends it. */
	static void comment(String who, String tid, String pid, String text) throws Exception {
		call("Comment/Comment", "token", who, "tid", tid, "pid", pid, "content", StringUtils.utf8Encode(text));
	}

	/** The id of the newest top-level comment on a post. */
	static String newestComment(String who, String tid) throws Exception {
		return call("Comment/commentList", "token", who, "tid", tid, "page", "1", "count", "5").getJSONObject("data")
				.getJSONArray("reply").getJSONObject(0).getString("pk_cr");
	}

	static String post(String who, String board, String title) throws Exception {
		call("Community/publish", "token", who, "commId", board, "title", title, "content", title + "的内容");
		return call("Community/searchTheme", "token", who, "keywords", title).getJSONObject("data").getJSONArray("themes")
				.getJSONObject(0).getString("pk_ct");
	}

	static BoardResult.Board board(String id, String name) {
		BoardResult.Board b = new BoardResult.Board();
		b.setId(id);
		b.setName(name);
		return b;
	}

	<T extends Activity> T open(Class<T> screen, Object... extras) {
		Intent intent = new Intent(app, screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Adapter rowsOf(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(ListView list) {
		return rowsOf(list) == null ? 0 : rowsOf(list).getCount();
	}

	/** A row as the list would draw it (its listeners set). */
	static View row(ListView list, int i) {
		return rowsOf(list).getView(i, null, list);
	}

	/** What each row of a list shows. */
	static List<String> rows(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			l.add(screenText(row(list, i)).trim());
		}
		return l;
	}

	/** Types into the comment box last opened and sends. */
	static void say(String text) {
		InputReplyDialog box = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof InputReplyDialog) {
				box = (InputReplyDialog) d;
			}
		}
		((EditText) box.findViewById(R.id.individual_wishwall_reply_tv)).setText(text);
		box.findViewById(R.id.individual_wishwall_reply_send_btn).performClick();
	}

	/** Waits for this toast, then forgets toasts so the next wait sees only newer ones. */
	static void toast(final String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Lets a few frames pass, so views are laid out (a pending layout holds back every reply until its frame). */
	static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** waitUntil, with frames passing while it waits. */
	static void await(final Callable<Boolean> condition) throws Exception {
		waitUntil(() -> {
			frame();
			return condition.call();
		});
	}

	/** The next activity started by any screen (waits for it). */
	Intent next() throws Exception {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf((Application) app).getNextStartedActivity()) != null);
		return next[0];
	}

	Intent started(Class<?> screen) throws Exception {
		Intent next = next();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
