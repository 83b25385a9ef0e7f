/*
 * Carries the studyId of a study-stage selection request next to the inherited token.
 */
package com.obletro.pkexam.dto.param;

/** 选择学段 */
public class SetStudyParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String studyId;

	public String getStudyId() {
		return studyId;
	}

	public void setStudyId(String studyId) {
		this.studyId = studyId;
	}
}
