/*
 * Holds only a String id, which stays null until setId is called.
 */
package com.obletro.pkexam.db.bean;

/** 聊天记录，id为服务器的消息id */
public class ChatBean {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
