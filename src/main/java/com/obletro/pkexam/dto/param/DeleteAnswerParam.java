/*
 * Adds three string identifiers, home_id, question_id and index_id, to the TokenParam fields; each
 * is stored and returned as given, with no validation, and stays null until set.
 */
package com.obletro.pkexam.dto.param;

public class DeleteAnswerParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	private String home_id;
	private String question_id;
	private String index_id;

	public String getHome_id()
	{
		return home_id;
	}

	public void setHome_id(String home_id)
	{
		this.home_id = home_id;
	}

	public String getQuestion_id()
	{
		return question_id;
	}

	public void setQuestion_id(String question_id)
	{
		this.question_id = question_id;
	}

	public String getIndex_id()
	{
		return index_id;
	}

	public void setIndex_id(String index_id)
	{
		this.index_id = index_id;
	}
}
