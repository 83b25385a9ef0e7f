/*
 * Carries one page of chat history: the Chat records in data, the string flags isLastPage and
 * isApplication, and the Profile of the other party with its uid and name. Every field is plain
 * state set and read through accessors, and Profile itself implements Serializable.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.Chat;
import java.io.Serializable;
import java.util.List;

/** 聊天记录 */
public class GetchatResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String isLastPage;
	/**
	 * A flag kept as text like isLastPage; nothing here checks its value.
	 */
	private String isApplication;
	/**
	 * Null until set, so a reader must check it before asking for uid or name.
	 */
	private Profile friendProfile;
	private List<Chat> data;

	public String getIsLastPage() {
		return isLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	}

	public String getIsApplication() {
		return isApplication;
	}

	public void setIsApplication(String isApplication) {
		this.isApplication = isApplication;
	}

	public Profile getFriendProfile() {
		return friendProfile;
	}

	public void setFriendProfile(Profile friendProfile) {
		this.friendProfile = friendProfile;
	}

	public List<Chat> getData() {
		return data;
	}

	public void setData(List<Chat> data) {
		this.data = data;
	}

	/** 聊天对象 */
	public static class Profile implements Serializable {
		private static final long serialVersionUID = 1L;
		private String uid;
		private String name;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
