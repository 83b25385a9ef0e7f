/*
 * Carries one boolean, fixed at construction, for subscribers to read.
 */
package com.obletro.pkexam.eventbus.event;

/** 注册或找回密码完成后，通知登录页清空输入 */
public class EventLoginClean {
	private boolean clean;

	public EventLoginClean(boolean clean) {
		this.clean = clean;
	}

	public boolean isClean() {
		return clean;
	}
}
