/*
 * Adds uid and msg, both Strings, to what TokenParam already holds; neither is checked or trimmed
 * when set.
 */
package com.obletro.pkexam.dto.param;

/** 添加好友 */
public class AddFriendParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String msg;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
