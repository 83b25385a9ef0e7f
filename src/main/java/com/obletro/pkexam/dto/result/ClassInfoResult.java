/*
 * Holds the teacher and class details of a class-info response, plus an in_class membership flag
 * and the inherited resCode.
 */
package com.obletro.pkexam.dto.result;

/** 班级详情 */
public class ClassInfoResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * teacher_id, teacher_name and teacher_mobile are plain Strings that stay null until set.
	 */
	private String teacher_id;
	private String teacher_name;
	private String teacher_mobile;
	private String class_name;
	private String class_description;
	/**
	 * A primitive boolean, so it reads false when never set; its accessor is isIn_class, following
	 * the JavaBean is-prefix for booleans.
	 */
	private boolean in_class;

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getTeacher_mobile() {
		return teacher_mobile;
	}

	public void setTeacher_mobile(String teacher_mobile) {
		this.teacher_mobile = teacher_mobile;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_description() {
		return class_description;
	}

	public void setClass_description(String class_description) {
		this.class_description = class_description;
	}

	public boolean isIn_class() {
		return in_class;
	}

	public void setIn_class(boolean in_class) {
		this.in_class = in_class;
	}
}
