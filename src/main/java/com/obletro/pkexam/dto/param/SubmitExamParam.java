package com.obletro.pkexam.dto.param;

/**
 * 交卷参数
 */
public class SubmitExamParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	private String examId;
	private String useTime;
	/**
	 * A string flag, not a boolean; nothing here restricts its values.
	 */
	private String isFinish;
	/**
	 * The whole answer set goes in as one string, so a TestResult has to be turned into text
	 * before it is set here.
	 */
	private String testResult;
	
	/**
	 * @return the examId
	 */
	public String getExamId()
	{
		return examId;
	}
	
	/**
	 * @param examId the examId to set
	 */
	public void setExamId(String examId)
	{
		this.examId = examId;
	}

	/**
	 * @return the useTime
	 */
	public String getUseTime()
	{
		return useTime;
	}

	/**
	 * @param useTime the useTime to set
	 */
	public void setUseTime(String useTime)
	{
		this.useTime = useTime;
	}

	/**
	 * @return the isFinish
	 */
	public String getIsFinish()
	{
		return isFinish;
	}

	/**
	 * @param isFinish the isFinish to set
	 */
	public void setIsFinish(String isFinish)
	{
		this.isFinish = isFinish;
	}

	/**
	 * @return the testResult
	 */
	public String getTestResult()
	{
		return testResult;
	}

	/**
	 * @param testResult the testResult to set
	 */
	public void setTestResult(String testResult)
	{
		this.testResult = testResult;
	}
	
	
}
