/*
 * Holds only the msg status string of a like request; callers compare it as text.
 */
package com.obletro.pkexam.dto.result;

/** 点赞，msg："2"成功，"40301"已点赞，"40302"需登录 */
public class WishWallPraiseResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
