/*
 * Pairs a practice exam id with the Question list to be answered, both plain state set and read
 * through accessors.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.Question;
import java.util.List;

/** 练习题目 */
public class PracticeExamResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String examId;
	/**
	 * Null until set.
	 */
	private List<Question> questionList;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public List<Question> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<Question> questionList) {
		this.questionList = questionList;
	}
}
