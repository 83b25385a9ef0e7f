/*
 * Holds groupId and subjectId for a subject-setting request with the inherited token; the same
 * groupId field also appears in SubjectListParam and TypeListParam.
 */
package com.obletro.pkexam.dto.param;

/** 设置科目 */
public class SetSubjectParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String subjectId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
}
