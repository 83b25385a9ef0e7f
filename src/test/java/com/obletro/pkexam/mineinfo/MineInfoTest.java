/*
 * Robolectric tests for MineInfoActivity, checking each change in three places: the screen text,
 * the SPUtils cache and the server copy that serverUser reads. open() signs in, builds the
 * activity and waits until the school row shows the server's answer, so every test starts from
 * loaded data. Edits go through the row's text dialog (edit), the gender popup (pickFemale), or
 * pick, camera and crop intents answered with receiveResult. The controller field lets the phone
 * test pause and resume the same activity after RegisterActivity finishes.
 */
package com.obletro.pkexam.mineinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.asynctask.server.NetServer;
import com.obletro.pkexam.dto.result.UserInfoResult;
import com.obletro.pkexam.main.Steps;
import com.obletro.pkexam.ui.login.RegisterActivity;
import com.obletro.pkexam.ui.mineinfo.MineInfoActivity;
import com.obletro.pkexam.util.NetUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The own profile screen. */
@RunWith(RobolectricTestRunner.class)
public class MineInfoTest extends Steps {

	/**
	 * Kept so phoneChangeOpensRegisterAndShowsNewNumber can resume the activity open() built.
	 */
	private ActivityController<MineInfoActivity> controller;

	/** Opens the profile as MineF does and waits for getUserInfo to be shown. */
	private MineInfoActivity open() throws Exception {
		signIn();
		controller = Robolectric.buildActivity(MineInfoActivity.class).setup();
		final MineInfoActivity a = controller.get();
		// The school text is the signal that the user info answer has been shown.
		waitUntil(() -> "实验中学".equals(text(a, R.id.school_tv)));
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private UserInfoResult serverUser() {
		// Asks the server directly with the signed-in token, bypassing screen and cache, so tests
		// see what was really saved.
		return new NetServer(NetUtils.getBusinessServerUrl(app)).getUserInfo(ParamUtils.getTokenParam(token));
	}

	/** Taps a row that opens the edit dialog, types and confirms. */
	private Dialog edit(MineInfoActivity a, int row, String value) {
		a.findViewById(row).performClick();
		// Assumes the latest dialog is the one this click opened, so an earlier dialog must be
		// dismissed first.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_edit)).setText(value);
		d.findViewById(R.id.enter).performClick();
		// Returned so callers can check whether the dialog stayed open.
		return d;
	}

	private static void waitToast(final String text) throws Exception {
		// Only the latest toast is compared, so a matching toast followed by another one never
		// satisfies the wait.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The profile shows and caches what the server holds. */
	@Test
	public void profileShowsServerData() throws Exception {
		MineInfoActivity a = open();
		assertEquals("小明", text(a, R.id.other_name));
		assertEquals("男", text(a, R.id.sex));
		assertEquals("初一", text(a, R.id.classes_tv));
		assertEquals("13800000001", text(a, R.id.mobile_tv));
		// An empty real name is shown with the not_set string.
		assertEquals(a.getString(R.string.not_set), text(a, R.id.real_name_tv));
		assertEquals("实验中学", SPUtils.get(app, "schoolStr", ""));
		assertEquals("初一", SPUtils.get(app, "gradeStr", ""));
		// The cache holds the code, "1", while the screen shows 男; after genderChange the code is
		// "2" for 女.
		assertEquals("1", SPUtils.get(app, "gender", ""));
	}

	/** Gallery pick, crop (request 3, bitmap in "data"), upload; the avatar URL is stored. */
	@Test
	public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
		MineInfoActivity a = open();
		a.findViewById(R.id.head_photo_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.formalbums).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop must come back under request code 3 and work on the picked URI itself.
		assertEquals(3, crop.requestCode);
		assertEquals(picked, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitToast("修改头像成功!");
		String url = (String) SPUtils.get(app, "UserHead", "");
		// The stored URL must point at the test server's upload path.
		assertTrue(url, url.startsWith("http://127.0.0.1:18080/pkexam/upload/"));
		// The server's small avatar field must hold the same URL as the cache.
		assertEquals(url, serverUser().getSmall());
	}

	/** The camera route asks for a picture file and crops that file. */
	@Test
	public void avatarFromCameraCropsTheTakenFile() throws Exception {
		MineInfoActivity a = open();
		a.findViewById(R.id.head_photo_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is told where to write, so its answer carries no data and the crop takes this
		// file.
		Uri file = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(file, shadowOf(a).getNextStartedActivityForResult().intent.getData());
	}

	/** A new nickname is saved on the server and shown. */
	@Test
	public void nicknameChange() throws Exception {
		MineInfoActivity a = open();
		edit(a, R.id.other_name_layout, "明明");
		waitToast("昵称修改成功");
		assertEquals("明明", text(a, R.id.other_name));
		assertEquals("明明", SPUtils.get(app, "UserAlia", ""));
		assertEquals("明明", serverUser().getMe_alias());
	}

	/** Rules: over 8 characters is refused in the dialog; a nickname taken by another pupil keeps the old one. */
	@Test
	public void nicknameTooLongOrTaken() throws Exception {
		MineInfoActivity a = open();
		// Nine characters, one over the eight-character limit.
		Dialog d = edit(a, R.id.other_name_layout, "一二三四五六七八九");
		assertEquals(a.getString(R.string.nick_name_more_eight), ShadowToast.getTextOfLatestToast());
		// The refusal keeps the dialog open for a new entry.
		assertTrue(d.isShowing());
		// Dismissed so the next edit's getLatestDialog returns the new dialog.
		d.dismiss();
		edit(a, R.id.other_name_layout, "小红");
		// The first toast came from the too-long name, so a second one means the server has
		// answered.
		waitUntil(() -> ShadowToast.shownToastCount() > 1);
		// Any answer other than the success text counts, and screen and cache must keep the old
		// nickname.
		assertNotEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小明", text(a, R.id.other_name));
		assertEquals("小明", SPUtils.get(app, "UserAlia", ""));
	}

	/** The real name is saved on the server and shown. */
	@Test
	public void realNameChange() throws Exception {
		MineInfoActivity a = open();
		edit(a, R.id.real_name, "王小明");
		waitToast("真实名称修改成功");
		assertEquals("王小明", text(a, R.id.real_name_tv));
		assertEquals("王小明", SPUtils.get(app, "user_real_name", ""));
		assertEquals("王小明", serverUser().getMepo_name());
	}

	/** The gender popup sends the new choice; the screen and the server show 女. */
	@Test
	public void genderChange() throws Exception {
		MineInfoActivity a = open();
		a.findViewById(R.id.sex_layout).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView female = (TextView) pop.getContentView().findViewById(R.id.individual_setting_grade_junior);
		assertEquals("女", female.getText().toString());
		female.performClick();
		pop.getContentView().findViewById(R.id.individual_setting_grade_sure).performClick();
		waitToast("修改成功");
		assertEquals("女", text(a, R.id.sex));
		assertEquals("2", SPUtils.get(app, "gender", ""));
		assertEquals("2", serverUser().getMepo_sex());
	}

	/** A gender the server refused is not kept, so picking it again sends it again. */
	@Test
	public void refusedGenderCanBePickedAgain() throws Exception {
		MineInfoActivity a = open();
		// A stored token "x" makes the server refuse the change; the toast must carry the code
		// 12013.
		SPUtils.put(app, "Token", "x");
		pickFemale(a);
		waitToast("12013");
		// The refused choice must not be cached, so the next pick is seen as a change and sent.
		assertEquals("1", SPUtils.get(app, "gender", ""));
		// Restores the real token so the second try succeeds.
		SPUtils.put(app, "Token", token);
		pickFemale(a);
		waitToast("修改成功");
		assertEquals("2", serverUser().getMepo_sex());
	}

	private static void pickFemale(MineInfoActivity a) {
		// In this popup the junior row holds the 女 option, as genderChange asserts.
		a.findViewById(R.id.sex_layout).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.individual_setting_grade_junior).performClick();
		pop.getContentView().findViewById(R.id.individual_setting_grade_sure).performClick();
	}

	/** The phone row opens the register flow in change-phone mode; the new number shows on return. */
	@Test
	public void phoneChangeOpensRegisterAndShowsNewNumber() throws Exception {
		MineInfoActivity a = open();
		a.findViewById(R.id.mobile_layout).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		// The phone row opens registration with register type 3.
		assertEquals(3, next.getIntExtra("key_register_type", 0));
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		verifyMobile(reg, "13900001111");
		setPassword(reg, "123456", "123456");
		waitUntil(reg::isFinishing);
		// The activity only re-reads the number on resume, so no rebuild is needed.
		controller.pause().resume();
		assertEquals("13900001111", text(a, R.id.mobile_tv));
	}
}
