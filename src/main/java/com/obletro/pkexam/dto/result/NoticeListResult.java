/*
 * Carries one page of notices: a last-page flag, the unread counts in an UnRead holder, and the
 * notices as NoticeList items. UnRead keeps separate system, person and broadcast counts; each
 * NoticeList item keeps id, title, digest, avatar, publish time and read time. All values are
 * strings, and the list is typed as ArrayList rather than List, so setNoticeList accepts only an
 * ArrayList.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.ArrayList;

/** 消息列表 */
public class NoticeListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String lastPage;
	/**
	 * Null until set, so a reader must check it before reading any count.
	 */
	private UnRead unRead;
	private ArrayList<NoticeList> noticeList;

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public UnRead getUnRead() {
		return unRead;
	}

	public void setUnRead(UnRead unRead) {
		this.unRead = unRead;
	}

	public ArrayList<NoticeList> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(ArrayList<NoticeList> noticeList) {
		this.noticeList = noticeList;
	}

	/** 各类未读数 */
	public static class UnRead implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Counts are strings; parse each one before adding them up for a total.
		 */
		private String system;
		private String person;
		private String broadcast;

		public String getSystem() {
			return system;
		}

		public void setSystem(String system) {
			this.system = system;
		}

		public String getPerson() {
			return person;
		}

		public void setPerson(String person) {
			this.person = person;
		}

		public String getBroadcast() {
			return broadcast;
		}

		public void setBroadcast(String broadcast) {
			this.broadcast = broadcast;
		}
	}

	/** 消息，readTime为"0"表示未读 */
	public static class NoticeList implements Serializable {
		private static final long serialVersionUID = 1L;
		private String noticeId;
		private String title;
		private String digest;
		private String avatar;
		private String publishTime;
		/**
		 * Compared as text against the unread marker, so it must stay a string.
		 */
		private String readTime;

		public String getNoticeId() {
			return noticeId;
		}

		public void setNoticeId(String noticeId) {
			this.noticeId = noticeId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDigest() {
			return digest;
		}

		public void setDigest(String digest) {
			this.digest = digest;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}

		public String getReadTime() {
			return readTime;
		}

		public void setReadTime(String readTime) {
			this.readTime = readTime;
		}
	}
}
