/*
 * Carries uid, ctid and crid for liking a comment, alongside the inherited token; all three are
 * Strings that are set and read back unchanged.
 */
package com.obletro.pkexam.dto.param;

/** 评论点赞 */
public class WishwallPariseReplyParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String ctid;
	private String crid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getCrid() {
		return crid;
	}

	public void setCrid(String crid) {
		this.crid = crid;
	}
}
