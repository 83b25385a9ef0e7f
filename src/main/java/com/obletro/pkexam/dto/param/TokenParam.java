/*
 * Adds a token field to BaseParam; most request classes here extend it to inherit that field.
 */
package com.obletro.pkexam.dto.param;

/** 带token的请求参数 */
public class TokenParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
