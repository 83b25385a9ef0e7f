package com.obletro.pkexam.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.result.SubmitExamReult;
import com.obletro.pkexam.practice.PracticeReportActivity;
import com.obletro.pkexam.practice.QuestionActivity;
import com.obletro.pkexam.practice.Screens;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.time.PkExamTimer;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest extends Screens {

	private static View homeworkTab(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("homeWorkFragment").getView();
	}

	/** The homework tab's list once the rows of my class have arrived (newest first: h2, then h1). */
	private static ListView homework(MainActivity main) throws Exception {
		final ListView rows = homeworkTab(main).findViewById(R.id.homework_list);
		waitUntil(() -> rows.getAdapter().getCount() == 2);
		return rows;
	}

	private static Intent classDetails(String id) {
		return new Intent().putExtra("class_name", "初一(2)班").putExtra("class_id", id);
	}

	/** Applies to join the class these details show, as the pupil would, and waits for the app's answer. */
	/** Signs in as a new pupil in no class, of study level "1" or "2". */
	private void newPupil(String studyId) throws Exception {
		signIn();
		token = PkServer.addUser("13800000009", "123456", "小刚", studyId);
		SPUtils.put(app, "Token", token);
		SPUtils.put(app, "UserId", PkServer.userId(token));
	}

	private static void applyToJoin(ClassIntroduction details) throws Exception {
		waitUntil(() -> details.findViewById(R.id.class_content_layout).isShown());
		details.findViewById(R.id.class_in).performClick();
		((EditText) dialog().findViewById(R.id.dialog_edit)).setText("我是小明");
		dialog().findViewById(R.id.enter).performClick();
		waitUntil(() -> "申请已发送，请等待老师审核".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The homework tab lists my class's homework with its state and a red dot; the "corrected" filter finds none yet. */
	@Test
	public void homeworkTabListsMyClassHomework() throws Exception {
		signIn();
		MainActivity main = mainOnTab(R.id.main_tab_homework);
		final ListView rows = homework(main);
		final View tab = homeworkTab(main);
		waitUntil(() -> screenText(rows).equals("2024-03-04 08:00:00\n解方程（含解答题）\n截止时间：2030-12-31 23:59:59\n未完成\n"
				+ "2024-03-01 08:00:00\n有理数运算练习\n截止时间：2030-12-31 23:59:59\n未完成\n"));
		assertTrue(screenText(tab).contains("初一(1)班"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_point_iv).getVisibility());
		tab.findViewById(R.id.homework_class).performClick();
		dialog().findViewById(R.id.corrected_homework_radio).performClick();
		waitUntil(() -> tab.findViewById(R.id.empty_view).isShown());
		assertFalse(rows.isShown());
	}

	/** An unfinished homework opens as a set to answer, handed in as homework; handed in at once, its report shows the time. */
	@Test
	public void unfinishedHomeworkOpensAsASetToAnswer() throws Exception {
		signIn();
		MainActivity main = mainOnTab(R.id.main_tab_homework);
		tapRow(homework(main), 1);
		Intent set = started(main);
		assertEquals(QuestionActivity.class.getName(), set.getComponent().getClassName());
		assertTrue(set.getBooleanExtra("key_is_homework_practice", false));
		assertEquals("h1", set.getStringExtra("key_home_id"));
		assertEquals("有理数运算练习", set.getStringExtra("key_large_type_name"));
		assertEquals(5, questions(set).size());
		PkExamTimer.getInstance().setPause(true); // no tick: the set is handed in within its first second
		QuestionActivity q = open(QuestionActivity.class, set);
		assertEquals("分享", ((TextView) q.findViewById(R.id.favorite_tv)).getText().toString());
		PracticeReportActivity r = open(PracticeReportActivity.class, answerAndSubmit(q, set, 0));
		assertEquals("用时：00:00", ((TextView) r.findViewById(R.id.use_time_tv)).getText().toString());
	}

	/** A handwritten answer is photographed and uploaded, then handed in with the sheet to await marking; marked, it counts right. */
	@Test
	public void photoAnswerIsUploadedAndHandedIn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn();
		MainActivity main = mainOnTab(R.id.main_tab_homework);
		tapRow(homework(main), 0);
		Intent set = started(main);
		QuestionActivity q = open(QuestionActivity.class, set);
		for (String n : questions(set).get(0).getAnswers().split(",")) {
			choose(q, 0, Integer.parseInt(n));
		}
		View photo = page(q, 2);
		photo.findViewById(R.id.take_pictures_textview).performClick();
		dialog().findViewById(R.id.enter).performClick();
		Intent camera = shadowOf(q).getNextStartedActivityForResult().intent;
		shadowOf(q).getNextStartedActivity(); // the camera, so that started(q) below waits for the report
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(q).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(photo.findViewById(R.id.submit_pic).isShown());
		photo.findViewById(R.id.submit_pic).performClick();
		dialog().findViewById(R.id.enter).performClick();
		final Question handwritten = questions(set).get(2);
		waitUntil(() -> handwritten.getStatus() == 3);
		String hash = handwritten.getImage().get(0).getHash_id();
		((ViewPager) q.findViewById(R.id.viewpager)).setCurrentItem(3);
		page(q, 3).findViewById(R.id.submit_tv).performClick();
		dialog().findViewById(R.id.enter).performClick();
		Intent report = started(q);
		assertEquals("1", report.getStringExtra("key_unread_count"));
		assertEquals("1", report.getStringExtra("key_Correct_Count"));
		Question held = ((SubmitExamReult) report.getSerializableExtra("key_Submit_examResult")).getQuestionList().get(2);
		assertEquals(hash, held.getImage().get(0).getHash_id());
		assertEquals(true, SPUtils.get(app, "is_submit_homework", false));
		PracticeReportActivity r = open(PracticeReportActivity.class, report);
		assertEquals("1道题待批改", ((TextView) r.findViewById(R.id.use_time_tv)).getText().toString());
		PkServer.markHomework("h2");
		MainActivity again = mainOnTab(R.id.main_tab_homework);
		tapRow(homework(again), 0);
		PracticeReportActivity marked = open(PracticeReportActivity.class, started(again));
		assertEquals("2", ((TextView) marked.findViewById(R.id.right_num_tv)).getText().toString());
	}

	/** A picture picked from the album that the gallery cannot give a file for is left out; no upload is offered. */
	@Test
	public void albumPickWithoutAFileAddsNoPhoto() throws Exception {
		signIn();
		MainActivity main = mainOnTab(R.id.main_tab_homework);
		tapRow(homework(main), 0);
		QuestionActivity q = open(QuestionActivity.class, started(main));
		View photo = page(q, 2);
		photo.findViewById(R.id.take_pictures_textview).performClick();
		dialog().findViewById(R.id.formalbums).performClick();
		Intent pick = shadowOf(q).getNextStartedActivityForResult().intent;
		shadowOf(q).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertFalse(photo.findViewById(R.id.submit_pic).isShown());
		assertTrue(photo.findViewById(R.id.take_pictures_textview).isShown());
	}

	/** A marked homework opens its report, whose "comment" shows the teacher's words. */
	@Test
	public void markedHomeworkShowsTheTeachersComment() throws Exception {
		signIn();
		handInHomework("h1");
		MainActivity main = mainOnTab(R.id.main_tab_homework);
		tapRow(homework(main), 1);
		Intent report = started(main);
		assertEquals(3, report.getIntExtra("key_practice_report_type", 0));
		PracticeReportActivity r = open(PracticeReportActivity.class, report);
		assertEquals("已全部批改", ((TextView) r.findViewById(R.id.use_time_tv)).getText().toString());
		r.findViewById(R.id.see_comment_tv).performClick();
		final CommentActivity comment = open(CommentActivity.class, started(r));
		waitUntil(() -> "计算准确，注意符号法则，继续保持！".equals(((TextView) comment.findViewById(R.id.comment_text)).getText().toString()));
	}

	/** A pupil in no class is shown recommended classes; tapping one opens its details. */
	@Test
	public void pupilWithoutAClassSeesRecommendedClasses() throws Exception {
		newPupil("1");
		MainActivity main = mainOnTab(R.id.main_tab_homework);
		final ListView recommended = homeworkTab(main).findViewById(R.id.recommend_list);
		waitUntil(() -> screenText(recommended).contains("初一(1)班") && screenText(recommended).contains("初一(2)班"));
		assertFalse(screenText(recommended).contains("高一"));
		tapRow(recommended, 0);
		Intent details = started(main);
		assertEquals(ClassIntroduction.class.getName(), details.getComponent().getClassName());
		assertEquals(details.getStringExtra("class_id").equals("c1") ? "初一(1)班" : "初一(2)班", details.getStringExtra("class_name"));
	}

	/** "Change" on the recommended classes when none is left to recommend shows the empty view and hides the loading dialog. */
	@Test
	public void changingRecommendationsWithNoneLeftHidesTheLoadingDialog() throws Exception {
		newPupil("2");
		MainActivity main = mainOnTab(R.id.main_tab_homework);
		final View tab = homeworkTab(main);
		final ListView recommended = tab.findViewById(R.id.recommend_list);
		waitUntil(() -> screenText(recommended).contains("高一(1)班"));
		tapRow(recommended, 0);
		applyToJoin(open(ClassIntroduction.class, started(main)));
		PkServer.acceptApplications("c3");
		tab.findViewById(R.id.change_image).performClick();
		waitUntil(() -> tab.findViewById(R.id.empty_view).isShown());
		assertFalse(dialog().isShowing());
	}

	/** Searching by class code lists the class with its code; applying in its details leaves the search open (only leaving a class closes it). */
	@Test
	public void classSearchFindsByCodeAndStaysOpenAfterApplying() throws Exception {
		signIn();
		ClassSearchActivity search = open(ClassSearchActivity.class, new Intent());
		((EditText) search.findViewById(R.id.search_content)).setText("100002");
		search.findViewById(R.id.class_search_iv).performClick();
		final ListView found = search.findViewById(R.id.class_search_lv);
		waitUntil(() -> screenText(found).startsWith("初一(2)班\n100002\n"));
		tapRow(found, 0);
		Intent details = started(search);
		assertEquals("c2", details.getStringExtra("class_id"));
		ClassIntroduction joining = open(ClassIntroduction.class, details);
		applyToJoin(joining);
		joining.finish();
		shadowOf(search).receiveResult(details, shadowOf(joining).getResultCode(), shadowOf(joining).getResultIntent());
		assertFalse(search.isFinishing());
	}

	/** Rule: a load-more of the search that fails (no network) gives its page back, so the next one shows that page. */
	@Test
	@SuppressWarnings("unchecked")
	public void classSearchLoadMoreAfterAFailedOneShowsThePage() throws Exception {
		signIn();
		Field stored = Class.forName("com.obletro.pkexam.server.Biz").getDeclaredField("classes");
		stored.setAccessible(true);
		Map<String, JSONObject> classes = (Map<String, JSONObject>) stored.get(null);
		for (int i = 0; i < 20; i++) {
			classes.put("x" + i, ((JSONObject) classes.get("c2").clone()).fluentPut("code", "3000" + i));
		}
		ClassSearchActivity search = open(ClassSearchActivity.class, new Intent());
		((EditText) search.findViewById(R.id.search_content)).setText("李老师");
		search.findViewById(R.id.class_search_iv).performClick();
		final ListView found = search.findViewById(R.id.class_search_lv);
		waitUntil(() -> found.getAdapter().getCount() == 20);
		loadMoreOfflineThenOnline(search::onLoad);
		waitUntil(() -> found.getAdapter().getCount() > 20);
	}

	/** Class details show the teacher; an application waits for the teacher, whose acceptance puts the class in mine; leaving returns RESULT_OK. */
	@Test
	public void classDetailsApplyAndLeave() throws Exception {
		signIn();
		ClassIntroduction details = open(ClassIntroduction.class, classDetails("c2"));
		applyToJoin(details);
		String shown = screenText(details.getWindow().getDecorView());
		assertTrue(shown, shown.contains("李老师") && shown.contains("李老师的英语班。") && shown.contains("联系方式：13900000002"));
		assertFalse(callAsPupil("teacher/classInfo", "class_id", "c2").getBooleanValue("in_class"));
		PkServer.acceptApplications("c2");
		final ClassIntroduction again = open(ClassIntroduction.class, classDetails("c2"));
		final TextView leave = again.findViewById(R.id.class_in);
		waitUntil(() -> "退出班级".equals(leave.getText().toString()));
		leave.performClick();
		dialog().findViewById(R.id.enter).performClick();
		waitUntil(again::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertFalse(callAsPupil("teacher/classInfo", "class_id", "c2").getBooleanValue("in_class"));
	}
}
