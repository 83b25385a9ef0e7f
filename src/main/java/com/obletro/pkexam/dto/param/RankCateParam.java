/*
 * Carries a single type field for a ranking-category request, next to the inherited token.
 */
package com.obletro.pkexam.dto.param;

/** 排行分类 */
public class RankCateParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
