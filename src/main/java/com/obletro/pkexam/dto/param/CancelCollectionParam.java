/*
 * Adds qid, rid and uid to TokenParam, all Strings held as given. The setters do no checks, so a
 * missing value stays null.
 */
package com.obletro.pkexam.dto.param;

/** 取消收藏 */
public class CancelCollectionParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String qid;
	private String rid;
	private String uid;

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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
