/*
 * Carries type and mobile for a verification-code request; it extends BaseParam directly, so it
 * has no token.
 */
package com.obletro.pkexam.dto.param;

/** 发送验证码 */
public class SverifyParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	private String type;
	private String mobile;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
