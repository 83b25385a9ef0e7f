/*
 * Root of every top-level result class here: it holds only the resCode String that callers test
 * for success.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;

/** 接口返回结果基类，resCode为"10000"表示成功 */
public class BaseDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String resCode;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
}
