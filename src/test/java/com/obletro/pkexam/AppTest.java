package com.obletro.pkexam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.util.SDCardUtils;
import com.obletro.pkexam.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What every job test shares: the server stand-in, a signed-in pupil, and waiting for replies. */
public abstract class AppTest {

	protected Context app;
	protected String token;
	/** With signInBoth: 小红, the second seeded pupil, who acts through call(). */
	protected String red, redId, meId;

	@Before
	public void startServer() throws Exception {
		PkServer.start();
		PkServer.reset();
		app = RuntimeEnvironment.getApplication();
		// A fresh install: no local database left by an earlier test or run (SDPATH is on the host here)
		File[] dbs = new File(SDCardUtils.SDPATH, "XDB").listFiles();
		for (int i = 0; dbs != null && i < dbs.length; i++) {
			dbs[i].delete();
		}
	}

	/** Lets the requests still in flight answer within this test, not in the next one. */
	@After
	public void settle() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(15, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A load-more without network, which says so, then one with it. */
	protected void loadMoreOfflineThenOnline(Runnable load) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		load.run();
		waitUntil(() -> app.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		shadowOf(cm).setActiveNetworkInfo(on);
		load.run();
	}

	/** Posts form fields to the server as the app does (as another user, or to set up data), and returns its reply. */
	protected static JSONObject call(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/pkexam/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** A pupil the server knows, stored as a login would store it. */
	protected void signIn() {
		token = PkServer.addUser("13800000001", "123456", "小明", "1");
		SPUtils.put(app, "Token", token);
		SPUtils.put(app, "UserId", PkServer.userId(token));
		SPUtils.put(app, "UserName", "13800000001");
		SPUtils.put(app, "PassWord", "123456");
		SPUtils.put(app, "Phone", "13800000001");
		SPUtils.put(app, "UserAlia", "小明");
		SPUtils.put(app, "StudyId", "1");
		SPUtils.put(app, "LoginSuccess", true);
		SPUtils.put(app, "login_type", 0);
	}

	/** 小明 signed in on this device, and 小红 signed in on the server. */
	protected void signInBoth() {
		signIn();
		meId = PkServer.userId(token);
		red = PkServer.addUser("13800000002", "123456", "小红", "2");
		redId = PkServer.userId(red);
	}

	/** Runs the main looper until the condition holds (a reply from the server has been shown). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for the screen");
	}

	/** All the text a view tree shows, one line per visible TextView. */
	public static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String kind = view.isClickable() ? "[" + view.getClass().getSimpleName() + "] " : "";
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				sb.append(kind).append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
