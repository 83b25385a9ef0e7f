package com.obletro.pkexam.dto.param;

public class AnalyticalParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	private String home_id;
	/**
	 * A string: "1" for a paper, "2" for homework; other values are not rejected here.
	 */
	private String type;// 1:试卷，2：作业

	/**
	 * @return the home_id
	 */
	public String getHome_id()
	{
		return home_id;
	}

	/**
	 * @param home_id
	 *            the home_id to set
	 */
	public void setHome_id(String home_id)
	{
		this.home_id = home_id;
	}

	/**
	 * @return the type
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type)
	{
		this.type = type;
	}
}
