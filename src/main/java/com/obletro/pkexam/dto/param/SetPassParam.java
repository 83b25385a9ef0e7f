/*
 * Holds mobile, newpass and repass for a password reset; it extends BaseParam directly, so no
 * token is sent, and this class does not check that the two passwords match.
 */
package com.obletro.pkexam.dto.param;

/** 找回密码 */
public class SetPassParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	private String newpass;
	private String repass;
	private String mobile;

	public String getNewpass() {
		return newpass;
	}

	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}

	public String getRepass() {
		return repass;
	}

	public void setRepass(String repass) {
		this.repass = repass;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
