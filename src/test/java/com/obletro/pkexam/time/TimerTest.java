package com.obletro.pkexam.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletro.pkexam.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 1 Hz clocks the competition and practice screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest extends AppTest {

	// Rule: the question clocks tick what=elapsed s, hold while paused, count from 1 again after stop and start; the server clock counts on from the time given, once however often started.
	@Test
	public void clocksTickPauseStopAndStartAgain() throws Exception {
		final List<Integer> ticks = new ArrayList<Integer>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ticks.add(msg.what);
			}
		};
		long t0 = System.currentTimeMillis();
		ServerTimer server = ServerTimer.getInstance();
		server.setCount(1000);
		server.startTimer();
		server.startTimer();
		SecondTimer[] clocks = { CompetitionTimer.getInstance(), PkExamTimer.getInstance() };
		for (SecondTimer c : clocks) {
			c.setHandler(h);
			c.setCount(0);
			c.startTimer();
		}
		waitUntil(() -> ticks.size() == 2);
		for (SecondTimer c : clocks) {
			c.setPause(true);
		}
		Thread.sleep(1500);
		waitUntil(() -> true);
		assertEquals(Arrays.asList(1, 1), ticks);
		for (SecondTimer c : clocks) {
			assertEquals(1, c.getCount());
			c.stopTimer();
			c.startTimer();
		}
		waitUntil(() -> ticks.size() == 4);
		assertEquals(Arrays.asList(1, 1, 1, 1), ticks);
		long expected = 1000 + (System.currentTimeMillis() - t0) / 1000;
		assertTrue(server.getCount() + " for " + expected, Math.abs(server.getCount() - expected) <= 1);
		for (SecondTimer c : new SecondTimer[] { server, clocks[0], clocks[1] }) {
			c.stopTimer();
		}
	}
}
