/*
 * Carries the fields of a chat-history request on top of the token inherited from TokenParam;
 * chatId, lastId and count are stored and returned unchanged.
 */
package com.obletro.pkexam.dto.param;

/** 获取聊天记录 */
public class GetChatParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String chatId;
	private String lastId;
	private String count;

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
