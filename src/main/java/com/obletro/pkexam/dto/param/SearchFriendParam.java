/*
 * Carries the keyword of a friend search next to the inherited token; it is neither trimmed nor
 * checked.
 */
package com.obletro.pkexam.dto.param;

/** 搜索好友 */
public class SearchFriendParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
