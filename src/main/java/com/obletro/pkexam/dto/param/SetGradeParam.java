/*
 * Adds a single gradeStr string to the TokenParam fields, with a plain getter and setter.
 */
package com.obletro.pkexam.dto.param;

public class SetGradeParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	private String gradeStr;

	public String getGradeStr()
	{
		return gradeStr;
	}

	public void setGradeStr(String gradeStr)
	{
		this.gradeStr = gradeStr;
	}
}
