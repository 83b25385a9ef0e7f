/*
 * Holds a name plus its sort letters, both null until set; being Serializable, an instance can be
 * put in an Intent or Bundle.
 */
package com.obletro.pkexam.bean;

import java.io.Serializable;

/** 按拼音排序的联系人 */
public class ContactBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
