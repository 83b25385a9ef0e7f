/*
 * Serializable holder for three string fields with plain getters and setters; nothing validates
 * input, so any field may be null.
 */
package com.obletro.pkexam.bean;

import java.io.Serializable;

public class Me implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = -2416111235644680770L;
	private String me_alias;
	private String me_mark;
	private String me_thumb_avatar;
	
	
	public String getMe_alias() {
		return me_alias;
	}
	public void setMe_alias(String me_alias) {
		this.me_alias = me_alias;
	}
	public String getMe_mark() {
		return me_mark;
	}
	public void setMe_mark(String me_mark) {
		this.me_mark = me_mark;
	}
	public String getMe_thumb_avatar() {
		return me_thumb_avatar;
	}
	public void setMe_thumb_avatar(String me_thumb_avatar) {
		this.me_thumb_avatar = me_thumb_avatar;
	}

}
