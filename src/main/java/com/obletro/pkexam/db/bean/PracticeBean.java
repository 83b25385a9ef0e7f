/*
 * Pairs a numeric id with the examId and questionId Strings; id starts at 0 and both Strings start
 * as null until set.
 */
package com.obletro.pkexam.db.bean;

/** 练习记录 */
public class PracticeBean {
	private int id;
	private String examId;
	private String questionId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
}
