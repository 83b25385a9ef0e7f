/*
 * Base class of the three timer singletons. A daemon Timer thread does the counting, and setters
 * are called from other threads. count and pause are volatile so that values set outside the timer
 * thread are seen by it on the next tick.
 */
package com.obletro.pkexam.time;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 每秒计数一次的计时器：不暂停时 count 加 1，并向 handler 发送 what = count 的消息
 */
class SecondTimer {

	private Timer timer;
	private Handler handler;
	private volatile boolean pause;
	private volatile int count;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	/**
	 * 开始计时，已在计时则不变；stopTimer 之后可再次开始
	 */
	public synchronized void startTimer() {
		if (timer != null) {
			return;
		}
		// A daemon thread, so a running timer does not keep the process alive.
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (pause) {
					// A paused tick neither counts nor sends, so time spent paused is not added.
					return;
				}
				count++;
				// The handler is read into a local once, so a setHandler(null) between the check
				// and the send cannot cause a call on null.
				Handler h = handler;
				if (h != null) {
					h.sendEmptyMessage(count);
				}
			}
		}, 1000, 1000);
	}

	/**
	 * 停止计时，计数归零并取消暂停
	 */
	public synchronized void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		count = 0;
		pause = false;
	}
}
