package com.obletro.pkexam.dto.param;

/**
 * 二进制图片上传
 */
public class UploadAvatarParam extends TokenParam
{
	private static final long serialVersionUID = 1L;
	/**
	 * The only field here; the image data itself is not held by this class.
	 */
	private String upkey;

	/**
	 * @return the upkey
	 */
	public String getUpkey()
	{
		return upkey;
	}

	/**
	 * @param upkey the upkey to set
	 */
	public void setUpkey(String upkey)
	{
		this.upkey = upkey;
	}

}
