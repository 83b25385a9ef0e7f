/*
 * Adds a single alias_name string to the fields inherited from TokenParam, with plain getter and
 * setter.
 */
package com.obletro.pkexam.dto.param;

public class AliasNameParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	private String alias_name;

	public String getAlias_name()
	{
		return alias_name;
	}

	public void setAlias_name(String alias_name)
	{
		this.alias_name = alias_name;
	}
	
	
}
