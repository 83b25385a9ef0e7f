/*
 * Holds only a msg status string, read and written through its accessors.
 */
package com.obletro.pkexam.dto.result;

/** 评论，msg为"2"表示成功 */
public class WishWallResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
