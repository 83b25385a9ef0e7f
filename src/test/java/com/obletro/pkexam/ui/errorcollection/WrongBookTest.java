/*
 * Exercises the wrong-answer book and the collection screens: both list chapters with their points
 * and counts, and a point opens QuestionActivity in the mode each screen chooses. Question data
 * comes from a practice run through the Screens helpers. A deletion made on the question screen is
 * checked back on the list after a pause and resume, which is when the list reloads.
 */
package com.obletro.pkexam.ui.errorcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obletro.pkexam.R;
import com.obletro.pkexam.practice.QuestionActivity;
import com.obletro.pkexam.practice.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WrongBookTest extends Screens {

	private static String screen(ActivityController<?> c) {
		// The whole window's text, so rows can be matched as newline-joined lines.
		return screenText(c.get().getWindow().getDecorView());
	}

	/** Opens the first point of the first chapter of the book (or collection) once its rows have arrived. */
	private static Intent openFirstPoint(final ActivityController<?> c, int listId, final String count) throws Exception {
		// Matching the full chapter, point and count text waits for the right count, not merely
		// for rows to arrive.
		waitUntil(() -> screen(c).contains("有理数与方程\n有理数的运算\n" + count));
		// Row 0 is the chapter line, so row 1 is its first point.
		tapRow(c.get().findViewById(listId), 1);
		return started(c.get());
	}

	/** Wrong answers gather by chapter and point; a point opens its questions (mode 40), and a deletion shows on return. */
	@Test
	public void wrongBookGroupsMistakesAndDeletesOne() throws Exception {
		signIn();
		// This practice run leaves the five wrong answers the book counts below.
		practise("1111", false);
		ActivityController<ErrorMarkInf> book = Robolectric.buildActivity(ErrorMarkInf.class, new Intent().putExtra("id", "")).setup();
		Intent wrong = openFirstPoint(book, R.id.error_mark_elv, "错题数\n5");
		assertEquals(40, wrong.getIntExtra("key_operation", 0));
		assertEquals("1111", wrong.getStringExtra("key_typeId"));
		assertEquals("有理数与方程", wrong.getStringExtra("key_large_type_name"));
		QuestionActivity q = open(QuestionActivity.class, wrong);
		final ViewPager pager = q.findViewById(R.id.viewpager);
		// One page per wrong answer under the point.
		assertEquals(5, pager.getAdapter().getCount());
		assertTrue(q.findViewById(R.id.collect_imageview).isShown());
		q.findViewById(R.id.delete_imageview).performClick();
		// The deleted question leaves the pager at once, before the book is checked.
		waitUntil(() -> pager.getAdapter().getCount() == 4);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The book reloads its counts when resumed, so the deletion shows as 4.
		book.pause().resume();
		waitUntil(() -> screen(book).contains("有理数与方程\n有理数的运算\n错题数\n4"));
	}

	/** A question collected while practising shows in the collection (mode 30); uncollecting the last leaves the empty page under its title. */
	@Test
	public void collectedQuestionOpensAndUncollects() throws Exception {
		signIn();
		Intent set = practiceSet();
		open(QuestionActivity.class, set).findViewById(R.id.favorite_tv).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		ActivityController<CollectionInf> collection = Robolectric.buildActivity(CollectionInf.class).setup();
		Intent collected = openFirstPoint(collection, R.id.collection_elv, "收藏数\n1");
		assertEquals(30, collected.getIntExtra("key_operation", 0));
		QuestionActivity q = open(QuestionActivity.class, collected);
		View page = page(q, 0);
		// The collected question is the one from the first page of the practice set.
		assertEquals(questions(set).get(0).getId(), questions(collected).get(0).getId());
		// In collection mode the explanation shows without answering.
		assertTrue(page.findViewById(R.id.parse_layout).isShown());
		q.findViewById(R.id.delete_imageview).performClick();
		// Deleting the only collected question closes the question screen.
		waitUntil(q::isFinishing);
		collection.pause().resume();
		waitUntil(() -> screen(collection).contains("这里什么都没有"));
		// Only the title and the empty-state text are left on the screen.
		assertEquals("我的收藏\n这里什么都没有\n", screen(collection));
	}
}
