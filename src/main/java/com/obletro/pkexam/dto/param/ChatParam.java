/*
 * Extends TokenParam with uid, chatId, usePush and msg. usePush is a String rather than a boolean,
 * so the flag is whatever text is set; all four stay null until their setters run.
 */
package com.obletro.pkexam.dto.param;

/** 发送聊天 */
public class ChatParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String chatId;
	private String usePush;
	private String msg;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getUsePush() {
		return usePush;
	}

	public void setUsePush(String usePush) {
		this.usePush = usePush;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
