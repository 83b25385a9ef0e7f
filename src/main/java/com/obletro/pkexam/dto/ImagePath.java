/*
 * Serializable record of one image: its original name, local path, thumbnail path, server
 * identifier and an upload flag, each held in a private field behind a plain getter and setter.
 */
package com.obletro.pkexam.dto;

import java.io.Serializable;

/*说明：
 * name相对原始名，local_name 是本地路径，thumb_name是缩略图的路径，hash_id是服务器上该图片的唯一标识
 */
public class ImagePath implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String local_name;
	private String thumb_name;
	private String hash_id;
	/**
	 * Defaults to false, so a new instance counts as not uploaded until setSubmit(true) is called;
	 * isSubmit and setSubmit expose it as the bean property submit.
	 */
	private boolean isSubmit;
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public String getLocal_name()
	{
		return local_name;
	}
	
	public void setLocal_name(String local_name)
	{
		this.local_name = local_name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getThumb_name()
	{
		return thumb_name;
	}
	
	public void setThumb_name(String thumb_name)
	{
		this.thumb_name = thumb_name;
	}
	
	//该图片在服务器上的唯一标识
	public String getHash_id()
	{
		return hash_id;
	}
	
	//该图片在服务器上的唯一标识
	public void setHash_id(String hash_id)
	{
		this.hash_id = hash_id;
	}
	
	//该图片是否已经上传到服务器
	public boolean isSubmit()
	{
		return isSubmit;
	}
	
	//该图片是否已经上传到服务器
	public void setSubmit(boolean isSubmit)
	{
		this.isSubmit = isSubmit;
	}
}
