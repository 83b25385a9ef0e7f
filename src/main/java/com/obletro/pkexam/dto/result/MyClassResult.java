/*
 * Carries one page of classes: a last-page flag and a list of Classes, each with id, class name,
 * teacher name and class code as strings. Unlike the text fields, in_class and checked are
 * primitive booleans, so they read as false when never set.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 班级列表 */
public class MyClassResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String isLastPage;
	private List<Classes> data;

	public String getIsLastPage() {
		return isLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	}

	public List<Classes> getData() {
		return data;
	}

	public void setData(List<Classes> data) {
		this.data = data;
	}

	/** 班级 */
	public static class Classes implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String class_name;
		private String teacher_name;
		/**
		 * Kept as a string, so any leading zeros in the code survive.
		 */
		private String class_code;
		/**
		 * Primitive, so a missing value reads as false rather than null.
		 */
		private boolean in_class;
		/**
		 * Held on each item, so a selection made on a list row is stored on that item and read
		 * back with isChecked.
		 */
		private boolean checked;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getClass_name() {
			return class_name;
		}

		public void setClass_name(String class_name) {
			this.class_name = class_name;
		}

		public String getTeacher_name() {
			return teacher_name;
		}

		public void setTeacher_name(String teacher_name) {
			this.teacher_name = teacher_name;
		}

		public String getClass_code() {
			return class_code;
		}

		public void setClass_code(String class_code) {
			this.class_code = class_code;
		}

		public boolean isIn_class() {
			return in_class;
		}

		public void setIn_class(boolean in_class) {
			this.in_class = in_class;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
}
