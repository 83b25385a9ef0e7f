/*
 * Adds one String, mid, to the fields of TokenParam; it stays null until set.
 */
package com.obletro.pkexam.dto.param;

/** 广告列表 */
public class AdlistParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String mid;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
}
