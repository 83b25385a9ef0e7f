/*
 * Carries type plus a count and currentPage paging pair for a ranking-list request, with the
 * inherited token; the paging values stay Strings and are not checked here.
 */
package com.obletro.pkexam.dto.param;

/** 排行榜列表 */
public class RankTopListParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String type;
	private String count;
	private String currentPage;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
}
