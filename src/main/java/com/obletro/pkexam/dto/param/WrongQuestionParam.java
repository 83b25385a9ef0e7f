/*
 * Holds uid and rid for a wrong-question detail request next to the inherited token, both
 * unchanged.
 */
package com.obletro.pkexam.dto.param;

/** 错题详情 */
public class WrongQuestionParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String rid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
}
