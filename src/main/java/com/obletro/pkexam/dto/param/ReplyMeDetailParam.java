/*
 * Carries tid and replyUid for a reply-detail request next to the inherited token, each stored and
 * returned as given.
 */
package com.obletro.pkexam.dto.param;

/** 评论我的详情 */
public class ReplyMeDetailParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String tid;
	private String replyUid;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getReplyUid() {
		return replyUid;
	}

	public void setReplyUid(String replyUid) {
		this.replyUid = replyUid;
	}
}
