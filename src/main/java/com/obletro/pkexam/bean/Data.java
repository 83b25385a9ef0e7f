/*
 * Carries one page of Theme items with its paging fields. currentPage, lastPage and totalCount are
 * Strings, so a caller that compares pages must parse them first: as text, "10" sorts before "3".
 */
package com.obletro.pkexam.bean;

import java.io.Serializable;
import java.util.List;

/** 话题列表分页数据 */
public class Data implements Serializable {
	private static final long serialVersionUID = 1L;
	private String host;
	private String currentPage;
	private String lastPage;
	private String totalCount;
	private List<Theme> themes;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Returns the list itself, null until set.
	 */
	public List<Theme> getThemes() {
		return themes;
	}

	public void setThemes(List<Theme> themes) {
		this.themes = themes;
	}
}
