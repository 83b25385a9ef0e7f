/*
 * Carries the tid of a topic-detail request alongside the inherited token.
 */
package com.obletro.pkexam.dto.param;

/** 话题详情 */
public class WishWallDetailParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String tid;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
