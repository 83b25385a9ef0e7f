/*
 * Holds a knowName string and a Question list, both plain state set and read through accessors;
 * the Question objects are the same type the practice and answer-review results carry.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.Question;
import java.util.List;

/** 交卷结果，题目带统计数据 */
public class SubmitExamReult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String knowName;
	private List<Question> questionList;

	public String getKnowName() {
		return knowName;
	}

	public void setKnowName(String knowName) {
		this.knowName = knowName;
	}

	public List<Question> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<Question> questionList) {
		this.questionList = questionList;
	}
}
