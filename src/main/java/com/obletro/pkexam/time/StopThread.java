/*
 * Sleeps on its own thread for the given seconds, then sends the prepared message to the handler.
 * Interrupting the thread during the sleep drops the message.
 */
package com.obletro.pkexam.time;

import android.os.Handler;
import android.os.Message;

/**
 * 等待给定秒数后把消息发给 handler
 */
public class StopThread extends Thread {

	private final Handler handler;
	private final float seconds;
	private final Message msg;

	public StopThread(Handler handler, float seconds, Message msg) {
		this.handler = handler;
		this.seconds = seconds;
		this.msg = msg;
	}

	@Override
	public void run() {
		try {
			// Fractional seconds are allowed: 1.5 becomes 1500 ms, and the cast drops any
			// remainder below one millisecond.
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			return;
		}
		handler.sendMessage(msg);
	}
}
