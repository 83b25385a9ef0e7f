/*
 * Holds paging and search input, currentPage, count and keywords, on top of TokenParam, all as
 * strings with no parsing or range checks.
 */
package com.obletro.pkexam.dto.param;

public class SearchClassParam extends TokenParam
{
	/**
	 * Explicit non-default serial version; keep it unchanged so serialized instances remain
	 * readable.
	 */
	private static final long serialVersionUID = -5859039143144853291L;
	private String currentPage;
    private String count;
    private String keywords;
    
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
	public String getKeywords()
	{
		return keywords;
	}
	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}
	
	
}
