/*
 * Pairs a msg status string with a Data object from the bean package, each set and read through
 * plain accessors.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.bean.Data;

/** 话题列表 */
public class WishWallListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String msg;
	private Data data;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
