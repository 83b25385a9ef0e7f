/*
 * Same shape as the by-area variant but keyed by city_id: a city identifier, paging fields count
 * and currentPage, and a schoolStr text, all strings stored as given on top of TokenParam.
 */
package com.obletro.pkexam.dto.param;

public class SearchSchoolsByCityParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	private String city_id;
	/**
	 * count and currentPage are strings, so any numeric meaning or range is left to whoever reads
	 * them; both are null until set.
	 */
	private String count;
	private String currentPage;
	private String schoolStr;
	
	public String getCity_id()
	{
		return city_id;
	}
	
	public void setCity_id(String city_id)
	{
		this.city_id = city_id;
	}

	public String getCurrentPage()
	{
		return currentPage;
	}
	
	public void setCurrentPage(String currentPage)
	{
		this.currentPage = currentPage;
	}
	
	public String getCount()
	{
		return count;
	}
	
	public void setCount(String count)
	{
		this.count = count;
	}
	
	public String getSchoolStr()
	{
		return schoolStr;
	}
	
	public void setSchoolStr(String schoolStr)
	{
		this.schoolStr = schoolStr;
	}
}
