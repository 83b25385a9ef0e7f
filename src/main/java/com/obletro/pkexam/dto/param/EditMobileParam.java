package com.obletro.pkexam.dto.param;

/**
 * 编辑个人信息的参数
 */
public class EditMobileParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	/**
	 * pass and qrpass are kept side by side; nothing in this class compares them or checks mobile.
	 */
	private String pass;
	private String qrpass;
	private String mobile;
	
	/**
	 * @return the pass
	 */
	public String getPass()
	{
		return pass;
	}
	
	/**
	 * @param pass the pass to set
	 */
	public void setPass(String pass)
	{
		this.pass = pass;
	}
	
	/**
	 * @return the qrpass
	 */
	public String getQrpass()
	{
		return qrpass;
	}
	
	/**
	 * @param qrpass the qrpass to set
	 */
	public void setQrpass(String qrpass)
	{
		this.qrpass = qrpass;
	}
	
	/**
	 * @return the mobile
	 */
	public String getMobile()
	{
		return mobile;
	}
	
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}
	
}
