package com.obletro.pkexam.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.R;
import com.obletro.pkexam.server.PkServer;

/** Steps the job tests share: typing, tapping a list row, the next screen, the mobile and password steps, a served call. */
public abstract class Steps extends AppTest {

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void clickRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** Waits for the activity to start another one and returns its intent. */
	protected static Intent nextStarted(final Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** RegisterF1 takes the number, RegisterF2 the code the server sent, then RegisterF3 shows. */
	protected static void verifyMobile(final Activity reg, String mobile) throws Exception {
		type(reg, R.id.register_phone, mobile);
		reg.findViewById(R.id.register_bt).performClick();
		waitUntil(() -> reg.findViewById(R.id.register_yzm) != null);
		type(reg, R.id.register_yzm, PkServer.lastCode(mobile));
		reg.findViewById(R.id.register_bt).performClick();
		waitUntil(() -> reg.findViewById(R.id.register_password) != null);
	}

	protected static void setPassword(Activity reg, String pass, String again) {
		type(reg, R.id.register_password, pass);
		type(reg, R.id.register_password_re, again);
		reg.findViewById(R.id.register_bt).performClick();
	}

	/** Whether the server has answered this call ("Member/getApps") with success. */
	protected static boolean served(String call) {
		for (String line : PkServer.logs()) {
			if (line.contains(" " + call + " [") && line.endsWith("-> 10000")) {
				return true;
			}
		}
		return false;
	}
}
