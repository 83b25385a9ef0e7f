/*
 * Returns the chatId of a started chat alongside the inherited resCode.
 */
package com.obletro.pkexam.dto.result;

/** 发起聊天 */
public class BootChatResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String chatId;

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
}
