/*
 * Holds page, type and cid for a topic-list request next to the inherited token; paging uses a
 * field named page, not currentPage as the class and notice requests do.
 */
package com.obletro.pkexam.dto.param;

/** 话题列表 */
public class WishWallListParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String page;
	private String type;
	private String cid;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
