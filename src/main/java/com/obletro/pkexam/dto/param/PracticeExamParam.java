/*
 * Carries typeId and questionCount for a practice request with the inherited token; questionCount
 * is a String and is not parsed here.
 */
package com.obletro.pkexam.dto.param;

/** 练习题目 */
public class PracticeExamParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String typeId;
	private String questionCount;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}
}
