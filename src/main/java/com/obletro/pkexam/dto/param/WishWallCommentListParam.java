/*
 * Holds tid plus the page and count paging values for a comment-list request with the inherited
 * token; page and count are Strings and unchecked here.
 */
package com.obletro.pkexam.dto.param;

/** 评论列表 */
public class WishWallCommentListParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String page;
	private String count;
	private String tid;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
