/*
 * Adds one sexId string to the TokenParam fields, stored and returned unchanged.
 */
package com.obletro.pkexam.dto.param;

public class SetSexParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	private String sexId;

	public String getSexId()
	{
		return sexId;
	}

	public void setSexId(String sexId)
	{
		this.sexId = sexId;
	}
}
