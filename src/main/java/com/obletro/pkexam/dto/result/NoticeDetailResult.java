/*
 * Holds one notice's title, publish time and content as three strings, each set and read through
 * plain accessors.
 */
package com.obletro.pkexam.dto.result;

/** 消息详情 */
public class NoticeDetailResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * Raw text; no date parsing happens here.
	 */
	private String publishTime;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
