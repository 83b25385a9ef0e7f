package com.obletro.pkexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: MyApp and the launcher activity, as a user opens the app. README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void freshInstallShowsTheLoginForm() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		String screen = screenText(c.get().getWindow().getDecorView());
		System.out.println("=== PK Exam: what the launcher shows ===\n" + screen);
		assertTrue(c.get().findViewById(R.id.login_name).isShown());
		assertTrue(c.get().findViewById(R.id.login_bt).isShown());
		assertTrue(c.get().findViewById(R.id.phone_register).isShown());
	}

	@Test
	public void storedLoginGoesOnToMainActivity() {
		signIn();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
