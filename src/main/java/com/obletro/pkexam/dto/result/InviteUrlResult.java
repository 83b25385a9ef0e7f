package com.obletro.pkexam.dto.result;

/** 邀请链接 */
public class InviteUrlResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
