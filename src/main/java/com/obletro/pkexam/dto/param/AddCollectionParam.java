package com.obletro.pkexam.dto.param;

/**
 * 收藏的参数
 */
public class AddCollectionParam extends TokenParam
{
	/**
	 * Each field is named with an underscore, so the accessors are getR_id, getQ_id and so on.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 试卷ID
	 */
	private String r_id;
	/**
	 * 问题ID
	 */
	private String q_id;
	/**
	 * 我的答案
	 */
	private String me_answer;
	/**
	 * 收藏的组别，10：收藏 ; 20：错题 ; 30:作业错题
	 */
	private String group_id;
	
	/**
	 * @return the r_id
	 */
	public String getR_id()
	{
		return r_id;
	}
	
	/**
	 * @param r_id the r_id to set
	 */
	public void setR_id(String r_id)
	{
		this.r_id = r_id;
	}
	
	/**
	 * @return the q_id
	 */
	public String getQ_id()
	{
		return q_id;
	}
	
	/**
	 * @param q_id the q_id to set
	 */
	public void setQ_id(String q_id)
	{
		this.q_id = q_id;
	}
	
	/**
	 * @return the me_answer
	 */
	public String getMe_answer()
	{
		return me_answer;
	}
	
	/**
	 * @param me_answer the me_answer to set
	 */
	public void setMe_answer(String me_answer)
	{
		this.me_answer = me_answer;
	}

	/**
	 * @return the group_id
	 */
	public String getGroup_id()
	{
		return group_id;
	}

	/**
	 * @param group_id the group_id to set
	 */
	public void setGroup_id(String group_id)
	{
		this.group_id = group_id;
	}
	
}
