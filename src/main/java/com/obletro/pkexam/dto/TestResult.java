package com.obletro.pkexam.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 类名称：TestResult
 * 类描述：答题结果
 */
public class TestResult implements Serializable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; the setter stores the given list by reference.
	 */
	private List<QuestionResult> answerInfo;

	/**
	 * @return the answerInfo
	 */
	public List<QuestionResult> getAnswerInfo()
	{
		return answerInfo;
	}

	/**
	 * @param answerInfo the answerInfo to set
	 */
	public void setAnswerInfo(List<QuestionResult> answerInfo)
	{
		this.answerInfo = answerInfo;
	}
	
}
