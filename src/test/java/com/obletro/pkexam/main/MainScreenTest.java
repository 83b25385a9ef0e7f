/*
 * Robolectric tests drive MainActivity, started as a signed-in pupil, through the study-level
 * dialog, its four tab fragments, the side drawer list and the links that start other activities.
 * Each link check reads the intent the activity started and asserts its component and extras.
 * Loads finish asynchronously, so tests wait with waitUntil on screen text, drawer rows or the
 * server log (served) rather than asserting at once. The fields controller and main are shared by
 * every helper. openMain (or a test building the activity itself) must set them before shows, in,
 * tab, menu or drawer are called. Fragments are found by their tags "competitionF", "Exam",
 * "homeWorkFragment" and "Mine".
 */
package com.obletro.pkexam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.competition.TotalTopRankInf;
import com.obletro.pkexam.competition.WebSocketActivity;
import com.obletro.pkexam.dialog.StudyIdDialog;
import com.obletro.pkexam.dto.result.MyClassResult;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.SubjectListResult;
import com.obletro.pkexam.homework.ClassSearchActivity;
import com.obletro.pkexam.practice.QuestionActivity;
import com.obletro.pkexam.push.PushListActivity;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.ui.errorcollection.CollectionInf;
import com.obletro.pkexam.ui.errorcollection.ErrorMarkInf;
import com.obletro.pkexam.ui.friend.InvitationFriend;
import com.obletro.pkexam.ui.friend.myfriend.MyFriendActivity;
import com.obletro.pkexam.ui.recommend.InstallDetailActivity;
import com.obletro.pkexam.ui.recommend.RecommendActivity;
import com.obletro.pkexam.ui.setting.IndividualActivity;
import com.obletro.pkexam.ui.setting.ModifyStudyIdActivity;
import com.obletro.pkexam.ui.wishwall.WishWallBoardActivity;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.widget.AnimatedExpandableListView;
import com.pulltorefresh.lib.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, its tabs, drawer and the entries to the other jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends Steps {

	/**
	 * Set only by openMain, so pause/resume and recreate are available just to tests that opened
	 * the screen through it.
	 */
	private ActivityController<MainActivity> controller;
	/**
	 * The activity under test, read by every helper; firstEntryAsksForTheStudyLevel sets it
	 * without a controller.
	 */
	private MainActivity main;

	@Test
	public void firstEntryAsksForTheStudyLevel() throws Exception {
		signIn();
		// Stores a newly added user's token directly, so the activity built next starts as that
		// user.
		SPUtils.put(app, "Token", PkServer.addUser("13800000001", "123456", "小明", "0"));
		// A stored StudyId of "0" is the state in which this test expects the level dialog on
		// start.
		SPUtils.put(app, "StudyId", "0");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Other dialogs may be shown as well, so it is picked by type; get() fails the test if no
		// StudyIdDialog was shown.
		Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof StudyIdDialog).findFirst().get();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.senior_tiger_layout).performClick();
		// Waiting for both the list text and a drawer subject makes sure the reload for the new
		// level has fully arrived.
		waitUntil(() -> shows("集合与函数") && drawer().contains("物理"));
		assertFalse(dialog.isShowing());
		assertEquals("2", SPUtils.get(app, "StudyId", ""));
	}

	@Test
	public void tabsSwitchBetweenTheFourScreens() throws Exception {
		openMain();
		// assertShown checks every fragment, so this also proves the other three are hidden.
		assertShown("competitionF");
		tab(R.id.main_tab_exam);
		assertShown("Exam");
		waitUntil(() -> shows("有理数的运算"));
		tab(R.id.main_tab_homework);
		assertShown("homeWorkFragment");
		// On the homework tab the drawer holds classes, not subjects; drawer() ends each name with
		// a space.
		waitUntil(() -> drawer().equals("初一(1)班 "));
		tab(R.id.main_tab_mine);
		assertShown("Mine");
		tab(R.id.main_tab_competition);
		assertShown("competitionF");
		// Back on the competition tab the drawer lists subjects again; here row 1 is 数学 and row 2
		// is 英语.
		assertEquals("数学 英语 ", drawer());
	}

	@Test
	public void pickingASubjectReloadsTheCompetitionList() throws Exception {
		openMain();
		in("competitionF", R.id.filter_subject).performClick();
		// Row 0 is the drawer header, so row 2 picks 英语, the second subject in "数学 英语 ".
		clickRow(menu(), 2);
		waitUntil(() -> shows("基础语法"));
		assertEquals("英语", competitionTitle());
		// The old subject's points must be gone, not merely joined by the new ones.
		assertFalse(shows("有理数与方程"));
	}

	// A new study level, then a subject on the new level
	@Test
	public void levelChangedLaterReloadsTheMainScreen() throws Exception {
		openMain();
		main.findViewById(R.id.modify_studyid_text).performClick();
		// Consumes the intent the row started, so it can be fed into a real ModifyStudyIdActivity.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ModifyStudyIdActivity.class.getName(), next.getComponent().getClassName());
		final ModifyStudyIdActivity level = Robolectric.buildActivity(ModifyStudyIdActivity.class, next).setup().get();
		level.findViewById(R.id.senior_school_layout).performClick();
		waitUntil(level::isFinishing);
		// The main screen is only paused and resumed, not rebuilt, so the new level must be picked
		// up on resume.
		controller.pause().resume();
		waitUntil(() -> shows("集合与函数") && drawer().contains("物理"));
		// Subject row 2 now belongs to the new level's drawer, so its list differs from the 英语
		// list of the earlier test.
		in("competitionF", R.id.filter_subject).performClick();
		clickRow(menu(), 2);
		waitUntil(() -> shows("力学基础"));
	}

	// On the practice tab: a study-level reload there leaves the practice subjects in the drawer
	@Test
	public void levelReloadOnPracticeTabKeepsItsSubjectsInTheDrawer() throws Exception {
		openMain();
		in("competitionF", R.id.filter_subject).performClick();
		clickRow(menu(), 2);
		waitUntil(() -> shows("基础语法"));
		tab(R.id.main_tab_exam);
		// The flag is set directly instead of going through ModifyStudyIdActivity, and the resume
		// below sees it.
		SPUtils.put(app, "is_modify_studyid", true);
		controller.pause().resume();
		settle();
		// Both casts fail if the drawer holds classes; the two isSelect values pin the selection
		// state of rows 1 and 2 after the reload.
		assertEquals("1", ((SubjectListResult.Subject) menu().getItemAtPosition(1)).getIsSelect());
		assertEquals("2", ((SubjectListResult.Subject) menu().getItemAtPosition(2)).getIsSelect());
	}

	// After a rotation: the recreated screen takes back its four tabs instead of adding four more
	@Test
	public void recreatedMainScreenKeepsFourTabs() throws Exception {
		openMain();
		settle(); // the first screen's requests are answered before it goes
		// Destroys the activity and builds a new one whose fragment manager restores the saved
		// fragments.
		main = controller.recreate().get();
		// Runs the posted fragment work, so the count below includes restored fragments as well as
		// any newly added ones.
		shadowOf(Looper.getMainLooper()).idle();
		// Adding fresh tab fragments on top of the restored ones would give 8 here.
		assertEquals(4, main.getSupportFragmentManager().getFragments().size());
	}

	// A section title does nothing, a knowledge point opens its practice set
	@Test
	public void knowledgePointOpensItsPracticeSet() throws Exception {
		openMain();
		tab(R.id.main_tab_exam);
		waitUntil(() -> shows("有理数的运算"));
		ListView list = ((PullToRefreshListView) in("Exam", R.id.exercise_listview)).getRefreshableView();
		// Row 1 is a section title and must start nothing, checked after the looper has run.
		clickRow(list, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		clickRow(list, 2);
		// nextStarted waits, since the start may only follow a load of the question list.
		Intent question = nextStarted(main);
		assertEquals(QuestionActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("1111", question.getStringExtra("key_typeId"));
		assertEquals("有理数与方程", question.getStringExtra("key_large_type_name"));
		assertEquals(10, question.getIntExtra("key_operation", 0));
		assertEquals(5, ((PracticeExamResult) question.getSerializableExtra("key_practice_examResult")).getQuestionList().size());
		// The point's name is also cached in SPUtils, apart from the intent extras.
		assertEquals("有理数的运算", SPUtils.get(app, "key_type_name", ""));
	}

	// A point of the competition list opens the arena; the rank link opens the ranking
	@Test
	public void competitionPointOpensTheArena() throws Exception {
		openMain();
		AnimatedExpandableListView list = (AnimatedExpandableListView) in("competitionF", R.id.competation_lv);
		// Group 0 is expanded first, so flat position 2 lands on one of its points rather than on
		// a group.
		list.expandGroup(0);
		list.performItemClick(null, 2, 0);
		Intent arena = shadowOf(main).getNextStartedActivity();
		assertEquals(WebSocketActivity.class.getName(), arena.getComponent().getClassName());
		assertEquals("1112", arena.getStringExtra("key_typeId"));
		in("competitionF", R.id.competation_toplevel).performClick();
		assertEquals(TotalTopRankInf.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// The homework tab shows the checked class's homework
	@Test
	public void homeworkTabShowsTheClassHomework() throws Exception {
		openMain();
		tab(R.id.main_tab_homework);
		waitUntil(() -> shows("有理数运算练习"));
		// The class detail layout, not the recommendation layout, is shown for a pupil with a
		// class.
		assertTrue(in("homeWorkFragment", R.id.class_detail_layout).isShown());
	}

	// A pupil in no class gets recommended classes and the class search
	@Test
	public void pupilWithoutClassIsOfferedClasses() throws Exception {
		signIn();
		// The token is replaced after signIn, and openMain does not sign in again because token is
		// already set, so the screen starts as this pupil.
		SPUtils.put(app, "Token", PkServer.addUser("13800000007", "123456", "小刚", "1"));
		openMain();
		tab(R.id.main_tab_homework);
		waitUntil(() -> shows("初一(2)班"));
		// With no class the recommendation layout is shown; its add link starts the class search.
		assertTrue(in("homeWorkFragment", R.id.recommend_layout).isShown());
		in("homeWorkFragment", R.id.add_class).performClick();
		assertEquals(ClassSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalCentreShowsThePupilAndOpensItsEntries() throws Exception {
		openMain();
		tab(R.id.main_tab_mine);
		waitUntil(() -> shows("小明") && shows("学童"));
		// Each pair holds a view id in the Mine fragment and the activity class its click must
		// start.
		Object[][] entries = { { R.id.individual_center_item_wrongbook, ErrorMarkInf.class },
				{ R.id.individual_center_item_collect, CollectionInf.class }, { R.id.individual_center_item_friend, InvitationFriend.class },
				{ R.id.individual_center_item_my_friend, MyFriendActivity.class }, { R.id.individual_center_item_love, WishWallBoardActivity.class },
				{ R.id.individual_center_item_setting, IndividualActivity.class }, { R.id.individual_center_message, PushListActivity.class },
				{ R.id.individual_center_item_recommend, RecommendActivity.class } };
		// getNextStartedActivity consumes the intent, so each assertion sees only the start caused
		// by its own click.
		for (Object[] entry : entries) {
			in("Mine", (Integer) entry[0]).performClick();
			assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void coverBackgroundIsCroppedAndUploaded() throws Exception {
		openMain();
		tab(R.id.main_tab_mine);
		in("Mine", R.id.user_background_layout).performClick();
		// The dialog's formalbums button starts a gallery pick for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.formalbums).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Feeds a picked image URI back as the gallery answer, which must start the crop.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop is asked for an output width of 300.
		assertEquals(300, crop.getIntExtra("outputX", 0));
		// The cropped bitmap comes back in the "data" extra, here 300 by 150.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888)));
		// Passes once the server log holds a successful customBackground call, i.e. the upload
		// happened.
		waitUntil(() -> served("Member/customBackground"));
	}

	// A cancelled cover photo starts no crop
	@Test
	public void cancelledCoverPhotoIsNotCropped() throws Exception {
		openMain();
		tab(R.id.main_tab_mine);
		in("Mine", R.id.user_background_layout).performClick();
		// In this dialog the enter button starts the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// Null means no activity was started for a result after the cancel.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void recommendedAppOpensItsDetail() throws Exception {
		signIn();
		// The app list is opened on its own, not through the Mine tab.
		final RecommendActivity apps = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		waitUntil(() -> screenText(apps.getWindow().getDecorView()).contains("单词记忆"));
		clickRow(((PullToRefreshListView) apps.findViewById(R.id.individual_recommend_lv)).getRefreshableView(), 1);
		Intent detail = nextStarted(apps);
		assertEquals("口算练习", detail.getStringExtra("appName"));
		// Only the path end is checked, since the server address in front comes from the test
		// setup.
		assertTrue(detail.getStringExtra("strAddr").endsWith("/pkexam/page/app1"));
		// The tap is also reported to the server through appClick.
		waitUntil(() -> served("Member/appClick"));
		InstallDetailActivity page = Robolectric.buildActivity(InstallDetailActivity.class, detail).setup().get();
		assertEquals("口算练习", ((TextView) page.findViewById(R.id.navigation_title_tv)).getText().toString());
		// The detail page titles itself with appName and loads strAddr unchanged into its WebView.
		assertEquals(detail.getStringExtra("strAddr"), shadowOf((WebView) page.findViewById(R.id.install_detail_wv)).getLastLoadedUrl());
	}

	private void openMain() throws Exception {
		// Signs in only while no token is held, so a token a test stored beforehand is kept.
		if (token == null) {
			signIn();
		}
		// setup() runs create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// the start loads run one after another: the competition subjects (the 4th) set this title
		waitUntil(() -> shows("有理数与方程") && "数学".equals(competitionTitle()));
	}

	private String competitionTitle() {
		// Fails with a NullPointerException if competitionF has no view yet.
		return ((TextView) in("competitionF", R.id.competion_title)).getText().toString();
	}

	private boolean shows(String text) {
		// Matches substrings anywhere in the window's text, so a hidden tab's text may count too.
		return screenText(main.getWindow().getDecorView()).contains(text);
	}

	private void tab(int id) {
		main.findViewById(id).performClick();
		// Runs the fragment transaction the click posted, so visibility is settled when the call
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View in(String fragment, int id) {
		// The tag must name an added fragment that has a view; otherwise a NullPointerException
		// follows.
		return main.getSupportFragmentManager().findFragmentByTag(fragment).getView().findViewById(id);
	}

	private void assertShown(String tag) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// A fragment must be visible exactly when its tag is the given one; an untagged
			// fragment must be hidden, and its tag is the failure message.
			assertEquals(f.getTag(), tag.equals(f.getTag()), f.isVisible());
		}
	}

	private ListView menu() {
		return (ListView) main.findViewById(R.id.menu_listView);
	}

	/** The names the drawer lists (subjects or classes), after its header. */
	private String drawer() {
		StringBuilder sb = new StringBuilder();
		// Starts at 1 to skip the header; any row that is not a Subject is cast to Classes and
		// fails if it is neither.
		for (int i = 1; i < menu().getCount(); i++) {
			Object row = menu().getItemAtPosition(i);
			sb.append(row instanceof SubjectListResult.Subject ? ((SubjectListResult.Subject) row).getSubjectName()
					: ((MyClassResult.Classes) row).getClass_name()).append(' ');
		}
		return sb.toString();
	}
}
