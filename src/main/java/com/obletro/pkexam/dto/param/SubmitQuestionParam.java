/*
 * Holds questionSort, questionId and questionAnswer for submitting one answer, with the inherited
 * token.
 */
package com.obletro.pkexam.dto.param;

/** 擂台提交答案 */
public class SubmitQuestionParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a String; this class does no numeric or ordering check on it, so any value the
	 * caller sets is sent as is.
	 */
	private String questionSort;
	private String questionId;
	private String questionAnswer;

	public String getQuestionSort() {
		return questionSort;
	}

	public void setQuestionSort(String questionSort) {
		this.questionSort = questionSort;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionAnswer() {
		return questionAnswer;
	}

	public void setQuestionAnswer(String questionAnswer) {
		this.questionAnswer = questionAnswer;
	}
}
