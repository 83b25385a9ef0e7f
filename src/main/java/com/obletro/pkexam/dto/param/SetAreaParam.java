/*
 * Carries the city field of an area-setting request, alongside the inherited token.
 */
package com.obletro.pkexam.dto.param;

/** 设置地区 */
public class SetAreaParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
