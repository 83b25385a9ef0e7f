/*
 * Adds only class_id, a String, to the fields of TokenParam; it stays null until set.
 */
package com.obletro.pkexam.dto.param;

/** 班级详情 */
public class ClassInfoParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String class_id;

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
}
