/*
 * Adds uid, qid and rid to TokenParam, the same three Strings as CancelCollectionParam in a
 * different order; each stays null until set.
 */
package com.obletro.pkexam.dto.param;

/** 删除错题 */
public class DeleteWrongQuestionParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String qid;
	private String rid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}
}
