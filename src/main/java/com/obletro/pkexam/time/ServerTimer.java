/*
 * Shares one SecondTimer as a running clock. Callers seed it with setCount and read it with
 * getCount, and it sends messages only if a handler has been set.
 */
package com.obletro.pkexam.time;

/**
 * 服务器时间(单例)：从 setCount 给定的服务器时间起每秒加 1，不发消息
 */
public class ServerTimer extends SecondTimer {

	private static ServerTimer instance;

	public static synchronized ServerTimer getInstance() {
		if (instance == null) {
			instance = new ServerTimer();
		}
		return instance;
	}
}
