/*
 * Gives the practice screens one shared SecondTimer, created lazily under a lock.
 */
package com.obletro.pkexam.time;

/**
 * 练习答题计时(单例)：what 为已用秒数
 */
public class PkExamTimer extends SecondTimer {

	private static PkExamTimer instance;

	public static synchronized PkExamTimer getInstance() {
		if (instance == null) {
			instance = new PkExamTimer();
		}
		return instance;
	}
}
