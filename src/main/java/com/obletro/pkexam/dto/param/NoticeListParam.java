/*
 * Holds type plus the currentPage/count paging pair for a notice-list request, with the inherited
 * token; the paging values stay Strings and get no range check here.
 */
package com.obletro.pkexam.dto.param;

/** 消息列表 */
public class NoticeListParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String type;
	private String currentPage;
	private String count;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
