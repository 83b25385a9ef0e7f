/*
 * Holds credit, minCredit and maxCredit with the names minName and maxName, all as Strings that
 * stay null until set. Numeric use needs parsing, and Integer.parseInt throws
 * NumberFormatException on null or non-digits.
 */
package com.obletro.pkexam.dto;

import java.io.Serializable;

/** 用户等级 */
public class Level implements Serializable {
	private static final long serialVersionUID = 1L;
	private String credit;
	private String maxCredit;
	private String minCredit;
	private String minName;
	private String maxName;

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getMaxCredit() {
		return maxCredit;
	}

	public void setMaxCredit(String maxCredit) {
		this.maxCredit = maxCredit;
	}

	public String getMinCredit() {
		return minCredit;
	}

	public void setMinCredit(String minCredit) {
		this.minCredit = minCredit;
	}

	public String getMinName() {
		return minName;
	}

	public void setMinName(String minName) {
		this.minName = minName;
	}

	public String getMaxName() {
		return maxName;
	}

	public void setMaxName(String maxName) {
		this.maxName = maxName;
	}
}
