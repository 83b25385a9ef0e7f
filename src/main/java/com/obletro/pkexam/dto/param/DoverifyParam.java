/*
 * Extends BaseParam rather than TokenParam and adds type, mobile and code as Strings, with no
 * format check on any of them.
 */
package com.obletro.pkexam.dto.param;

/** 验证手机 */
public class DoverifyParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	private String type;
	private String mobile;
	private String code;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
