/*
 * Holds groupId and studyId for a question-type list request next to the inherited token, stored
 * and returned unchanged.
 */
package com.obletro.pkexam.dto.param;

/** 题型列表 */
public class TypeListParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String studyId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getStudyId() {
		return studyId;
	}

	public void setStudyId(String studyId) {
		this.studyId = studyId;
	}
}
