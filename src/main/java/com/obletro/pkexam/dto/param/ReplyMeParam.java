/*
 * Holds page and count for paging a replies list with the inherited token; both stay Strings with
 * no checks.
 */
package com.obletro.pkexam.dto.param;

/** 评论我的列表 */
public class ReplyMeParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String page;
	private String count;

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
}
