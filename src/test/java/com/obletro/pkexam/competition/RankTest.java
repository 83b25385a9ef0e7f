/*
 * Robolectric tests of the leaderboard screens against the in-process PkServer. Each test signs
 * in, seeds finished rounds by posting to the arena endpoints, and sometimes shifts their
 * timestamps back by reflection. It then opens a screen with open() and polls with waitUntil until
 * the asynchronous lists fill. open() stores the controller in the shared screen field, and
 * close() tears it down after every test, so each test must call open() before it ends. The
 * helpers read text from views, list rows and started intents, and check that a share button
 * writes a non-empty image file.
 */
package com.obletro.pkexam.competition;

import static com.obletro.pkexam.competition.ArenaTest.click;
import static com.obletro.pkexam.competition.ArenaTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.R;
import com.obletro.pkexam.dialog.NewChallengerDialog;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.SDCardUtils;
import com.obletro.pkexam.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** The leaderboards: overall, per period with rules and new champions, past champions. */
@RunWith(RobolectricTestRunner.class)
public class RankTest extends AppTest {

	/**
	 * Holds the controller from the latest open(); close() drives only this one through pause,
	 * stop and destroy.
	 */
	private ActivityController<? extends Activity> screen;

	/**
	 * Runs after every test, so each test starts with no live screen and no waiting rival.
	 */
	@After
	public void close() {
		screen.pause().stop().destroy();
		ArenaTest.closeRival();
	}

	/**
	 * The intent may be null for screens that need no extras; setup() runs create through resume
	 * and makes the screen visible, so the returned activity has already sent its first requests.
	 */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		// Stored before setup() so that close() can still reach the controller if setup throws.
		screen = c;
		return c.setup().get();
	}

	/** 小明 beats 小红 on the server: she waits on a topic, he joins, she gives up; he gets 10 tidou. */
	private void heWinsARound() throws Exception {
		String her = ArenaTest.rivalWaits("1111");
		// The token comes from signIn(), so signIn() must run first; mode 1 on the same typeId is
		// what pairs this request with the rival waiting on that topic.
		post("Arena/matchOpponent", "mode=1&typeId=1111&token=" + token);
		post("Arena/quitQuestion", "token=" + her);
	}

	/** Moves the server stand-in's finished rounds back by days (a year and a day: into every period's past). */
	@SuppressWarnings("unchecked")
	private static void ageRounds(int days) throws Exception {
		// Arena keeps its rounds in a static list of Object[] records; index 3 holds a time in
		// milliseconds.
		Field recs = Class.forName("com.obletro.pkexam.server.Arena").getDeclaredField("recs");
		recs.setAccessible(true);
		for (Object[] r : (List<Object[]>) recs.get(null)) {
			// The L keeps the product in long arithmetic: 365 days is 31,536,000,000 ms, far past
			// the int limit of about 2.1 billion. Each call shifts every stored round, so repeated
			// calls add up.
			r[3] = (Long) r[3] - days * 24L * 3600 * 1000;
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row; the tests match its text against
		// the name and score, which sit on separate lines.
		return screenText(list.getAdapter().getView(position, null, list));
	}

	/**
	 * The profile may start asynchronously, so the loop only peeks; getNextStartedActivity then
	 * consumes the intent, so later checks in the same test see the next start.
	 */
	private void assertOpensProfileOf(String name, Runnable tap) throws Exception {
		tap.run();
		waitUntil(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
		Intent profile = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(PieChartActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(name, ((OpponentInfoResult) profile.getSerializableExtra("key_opponent_info")).getName());
	}

	/**
	 * Deleting the file first makes the length check prove that this click wrote it, because
	 * File.length() returns 0 for a missing file.
	 */
	private void assertSharesScreenshot(Activity activity, int button, String file) {
		File shot = new File(SDCardUtils.SDPATH + file);
		shot.delete();
		activity.findViewById(button).performClick();
		// The share choice is in the most recently shown dialog, which the share button opens.
		click(ShadowDialog.getLatestDialog(), R.id.weixin_share);
		assertTrue(shot.length() > 0);
	}

	/**
	 * Scans every dialog shown so far and returns the first NewChallengerDialog still on screen;
	 * inside waitUntil a null result means "not yet".
	 */
	private NewChallengerDialog championDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof NewChallengerDialog && d.isShowing()) {
				return (NewChallengerDialog) d;
			}
		}
		return null;
	}

	// The overall board lists the players by tidou with my rank, wins and tidou; a row opens a profile; it shares.
	@Test
	public void overallBoardShowsPlayersAndMyRank() throws Exception {
		signIn();
		heWinsARound();
		TotalTopRankInf board = open(TotalTopRankInf.class, null);
		ListView list = board.findViewById(R.id.activity_googlecards_listview);
		// One round yields exactly three rows here; waiting for the exact count stops row reads
		// racing the load.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		// The row text is the failure message; the winner heads the board with his 10 tidou.
		assertTrue(row(list, 0), row(list, 0).contains("小明\n" + app.getString(R.string.rank_score, "10")));
		assertTrue(row(list, 1), row(list, 1).contains("小红"));
		assertEquals("1", text(board.getWindow().getDecorView(), R.id.my_rank));
		assertEquals(app.getString(R.string.win_count_my, "1"), text(board.getWindow().getDecorView(), R.id.my_win_count));
		assertEquals(app.getString(R.string.me_tidou_num, "10"), text(board.getWindow().getDecorView(), R.id.my_tidou_count));
		// Position 1 is the rival's row, so tapping it must open her profile.
		assertOpensProfileOf("小红", () -> list.performItemClick(null, 1, 1));
		assertSharesScreenshot(board, R.id.navigation_write_new_topic, "newyear.png");
		board.findViewById(R.id.classtv).performClick();
		assertEquals(TopRankInf.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
	}

	// Each period tab shows its own board (its cycle stored); the day board announces the last champion, then the rules with four past champions.
	@Test
	public void periodBoardsWithLastChampionAndRules() throws Exception {
		signIn();
		// Each pass adds a round and then ages all rounds by a day, leaving rounds 4, 3, 2 and 1
		// days old.
		for (int day = 0; day < 4; day++) {
			heWinsARound();
			ageRounds(1);
		}
		// The extra 365 days puts those four rounds 366 to 369 days back, outside every period.
		// The fresh round that follows is then the only one inside each current period.
		ageRounds(365);
		heWinsARound();
		TopRankInf top = open(TopRankInf.class, null);
		// The champion dialog opens by itself when the screen starts; its name is filled after a
		// load, so the wait covers both.
		waitUntil(() -> championDialog() != null && text(championDialog().getWindow().getDecorView(), R.id.challenger_name).equals("小明"));
		assertEquals(app.getString(R.string.this_lt_jy, "10"), text(championDialog().getWindow().getDecorView(), R.id.challenger_jy));
		click(championDialog(), R.id.dialog_close);
		// Closing the dialog leaves the rules popup as the latest popup window; its title names
		// the day period.
		PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View popup = rules.getContentView();
		assertEquals(app.getString(R.string.type_ring, "日"), text(popup, R.id.inf_title));
		// The prize text arrives after the title, so the test waits for it to be non-empty before
		// comparing it exactly.
		waitUntil(() -> text(popup, R.id.inf_prize).length() > 0);
		assertEquals("冠军可获得 100 题豆奖励", text(popup, R.id.inf_prize));
		assertEquals(4, ((ListView) popup.findViewById(R.id.inf_rule_lv)).getAdapter().getCount());
		for (int id : new int[] { R.id.top1, R.id.top2, R.id.top3 }) {
			assertEquals(View.VISIBLE, popup.findViewById(id).getVisibility());
		}
		popup.findViewById(R.id.top_more).performClick();
		Intent more = shadowOf(top).getNextStartedActivity();
		assertEquals(PastChampionTopRankInf.class.getName(), more.getComponent().getClassName());
		// Index 5 is the day board, matching the "5-" cycle prefix checked for the day tab below.
		assertEquals(5, more.getIntExtra("key_current_index", 0));
		popup.findViewById(R.id.top_close).performClick();
		// These arrays run in parallel: tab, period name, fragment tag and preference key for each
		// period. Day comes last at index 4.
		int[] tabs = { R.id.top_rank_week, R.id.top_rank_month, R.id.top_rank_half_year, R.id.top_rank_year, R.id.top_rank_day };
		int[] names = { R.string.week, R.string.month, R.string.half_year, R.string.year, R.string.day };
		String[] tags = { "weekTopF", "monthTopF", "halfYearTopF", "yearTopF", "dayTopF" }, keys = { "week", "month", "half_year", "year", "day" };
		for (int i = 0; i < tabs.length; i++) {
			top.findViewById(tabs[i]).performClick();
			assertEquals(app.getString(R.string.type_ranking, app.getString(names[i])), text(top.getWindow().getDecorView(), R.id.top_rank_title_tv));
			ListView list = top.getSupportFragmentManager().findFragmentByTag(tags[i]).getView().findViewById(R.id.activity_googlecards_listview);
			// Two rows: the winner and the rival from the single round inside the current period.
			waitUntil(() -> list.getAdapter().getCount() == 2);
			assertTrue(tags[i] + " " + row(list, 0), row(list, 0).contains("小明\n" + app.getString(R.string.rank_score, "10")));
			// The cycle id is stored under key_new_<period>_cycleid followed by the user id. The
			// "" default fails startsWith, so a missing id fails the test. Prefixes run 1- for
			// week through 5- for day.
			String cycle = (String) SPUtils.get(app, "key_new_" + keys[i] + "_cycleid" + PkServer.userId(token), "");
			assertTrue(tags[i] + " " + cycle, cycle.startsWith((i + 1) + "-"));
			// Only the day board is also checked for opening a profile from its second row.
			if (i == 4) {
				assertOpensProfileOf("小红", () -> list.performItemClick(null, 1, 1));
			}
		}
		assertSharesScreenshot(top, R.id.top_share, "topRankInf.png");
	}

	// Past champions of a period list each past cycle with its top players, ten a page, to the last page.
	@Test
	public void pastChampionsListEachPastPeriod() throws Exception {
		PastChampionTopRankInf past = elevenPastWeeks();
		assertEquals(app.getString(R.string.type_champion, app.getString(R.string.week)), text(past.getWindow().getDecorView(), R.id.top_rank_title_tv));
		ListView list = past.getSupportFragmentManager().findFragmentByTag("weekTopF").getView().findViewById(R.id.activity_googlecards_listview);
		// A page holds ten past cycles; the eleventh is left for load-more.
		waitUntil(() -> list.getAdapter().getCount() == 10);
		String champions = row(list, 0);
		// (?s) lets .* cross line breaks; the row holds a year-and-week label, the winner's line,
		// and then the rival's line.
		assertTrue(champions, champions.matches("(?s)\\d{4}-W\\d{2} 夺冠\n.*小明\n.*小红\n.*"));
		// The week tag is served by a DayTopF fragment, and onLoad() requests the next page
		// directly.
		DayTopF board = (DayTopF) past.getSupportFragmentManager().findFragmentByTag("weekTopF");
		board.onLoad();
		waitUntil(() -> list.getAdapter().getCount() == 11);
		// A third load finds nothing: it toasts that there is no more and leaves the count at 11.
		board.onLoad();
		assertEquals("没有更多了!", ShadowToast.getTextOfLatestToast());
		assertEquals(11, list.getAdapter().getCount());
	}

	/** Eleven weeks each won by him, then the past week champions. */
	private PastChampionTopRankInf elevenPastWeeks() throws Exception {
		signIn();
		// Each pass adds a round and then ages all rounds by 7 days, giving rounds 7 to 77 days
		// back, one in each of the eleven past weeks and none in the current one.
		for (int week = 0; week < 11; week++) {
			heWinsARound();
			ageRounds(7);
		}
		// Index 1 selects the week board, as 5 selects the day board above.
		PastChampionTopRankInf past = open(PastChampionTopRankInf.class, new Intent(app, PastChampionTopRankInf.class).putExtra("key_current_index", 1));
		return past;
	}

	// Rule: a failed load-more (no network) keeps the rows shown, and the next load asks for the same page again.
	@Test
	public void failedLoadMoreKeepsTheRowsAndThePage() throws Exception {
		PastChampionTopRankInf past = elevenPastWeeks();
		DayTopF board = (DayTopF) past.getSupportFragmentManager().findFragmentByTag("weekTopF");
		ListView list = board.getView().findViewById(R.id.activity_googlecards_listview);
		waitUntil(() -> list.getAdapter().getCount() == 10);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the network can be restored exactly once the failure is seen.
		NetworkInfo on = cm.getActiveNetworkInfo();
		// A null active network makes the next load fail with the network-error toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		board.onLoad();
		waitUntil(() -> app.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		// After the failed load the ten rows stay shown and the empty view stays hidden.
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, board.getView().findViewById(R.id.empty_view).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(on);
		board.onLoad();
		// Reaching 11 after reconnecting shows the failed load did not advance the page, so the
		// second page is asked for again.
		waitUntil(() -> list.getAdapter().getCount() == 11);
	}

	// Rule: the ranking screen recreated with its saved state (a rotation) keeps one set of five boards, one shown.
	@Test
	public void recreatedRankingScreenKeepsOneSetOfBoards() throws Exception {
		signIn();
		open(TopRankInf.class, null);
		settle(); // the first screen's requests are answered before it goes
		// recreate() passes saved state to the new activity; restored fragments plus a fresh set
		// would give 10 instead of 5.
		screen.recreate();
		List<Fragment> boards = ((TopRankInf) screen.get()).getSupportFragmentManager().getFragments();
		assertEquals(5, boards.size());
		// Exactly one of the five boards is visible after recreation.
		assertEquals(1, boards.stream().filter(Fragment::isVisible).count());
	}

	// Rule: a pupil with no rounds on a board of others is told he has no rank.
	@Test
	public void unrankedPupilIsToldSo() throws Exception {
		// The rival registers and finishes a round before the pupil signs in, so the board has
		// rows but none for him.
		String her = PkServer.addUser("13800000002", "123456", "小红", "2");
		post("Arena/matchOpponent", "mode=2&typeId=1111&token=" + her);
		post("Arena/quitQuestion", "token=" + her);
		signIn();
		TotalTopRankInf board = open(TotalTopRankInf.class, null);
		waitUntil(() -> text(board.getWindow().getDecorView(), R.id.my_rank).equals(app.getString(R.string.transitorily_no_ranking)));
		// Tapping his own row repeats the no-ranking text as a toast.
		board.findViewById(R.id.my_top).performClick();
		assertEquals(app.getString(R.string.transitorily_no_ranking), ShadowToast.getTextOfLatestToast());
	}
}
