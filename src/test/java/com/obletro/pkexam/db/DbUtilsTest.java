/*
 * Checks that opening MainActivity after sign-in creates a per-phone xUtils database file under
 * SDPATH/XDB, and that the three DB helper singletons write one row per key. When a key repeats,
 * insertRecord still returns true and the later write replaces the earlier one. The bean builders
 * set only key fields and a title. Every key carries a nanoTime prefix, so rows left in the same
 * file by earlier runs can't collide.
 */
package com.obletro.pkexam.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.db.sqlite.Selector;
import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.db.bean.ChatBean;
import com.obletro.pkexam.db.bean.PracticeBean;
import com.obletro.pkexam.db.bean.WishWallBean;
import com.obletro.pkexam.db.util.ChatDBUtils;
import com.obletro.pkexam.db.util.PracticeDBUtils;
import com.obletro.pkexam.db.util.WishWallDBUtils;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.util.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest extends AppTest {

	private static WishWallBean theme(String pk, String board, String title) {
		WishWallBean b = new WishWallBean();
		b.setPk_ct(pk);
		b.setComm_id(board);
		b.setCt_title(title);
		return b;
	}

	private static PracticeBean answered(String exam, String question) {
		PracticeBean b = new PracticeBean();
		b.setExamId(exam);
		b.setQuestionId(question);
		return b;
	}

	private static ChatBean chat(String id) {
		ChatBean b = new ChatBean();
		b.setId(id);
		return b;
	}

	/** The database opened at start (a file per phone) keeps one row per key: themes by pk_ct, practice by exam and question, chats by id. */
	@Test
	public void localTablesKeepOneRowPerKey() throws Exception {
		signIn();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The file is named after the signed-in phone number and exists only once MainActivity has
		// been set up.
		assertTrue(new File(SDCardUtils.SDPATH + "XDB/13800000001_xdb.db").exists());
		String run = String.valueOf(System.nanoTime());
		WishWallDBUtils wall = WishWallDBUtils.getInstance(app);
		assertTrue(wall.insertRecord(theme(run + "a", run, "期末考进前十")));
		assertTrue(wall.insertRecord(theme(run + "a", run, "期末考进前五")));
		assertTrue(wall.insertRecord(theme(run + "b", run + "x", "学习方法")));
		// The first two themes share a pk, so the second replaces the first; the third has another
		// board, so querying this board returns 1 row with the later title.
		assertEquals(1, wall.queryAll(run).size());
		assertEquals("期末考进前五", wall.queryAll(run).get(0).getCt_title());
		assertEquals(run + "x", wall.queryARecord(run + "b").getComm_id());
		PracticeDBUtils practice = PracticeDBUtils.getInstance(app);
		for (String q : new String[] { "101", "101", "102" }) {
			assertTrue(practice.insertRecord(answered(run, q)));
		}
		// Question 101 is inserted twice and 102 once, which leaves 2 rows for this exam.
		assertEquals(2, MyApp.xDb.findAll(Selector.from(PracticeBean.class).where("examId", "=", run)).size());
		assertNull(practice.queryARecord(run, "103"));
		ChatDBUtils chats = ChatDBUtils.getInstance(app);
		// Chat ids carry no board filter, so the count is taken relative to rows already present.
		int before = chats.queryAll().size();
		for (String id : new String[] { run, run, run + "2" }) {
			assertTrue(chats.insertRecord(chat(id)));
		}
		// Two inserts share an id, so three inserts add 2 rows.
		assertEquals(before + 2, chats.queryAll().size());
		assertEquals(run, chats.queryARecord(run).getId());
	}
}
