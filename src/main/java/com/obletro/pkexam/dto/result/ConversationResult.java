/*
 * Wraps one page of conversations: isLastPage marks the end of paging, and data lists Conversation
 * entries, each with id, name, text, avatar, last_time and type, all as Strings.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 会话列表，isLastPage为"0"表示最后一页 */
public class ConversationResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text, so the last-page test is a String comparison; null means the flag was never
	 * set.
	 */
	private String isLastPage;
	private List<Conversation> data;

	public String getIsLastPage() {
		return isLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	}

	public List<Conversation> getData() {
		return data;
	}

	public void setData(List<Conversation> data) {
		this.data = data;
	}

	/** 会话，type为"0"表示待处理的好友申请，"-1"表示已忽略，"1"表示好友 */
	public static class Conversation implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String text;
		private String avatar;
		private String last_time;
		private String type;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getLast_time() {
			return last_time;
		}

		public void setLast_time(String last_time) {
			this.last_time = last_time;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
