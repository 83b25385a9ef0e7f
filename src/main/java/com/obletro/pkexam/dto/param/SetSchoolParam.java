/*
 * Carries the school field of a school-setting request alongside the inherited token.
 */
package com.obletro.pkexam.dto.param;

/** 设置学校 */
public class SetSchoolParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String school;

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}
}
