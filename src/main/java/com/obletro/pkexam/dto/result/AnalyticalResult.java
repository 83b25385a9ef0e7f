/*
 * Wraps a response holding a list of Question objects for homework score analysis, with resCode
 * inherited from BaseDTO.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.Question;
import java.util.List;

/** 班级作业成绩分析 */
public class AnalyticalResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private List<Question> questionList;

	public List<Question> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<Question> questionList) {
		this.questionList = questionList;
	}
}
