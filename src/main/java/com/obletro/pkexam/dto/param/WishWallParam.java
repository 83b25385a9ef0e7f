/*
 * Holds tid, pid, uid, content and byreid for submitting a comment, together with the inherited
 * token.
 */
package com.obletro.pkexam.dto.param;

/** 提交评论 */
public class WishWallParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String tid;
	private String pid;
	private String uid;
	private String content;
	/**
	 * Like every field in this class, byreid is a String that stays null unless its setter is
	 * called.
	 */
	private String byreid;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getByreid() {
		return byreid;
	}

	public void setByreid(String byreid) {
		this.byreid = byreid;
	}
}
