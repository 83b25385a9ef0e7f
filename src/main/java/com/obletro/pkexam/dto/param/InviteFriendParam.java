/*
 * Holds the two mobile fields and a url for an invite request, together with the inherited token,
 * with plain get/set access and no checks.
 */
package com.obletro.pkexam.dto.param;

/** 邀请好友 */
public class InviteFriendParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String ymobile;
	private String fmobile;
	private String url;

	public String getYmobile() {
		return ymobile;
	}

	public void setYmobile(String ymobile) {
		this.ymobile = ymobile;
	}

	public String getFmobile() {
		return fmobile;
	}

	public void setFmobile(String fmobile) {
		this.fmobile = fmobile;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
