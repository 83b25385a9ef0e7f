/*
 * Wraps Android's CountDownTimer and forwards each tick and the finish to a listener passed in at
 * construction, so callers do not need to subclass it. Starting and cancelling come from
 * CountDownTimer itself.
 */
package com.obletro.pkexam.time;

import android.os.CountDownTimer;

/**
 * 倒计时，回调在创建它的(主)线程上
 */
public class ExamCountDownTimer extends CountDownTimer {

	private final CountDownTimerListener listener;

	/**
	 * 60 秒，每秒回调一次
	 */
	public ExamCountDownTimer(CountDownTimerListener listener) {
		this(60000, 1000, listener);
	}

	/**
	 * Both values are in milliseconds. For example, 60000 and 1000 give roughly 60 ticks before
	 * onFinish.
	 */
	public ExamCountDownTimer(long millisInFuture, long countDownInterval, CountDownTimerListener listener) {
		super(millisInFuture, countDownInterval);
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		listener.onTick(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		listener.onFinish();
	}

	public interface CountDownTimerListener {
		void onTick(long millisUntilFinished);

		void onFinish();
	}
}
