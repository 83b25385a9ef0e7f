/*
 * Holds an area_id, paging fields count and currentPage, and a schoolStr text, all strings kept
 * exactly as set, on top of TokenParam.
 */
package com.obletro.pkexam.dto.param;

/**
 * With no serialVersionUID declared, the serialization version, if the supertype is Serializable,
 * is computed from the class structure, so adding or renaming members changes it.
 */
public class SearchSchoolsByAreaParam extends TokenParam
{
	private String area_id;
	private String count;
	private String currentPage;
	private String schoolStr;
	
	public String getArea_id()
	{
		return area_id;
	}
	
	public void setArea_id(String area_id)
	{
		this.area_id = area_id;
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
