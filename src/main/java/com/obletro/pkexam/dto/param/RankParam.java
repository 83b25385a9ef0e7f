/*
 * Holds order and active for a ranking request with the inherited token; both are plain Strings
 * passed through unchanged.
 */
package com.obletro.pkexam.dto.param;

/** 排行榜 */
public class RankParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String order;
	private String active;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
}
