/*
 * Carries a group id and the subjects in it, each Subject holding an id, a name and a selection
 * flag as strings. Nothing is validated here; callers read and write each value through its
 * accessors.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 科目列表 */
public class SubjectListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String groupId;
	private List<Subject> subjectList;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public List<Subject> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<Subject> subjectList) {
		this.subjectList = subjectList;
	}

	/** 科目，isSelect为"1"表示已选 */
	public static class Subject implements Serializable {
		private static final long serialVersionUID = 1L;
		private String subjectId;
		private String subjectName;
		/**
		 * A flag kept as a string; compare it with equals against the selected marker.
		 */
		private String isSelect;

		public String getSubjectId() {
			return subjectId;
		}

		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}

		public String getSubjectName() {
			return subjectName;
		}

		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}

		public String getIsSelect() {
			return isSelect;
		}

		public void setIsSelect(String isSelect) {
			this.isSelect = isSelect;
		}
	}
}
