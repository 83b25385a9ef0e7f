/*
 * Wraps a list of strings in a Serializable holder; the list is reachable both through the public
 * field and through its accessors.
 */
package com.obletro.pkexam.parbean;

import java.io.Serializable;
import java.util.ArrayList;

/** 图片地址列表，作为Intent参数传给大图浏览 */
public class ArrayListPg implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<String> strs;

	public ArrayList<String> getStrs() {
		return strs;
	}

	public void setStrs(ArrayList<String> strs) {
		this.strs = strs;
	}
}
