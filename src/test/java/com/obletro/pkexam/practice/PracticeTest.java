/*
 * Covers the practice flow end to end: the practice tab's catalog, topic search, the timed
 * question pager, handing in and scoring, the report, wrong-answer review, error reports and
 * sharing. The last two tests check PkExamTools' option and catalog helpers without any activity.
 * The screen tests rely on the helpers in Screens. practiceSet taps row 2 of the catalog and
 * returns the intent of the set it starts; that intent's serialized questions then drive both the
 * answers given and the values expected. Server data is prepared through practise and checked in
 * PkServer.logs(), and the timer singleton is stopped after each test.
 */
package com.obletro.pkexam.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.CourseLarge;
import com.obletro.pkexam.dto.CourseSmall;
import com.obletro.pkexam.dto.Option;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.result.SubmitExamReult;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.time.PkExamTimer;
import com.obletro.pkexam.time.StopThread;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.tool.PkExamTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest extends Screens {

	/**
	 * Looks the view up under any root, such as a pager page or a window's decor view, since these
	 * are not activities.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The practice tab lists chapters and their points; a pull brings the pupil's new figures. */
	@Test
	public void practiceTabListsTopicsAndAPullRefreshesThem() throws Exception {
		signIn();
		MainActivity main = mainOnTab(R.id.main_tab_exam);
		final ListView list = catalog(main);
		// A fresh pupil sees each point's name, question count, done count and percentage as 共6题,
		// 已练0题 and 0%.
		assertTrue(screenText(list).contains("有理数与方程\n有理数的运算\n共6题\n已练0题\n0%\n一元一次方程\n共6题\n已练0题\n0%"));
		// The loaded catalog is also cached under key_practice_list; parsing the cache gives three
		// entries.
		assertEquals(3, SPUtils.String2CourseList((String) SPUtils.get(app, "key_practice_list", "")).size());
		// Practises 1112 through the server directly, bypassing the screen, so only a refresh can
		// show the new figures.
		practise("1112", true);
		View pull = practiceTab(main).findViewById(R.id.exercise_listview);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Sends down at y=10, then move and up at y=900, an 890-pixel downward drag on the
			// list that starts its pull-to-refresh.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 900, 0));
		}
		// Five questions all answered right give 已练5题 and 100%.
		waitUntil(() -> screenText(list).contains("一元一次方程\n共6题\n已练5题\n100%"));
	}

	/** Tapping a topic starts a five-question set of it and remembers the topic for the report. */
	@Test
	public void tappingATopicStartsItsPracticeSet() throws Exception {
		signIn();
		Intent set = practiceSet();
		assertEquals(QuestionActivity.class.getName(), set.getComponent().getClassName());
		// 10 is the operation sent for a new set; the wrong-answer review below is opened with 20.
		assertEquals(10, set.getIntExtra("key_operation", 0));
		assertEquals("有理数的运算", set.getStringExtra("key_type_name"));
		assertEquals("有理数与方程", set.getStringExtra("key_large_type_name"));
		assertEquals(5, questions(set).size());
		for (Question q : questions(set)) {
			assertEquals("有理数的运算", q.getKnow()[0]);
		}
		// The topic id is kept in preferences for the report's "again" button to start the same
		// topic.
		assertEquals("1111", SPUtils.get(app, "key_typeId", ""));
	}

	/** Search filters the loaded topics by name or pinyin without asking the server; a found topic starts its set. */
	@Test
	public void searchFiltersTopicsAndStartsTheOneTapped() throws Exception {
		signIn();
		MainActivity main = mainOnTab(R.id.main_tab_exam);
		catalog(main);
		practiceTab(main).findViewById(R.id.main_tab_search).performClick();
		SearchInf search = open(SearchInf.class, shadowOf(main).getNextStartedActivity());
		ListView rows = search.findViewById(R.id.search_lv);
		EditText box = search.findViewById(R.id.search_content);
		// Only the two points are listed before typing; the chapter title row is not.
		assertEquals(2, rows.getAdapter().getCount());
		// Pinyin input matches 一元一次方程 and not 有理数的运算.
		box.setText("yiyuan");
		waitUntil(() -> screenText(rows).contains("一元一次方程") && !screenText(rows).contains("有理数的运算"));
		box.setText("运算");
		assertEquals(1, rows.getAdapter().getCount());
		// Filtering used only the loaded catalog, so no practiceExam request appears in the log.
		assertFalse(PkServer.logs().stream().anyMatch(l -> l.contains("practiceExam")));
		tapRow(rows, 0);
		Intent set = started(search);
		assertEquals("1111", set.getStringExtra("key_typeId"));
		assertEquals("有理数与方程", set.getStringExtra("key_large_type_name"));
		assertEquals("有理数的运算", SPUtils.get(app, "key_type_name", ""));
	}

	/** The set is timed, a single choice moves on by itself, the answer card jumps, back asks to give up. */
	@Test
	public void answeringMovesOnWhileTheClockRuns() throws Exception {
		signIn();
		Intent set = practiceSet();
		final QuestionActivity q = open(QuestionActivity.class, set);
		final TextView clock = q.findViewById(R.id.time_tv);
		// The clock leaves 00:00 once the timer has ticked.
		waitUntil(() -> !"00:00".equals(clock.getText().toString()));
		final ViewPager pager = q.findViewById(R.id.viewpager);
		// Uses page 0 unless its question has type "2", then page 1; the test relies on that page
		// holding a single-choice question.
		int single = "2".equals(questions(set).get(0).getType()) ? 1 : 0;
		pager.setCurrentItem(single);
		choose(q, single, 2);
		waitUntil(() -> pager.getCurrentItem() == single + 1);
		// Option 2 was chosen, so the question's answer string is "2".
		assertEquals("2", PkExamTools.getOptionStr(questions(set).get(single)));
		q.findViewById(R.id.sheet_tv).performClick();
		// Cell 4 of the answer-card grid jumps the pager straight to page 4.
		tapRow((AdapterView<?>) dialog().findViewById(R.id.sheetdialog_gridview), 4);
		assertEquals(4, pager.getCurrentItem());
		// Back opens a dialog offering 放弃答题 instead of leaving the set.
		q.onBackPressed();
		assertTrue(dialog().isShowing());
		assertTrue(screenText(dialog().getWindow().getDecorView()).contains("放弃答题"));
		assertFalse(q.isFinishing());
	}

	/** Tapping a single-choice row twice quickly moves on one question, not two. */
	@Test
	public void doubleTapOnASingleChoiceMovesOnOnce() throws Exception {
		signIn();
		Intent set = practiceSet();
		QuestionActivity q = open(QuestionActivity.class, set);
		ViewPager pager = q.findViewById(R.id.viewpager);
		int single = "2".equals(questions(set).get(0).getType()) ? 1 : 0;
		pager.setCurrentItem(single);
		choose(q, single, 1);
		choose(q, single, 1);
		// Waits until no StopThread is alive, then idles the main looper so that every move the
		// taps posted has run before the page is checked.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof StopThread));
		shadowOf(Looper.getMainLooper()).idle();
		// The second tap on the same option did not advance the pager again, so it is one page
		// ahead and not two.
		assertEquals(single + 1, pager.getCurrentItem());
	}

	/** Handing in the sheet sends the answers; the server scores them against its keys and the report opens. */
	@Test
	public void handedInSheetIsScoredByTheServer() throws Exception {
		signIn();
		Intent set = practiceSet();
		QuestionActivity q = open(QuestionActivity.class, set);
		// Page 0 is answered wrong and the other four with their keys, so the server counts 4
		// correct.
		Intent report = answerAndSubmit(q, set, 0);
		assertEquals(PracticeReportActivity.class.getName(), report.getComponent().getClassName());
		assertTrue(q.isFinishing());
		assertEquals("4", report.getStringExtra("key_Correct_Count"));
		List<Question> scored = ((SubmitExamReult) report.getSerializableExtra("key_Submit_examResult")).getQuestionList();
		for (int i = 0; i < 5; i++) {
			// The server marks question 0 as "0" and each of the rest as "1".
			assertEquals(i == 0 ? "0" : "1", scored.get(i).getIs_correct());
		}
		assertEquals(true, SPUtils.get(app, "is_submit_practice", false));
	}

	/**
	 * Opens the report for a set whose first answer is wrong and the other four right.
	 */
	private PracticeReportActivity report(Intent set) throws Exception {
		return open(PracticeReportActivity.class, answerAndSubmit(open(QuestionActivity.class, set), set, 0));
	}

	/** The report shows the topic, counts, time and a right/wrong grid; "again" starts a new set of the same topic. */
	@Test
	public void reportShowsTheResultAndStartsAnotherSet() throws Exception {
		signIn();
		Intent set = practiceSet();
		PkExamTimer.getInstance().setPause(true); // no tick: the set is handed in within its first second
		PracticeReportActivity r = report(set);
		View root = r.getWindow().getDecorView();
		assertEquals("知识点：有理数的运算", text(root, R.id.knowledge_point_tv));
		assertEquals("共5题", text(root, R.id.total_num_tv));
		assertEquals("4", text(root, R.id.right_num_tv));
		// The timer was paused before the set began, so the time shown stays 00:00.
		assertEquals("用时：00:00", text(root, R.id.use_time_tv));
		AdapterView<?> grid = r.findViewById(R.id.result_gridView);
		// Cell 0, the wrong question, has the btn_wrong background; cell 1 has btn_right.
		assertEquals(R.drawable.btn_wrong, shadowOf(grid.getChildAt(0).findViewById(R.id.question_tv).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_right, shadowOf(grid.getChildAt(1).findViewById(R.id.question_tv).getBackground()).getCreatedFromResId());
		r.findViewById(R.id.once_again_tv).performClick();
		Intent again = started(r);
		assertEquals(10, again.getIntExtra("key_operation", 0));
		// "Again" reuses operation 10 and the stored topic id 1111, and closes the report.
		assertEquals("1111", again.getStringExtra("key_typeId"));
		assertTrue(r.isFinishing());
	}

	/**
	 * Maps option numbers counted from 1 to letters: "1,3" gives 'A'+0 and 'A'+2, so "AC"; "10"
	 * gives "J".
	 */
	private static String letters(String numbers) {
		StringBuilder b = new StringBuilder();
		for (String n : numbers.split(",")) {
			// Integer.parseInt fails on a space, so the numbers must be written without spaces
			// after the commas.
			b.append((char) ('A' + Integer.parseInt(n) - 1));
		}
		return b.toString();
	}

	/** Reviewing the wrong answers shows the key, my answer, the figures and a "wrong" badge in the wrong colour. */
	@Test
	public void wrongAnswerReviewShowsKeyMineAndFigures() throws Exception {
		signIn();
		Intent set = practiceSet();
		Question missed = questions(set).get(0);
		PracticeReportActivity r = report(set);
		r.findViewById(R.id.wrong_parse_tv).performClick();
		Intent wrongOnly = started(r);
		// The wrong-answer review opens with operation 20, and its pager holds only the one missed
		// question.
		assertEquals(20, wrongOnly.getIntExtra("key_operation", 0));
		QuestionActivity review = open(QuestionActivity.class, wrongOnly);
		assertEquals(1, ((ViewPager) review.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals("错题解析", text(review.getWindow().getDecorView(), R.id.sheet_title_tv));
		View page = page(review, 0);
		assertEquals(letters(missed.getAnswers()), text(page, R.id.correct_answer_tv));
		// answerAndSubmit chose "2" when the key was "1" and "1" otherwise, so the pupil's answer
		// shows as B or A.
		assertEquals(missed.getAnswers().equals("1") ? "B" : "A", text(page, R.id.user_answer_tv));
		assertEquals("回答错误", text(page, R.id.answer_right_wrong_tv));
		assertEquals("1", text(page, R.id.answer_number_tv));
		// After one wrong attempt the page shows 1 in answer_number_tv and 0% in
		// correct_percent_tv.
		assertEquals("0%", text(page, R.id.correct_percent_tv));
		TextView badge = page.findViewById(R.id.right_wrong_tv);
		assertEquals("回答错误", badge.getText().toString());
		// The badge text uses the accuracy_rage_low colour.
		assertEquals(review.getResources().getColor(R.color.accuracy_rage_low), badge.getCurrentTextColor());
	}

	/** A pupil reports an error in a question; the server receives the text for that question. */
	@Test
	public void errorReportReachesTheServer() throws Exception {
		signIn();
		Intent set = practiceSet();
		QuestionActivity q = open(QuestionActivity.class, set);
		q.findViewById(R.id.set_imageview).performClick();
		dialog().findViewById(R.id.error_correction_tv).performClick();
		// dialog() returns the latest dialog, so after the menu item is clicked this is the report
		// dialog, not the menu.
		final Dialog report = dialog();
		((EditText) report.findViewById(R.id.individual_wishwall_reply_tv)).setText("选项写错了");
		report.findViewById(R.id.individual_wishwall_reply_send_btn).performClick();
		waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(report.isShowing());
		String line = "on question " + questions(set).get(0).getId() + ": 选项写错了";
		// The server logs a line ending with the question's id and the text sent for it.
		assertTrue(PkServer.logs().stream().anyMatch(l -> l.endsWith(line)));
	}

	/** Sharing hands the question to the share service (a stand-in that sends nothing); the pupil stays on it. */
	@Test
	public void sharingAQuestionClosesTheShareSheet() throws Exception {
		signIn();
		QuestionActivity q = open(QuestionActivity.class, practiceSet());
		q.findViewById(R.id.set_imageview).performClick();
		dialog().findViewById(R.id.share_tv).performClick();
		Dialog share = dialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.weixin_share).performClick();
		// The share sheet closes after the share button while the question screen stays open on
		// page 0.
		waitUntil(() -> !share.isShowing());
		assertFalse(q.isFinishing());
		assertEquals(0, ((ViewPager) q.findViewById(R.id.viewpager)).getCurrentItem());
	}

	/** Answers are option numbers from 1, comma-separated: "1,3" checks A and C; a question is right only when the choice equals the key. */
	@Test
	public void answersAreOptionNumbersFromOneCheckedAgainstTheKey() {
		// Four option texts give ids A to D; both number lists, one written "1, 3" with a space,
		// resolve to options 1 and 3.
		List<Option> options = PkExamTools.getOptionList(new String[] { "-1", "0", "-0.5", "3" }, "1,3", "1, 3");
		assertEquals("ABCD", options.get(0).getId() + options.get(1).getId() + options.get(2).getId() + options.get(3).getId());
		Question q = new Question();
		q.setType("2");
		q.setOptionList(options);
		assertTrue(options.get(0).isCorrect() && options.get(2).isCorrect() && !options.get(1).isCorrect());
		assertEquals("1,3", PkExamTools.getOptionStr(q));
		// The checked options equal the key "1,3", so the result is "1".
		assertEquals("1", PkExamTools.isCorrect(q));
		options.get(2).setCheck(false);
		assertEquals("1", PkExamTools.getOptionStr(q));
		// Unchecking C leaves "1" against the key "1,3", so the result is "0".
		assertEquals("0", PkExamTools.isCorrect(q));
		options.get(0).setCheck(false);
		assertEquals("", PkExamTools.getOptionStr(q));
		assertFalse(PkExamTools.isAnswer(q));
		// With nothing checked the answer string is "", the question counts as unanswered, and it
		// scores "0".
		assertEquals("0", PkExamTools.isCorrect(q));
		// Ten null texts with key "10": the answer string is "10", and option index 9 is correct,
		// not index 0, so numbers are parsed whole and not digit by digit.
		q.setOptionList(PkExamTools.getOptionList(new String[10], "10", "10"));
		assertEquals("10", PkExamTools.getOptionStr(q));
		assertTrue(q.getOptionList().get(9).isCorrect() && !q.getOptionList().get(0).isCorrect());
		Question photo = new Question();
		photo.setType("6");
		assertFalse(PkExamTools.isAnswer(photo));
		// A type "6" question counts as unanswered and has no result (null) until it has status 3
		// and an is_correct value set.
		assertNull(PkExamTools.isCorrect(photo));
		photo.setStatus(3);
		photo.setIs_correct("1");
		assertTrue(PkExamTools.isAnswer(photo));
		// Once set, that is_correct value is returned as its result.
		assertEquals("1", PkExamTools.isCorrect(photo));
	}

	/**
	 * Sets the name on any course; only a CourseLarge takes points, and no points gives a null
	 * type list rather than an empty one.
	 */
	private static CourseSmall course(CourseSmall c, String name, CourseSmall... points) {
		c.setTypeName(name);
		if (c instanceof CourseLarge) {
			((CourseLarge) c).setTypeList(points.length == 0 ? null : Arrays.asList(points));
		}
		return c;
	}

	/** The practice list: each chapter a title row (floor 0) followed by its points (floor 1) carrying the chapter's name. */
	@Test
	public void catalogRowsAreTitlesThenPractisablePoints() {
		CourseSmall a = course(new CourseSmall(), "有理数的运算"), b = course(new CourseSmall(), "一元一次方程");
		List<CourseSmall> rows = PkExamTools.getCourseSmallList(Arrays.asList(
				(CourseLarge) course(new CourseLarge(), "有理数与方程", a, b), (CourseLarge) course(new CourseLarge(), "空章节")));
		// 有理数与方程 gives its title and two points, and 空章节 gives only a title: 4 rows in all.
		assertEquals(4, rows.size());
		int[] floors = { 0, 1, 1, 0 };
		for (int i = 0; i < 4; i++) {
			assertEquals(floors[i], rows.get(i).getFloor());
		}
		assertEquals(a, rows.get(1));
		// Point rows carry their chapter's name in largeTypeName.
		assertEquals("有理数与方程", rows.get(2).getLargeTypeName());
		assertEquals("空章节", rows.get(3).getTypeName());
		// A null chapter list gives an empty list, not null.
		assertTrue(PkExamTools.getCourseSmallList(null).isEmpty());
	}
}
