/*
 * Carries a single uid field alongside the inherited token, stored and returned as given.
 */
package com.obletro.pkexam.dto.param;

/** 错题/收藏列表，对手信息 */
public class WrongListParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
