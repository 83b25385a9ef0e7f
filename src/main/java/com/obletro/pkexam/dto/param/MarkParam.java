/*
 * Adds one home_id string to the TokenParam fields, with a plain getter and setter; null until
 * set.
 */
package com.obletro.pkexam.dto.param;

public class MarkParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	private String home_id;

	public String getHome_id()
	{
		return home_id;
	}

	public void setHome_id(String home_id)
	{
		this.home_id = home_id;
	}
}
