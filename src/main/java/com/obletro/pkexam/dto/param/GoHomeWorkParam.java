package com.obletro.pkexam.dto.param;

/**
 * 开始答题参数
 */
public class GoHomeWorkParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	private String home_id;// 作业ID；
	/**
	 * Both flags are the strings "0" or "1"; finish is "1" only on the first completion of this
	 * homework.
	 */
	private String ismark; // 是否需要批改，值为0：不需要，1：需要
	private String finish; // 首次完成该作业传1，其他传0

	/**
	 * @return the finish
	 */
	public String getFinish()
	{
		return finish;
	}

	/**
	 * @param finish
	 *            the finish to set
	 */
	public void setFinish(String finish)
	{
		this.finish = finish;
	}

	/**
	 * @return the ismark
	 */
	public String getIsmark()
	{
		return ismark;
	}

	/**
	 * @param ismark
	 *            the ismark to set
	 */
	public void setIsmark(String ismark)
	{
		this.ismark = ismark;
	}

	public String getHome_id()
	{
		return home_id;
	}

	public void setHome_id(String home_id)
	{
		this.home_id = home_id;
	}
}
