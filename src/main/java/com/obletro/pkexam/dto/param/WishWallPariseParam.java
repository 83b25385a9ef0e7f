/*
 * Carries uid and tid for a topic-like request next to the inherited token, both passed through
 * unchanged.
 */
package com.obletro.pkexam.dto.param;

/** 话题点赞 */
public class WishWallPariseParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String tid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
