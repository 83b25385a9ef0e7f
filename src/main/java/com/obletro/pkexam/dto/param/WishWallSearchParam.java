/*
 * Holds page and keywords for a topic search with the inherited token; keywords is stored as
 * given, without trimming.
 */
package com.obletro.pkexam.dto.param;

/** 话题搜索 */
public class WishWallSearchParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String page;
	private String keywords;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
