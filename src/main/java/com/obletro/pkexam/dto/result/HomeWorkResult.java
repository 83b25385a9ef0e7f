/*
 * Carries one page of class homework: the HomeWork items in data, string counters for unfinished
 * work and unread marks, and a last-page flag. Each HomeWork holds its id, name, class name, add
 * and expiry times, and the finish and ismark status codes, all as strings. Nothing here parses or
 * checks those values, so callers compare them as text.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 班级作业列表 */
public class HomeWorkResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String isLastPage;
	/**
	 * A count kept as text; parse it before doing any arithmetic with it.
	 */
	private String unfinishWork;
	private String unreadMark;
	private List<HomeWork> data;

	public String getIsLastPage() {
		return isLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	}

	public String getUnfinishWork() {
		return unfinishWork;
	}

	public void setUnfinishWork(String unfinishWork) {
		this.unfinishWork = unfinishWork;
	}

	public String getUnreadMark() {
		return unreadMark;
	}

	public void setUnreadMark(String unreadMark) {
		this.unreadMark = unreadMark;
	}

	public List<HomeWork> getData() {
		return data;
	}

	public void setData(List<HomeWork> data) {
		this.data = data;
	}

	/** 作业，finish为"2"表示已提交，ismark为"1"表示已批改 */
	public static class HomeWork implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String class_name;
		/**
		 * Times stay raw strings; their format is whatever the code that fills them supplies.
		 */
		private String add_time;
		private String expiration_time;
		/**
		 * Status codes stay strings, so compare them with equals, not ==.
		 */
		private String finish;
		private String ismark;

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

		public String getClass_name() {
			return class_name;
		}

		public void setClass_name(String class_name) {
			this.class_name = class_name;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getExpiration_time() {
			return expiration_time;
		}

		public void setExpiration_time(String expiration_time) {
			this.expiration_time = expiration_time;
		}

		public String getFinish() {
			return finish;
		}

		public void setFinish(String finish) {
			this.finish = finish;
		}

		public String getIsmark() {
			return ismark;
		}

		public void setIsmark(String ismark) {
			this.ismark = ismark;
		}
	}
}
