/*
 * Adds one String, chatId, to the fields of TokenParam; it stays null until setChatId runs.
 */
package com.obletro.pkexam.dto.param;

/** 好友申请信息 */
public class GetAgreeMsgParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String chatId;

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
}
