/*
 * Holds the paging fields, currentPage and count, for a my-classes request next to the inherited
 * token; both are Strings and are not parsed here.
 */
package com.obletro.pkexam.dto.param;

/** 我的班级 */
public class MyClassParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String currentPage;
	private String count;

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
