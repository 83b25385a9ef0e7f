/*
 * Carries one rand field for a recommended-class request, next to the inherited token.
 */
package com.obletro.pkexam.dto.param;

/** 推荐班级 */
public class RecommendClassParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String rand;

	public String getRand() {
		return rand;
	}

	public void setRand(String rand) {
		this.rand = rand;
	}
}
