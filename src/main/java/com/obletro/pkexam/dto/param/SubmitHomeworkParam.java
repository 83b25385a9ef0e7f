/*
 * Extends the exam submission parameters with a home_id string, so it also carries examId,
 * useTime, isFinish and testResult.
 */
package com.obletro.pkexam.dto.param;

/**
 * 交作业参数
 */
public class SubmitHomeworkParam extends SubmitExamParam
{
	private static final long serialVersionUID = 1L;
	private String home_id; // 作业ID

	public String getHome_id()
	{
		return home_id;
	}

	public void setHome_id(String home_id)
	{
		this.home_id = home_id;
	}
}
