/*
 * Adds chatId and agree to TokenParam. agree is a String, not a boolean, so it holds any text it
 * is given.
 */
package com.obletro.pkexam.dto.param;

/** 同意好友申请 */
public class AgreeFriendParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String chatId;
	private String agree;

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getAgree() {
		return agree;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}
}
