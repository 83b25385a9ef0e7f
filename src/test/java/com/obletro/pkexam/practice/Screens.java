package com.obletro.pkexam.practice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.time.PkExamTimer;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.widget.OptionItem;
import com.pulltorefresh.lib.PullToRefreshListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Helpers of the practice and homework job tests: screens as the app joins them, and server set-up. */
public abstract class Screens extends AppTest {

	@After
	public void stopTimer() {
		PkExamTimer.getInstance().stopTimer();
	}

	/** Posts to the server stand-in as the signed-in pupil (only to set up what a screen then shows). */
	protected JSONObject callAsPupil(String path, String... kv) throws Exception {
		String[] all = new String[kv.length + 2];
		all[0] = "token";
		all[1] = token;
		System.arraycopy(kv, 0, all, 2, kv.length);
		return call(path, all);
	}

	/** A filled answer sheet for a set from the server: every answer its key, or every answer left empty. */
	protected static String sheet(JSONObject set, boolean right) {
		StringBuilder answers = new StringBuilder();
		for (Object o : set.getJSONArray("questionList")) {
			JSONObject q = (JSONObject) o;
			answers.append(answers.length() > 0 ? "," : "").append("{\"id\":\"").append(q.getString("id"))
					.append("\",\"options\":\"").append(right ? q.getString("answers") : "").append("\"}");
		}
		return "{\"answerInfo\":[" + answers + "]}";
	}

	/** Hands in a homework sheet with every answer right. */
	protected void handInHomework(String homeId) throws Exception {
		JSONObject set = callAsPupil("teacher/goHomeWork", "home_id", homeId);
		callAsPupil("teacher/submitHomeWork", "home_id", homeId, "examId", set.getString("examId"), "useTime", "30",
				"isFinish", "1", "testResult", sheet(set, true));
	}

	/** Practises a knowledge point through the server, every answer right or every answer left empty. */
	protected void practise(String typeId, boolean right) throws Exception {
		JSONObject set = callAsPupil("Exam/practiceExam", "typeId", typeId, "questionCount", "5");
		callAsPupil("Exam/submitExam", "examId", set.getString("examId"), "useTime", "30", "isFinish", "1",
				"testResult", sheet(set, right));
	}

	protected MainActivity mainOnTab(int tabId) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tabId).performClick();
		return main;
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity the app starts (waiting for the server's reply that starts it). */
	protected static Intent started(final Activity from) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	/** The practice tab (PracticeF, added as "Exam"). */
	protected static View practiceTab(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("Exam").getView();
	}

	/** The practice tab's list once the catalog has arrived (row 0 is the pull-to-refresh header). */
	protected static ListView catalog(MainActivity main) throws Exception {
		final ListView list = ((PullToRefreshListView) practiceTab(main).findViewById(R.id.exercise_listview)).getRefreshableView();
		waitUntil(() -> list.getCount() > 1);
		return list;
	}

	/** Starts a practice set of 有理数的运算 from the practice tab, as the pupil taps its row. */
	protected Intent practiceSet() throws Exception {
		MainActivity main = mainOnTab(R.id.main_tab_exam);
		tapRow(catalog(main), 2);
		return started(main);
	}

	protected static List<Question> questions(Intent intent) {
		return ((PracticeExamResult) intent.getSerializableExtra("key_practice_examResult")).getQuestionList();
	}

	protected static View page(QuestionActivity q, int index) {
		ViewPager pager = q.findViewById(R.id.viewpager);
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		return f.getView();
	}

	/** Taps option n (from 1) of the question on page index. */
	protected static void choose(QuestionActivity q, int index, int n) {
		LinearLayout options = page(q, index).findViewById(R.id.question_container);
		((OptionItem) options.getChildAt(n)).option_item_layout.performClick();
	}

	/** Answers every question of the set with its key, except page wrong (-1 for none), and hands the sheet in. */
	protected static Intent answerAndSubmit(QuestionActivity q, Intent set, int wrong) throws Exception {
		List<Question> list = questions(set);
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i).getAnswers();
			for (String n : (i == wrong ? (key.equals("1") ? "2" : "1") : key).split(",")) {
				choose(q, i, Integer.parseInt(n));
			}
		}
		ViewPager pager = q.findViewById(R.id.viewpager);
		pager.setCurrentItem(list.size());
		page(q, list.size()).findViewById(R.id.submit_tv).performClick();
		return started(q);
	}
}
