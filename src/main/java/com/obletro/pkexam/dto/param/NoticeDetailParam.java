/*
 * Carries the notice id and type for a notice-detail request along with the inherited token,
 * stored and returned as given.
 */
package com.obletro.pkexam.dto.param;

/** 消息详情 */
public class NoticeDetailParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String noticeId;
	private String type;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
