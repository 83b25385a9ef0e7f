/*
 * Gives the competition screens one shared SecondTimer, created lazily, so its count and handler
 * are common to every caller.
 */
package com.obletro.pkexam.time;

/**
 * 竞技答题计时(单例)：每题 setCount(0) 后重新计秒
 */
public class CompetitionTimer extends SecondTimer {

	private static CompetitionTimer instance;

	public static synchronized CompetitionTimer getInstance() {
		if (instance == null) {
			instance = new CompetitionTimer();
		}
		return instance;
	}
}
