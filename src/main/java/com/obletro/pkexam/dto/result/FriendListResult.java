/*
 * Wraps a friend-list response whose data is a list of Friend entries, each holding uid, name and
 * avatar Strings, with resCode inherited from BaseDTO.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 好友列表 */
public class FriendListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private List<Friend> data;

	public List<Friend> getData() {
		return data;
	}

	public void setData(List<Friend> data) {
		this.data = data;
	}

	/**
	 * Static nested and separately Serializable, since it does not extend BaseDTO and so carries
	 * no resCode of its own.
	 */
	public static class Friend implements Serializable {
		private static final long serialVersionUID = 1L;
		private String uid;
		private String name;
		private String avatar;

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

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}
}
