package com.obletro.pkexam.dto;

import java.io.Serializable;
import java.util.List;

/** 排行规则 */
public class RuleContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String prize;
	private String copyright;
	private List<String> rule;

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public List<String> getRule() {
		return rule;
	}

	public void setRule(List<String> rule) {
		this.rule = rule;
	}
}
