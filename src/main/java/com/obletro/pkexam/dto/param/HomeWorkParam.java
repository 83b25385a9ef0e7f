/*
 * Holds the class, page and selection fields of a class-homework list request, plus the inherited
 * token; each getter returns exactly what its setter stored.
 */
package com.obletro.pkexam.dto.param;

/** 班级作业列表 */
public class HomeWorkParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String class_id;
	/**
	 * The page number and count are kept as Strings, so nothing here parses or range-checks them.
	 */
	private String currentPage;
	private String count;
	private String select_id;

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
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

	public String getSelect_id() {
		return select_id;
	}

	public void setSelect_id(String select_id) {
		this.select_id = select_id;
	}
}
