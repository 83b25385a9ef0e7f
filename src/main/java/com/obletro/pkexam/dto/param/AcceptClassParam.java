/*
 * Adds class_id, teacher_id and content to TokenParam. Each is a String stored without checks and
 * stays null until set.
 */
package com.obletro.pkexam.dto.param;

/** 申请加入班级 */
public class AcceptClassParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String class_id;
	private String teacher_id;
	private String content;

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
