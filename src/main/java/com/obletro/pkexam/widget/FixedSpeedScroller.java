/*
 * Both startScroll overloads drop the requested duration and pass mDuration, 250 ms by default, so
 * swipes and page changes made in code take the same time.
 */
package com.obletro.pkexam.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes mDuration ms (set into ViewPager's mScroller).
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Affects only scrolls started after the call; a scroll already running keeps its duration.
	 */
	public void setmDuration(int duration) {
		mDuration = duration;
	}
}
