/*
 * Carries the name field of a real-name request alongside the inherited token.
 */
package com.obletro.pkexam.dto.param;

/** 真实姓名 */
public class RealNameParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
