// Plain stand-in for Umeng push (the push service can't run here): keeps the app's handlers; deliver/click hand them a test's message as the service would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

	private static PushAgent instance;
	private final Context context;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public void enable() {
	}

	public void onAppStart() {
	}

	/** A message arrives. */
	public void deliver(UMessage msg) {
		messageHandler.handleMessage(context, msg);
	}

	/** The user taps a message's notification. */
	public void click(UMessage msg) {
		clickHandler.handleMessage(context, msg);
	}
}
