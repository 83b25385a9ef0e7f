/*
 * Holds one chat message, with the ids, the type code and the time all as Strings. showTime is the
 * only non-String field and stays false until a caller sets it.
 */
package com.obletro.pkexam.dto;

import java.io.Serializable;

/** 聊天消息，type："0"申请，"1"消息，"2"已成为好友 */
public class Chat implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	private String uid;
	private String text;
	private String add_time;
	private String avatar;
	private boolean showTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	/**
	 * Compared as a String, so the value is "1", not 1; setType stores any value without checking
	 * it against the three codes.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}
}
