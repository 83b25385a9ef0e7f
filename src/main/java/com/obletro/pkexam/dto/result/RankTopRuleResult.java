/*
 * Grade ranking rules result extending BaseDTO: a grade type, a RuleContent holding the reward
 * rules, and a list of CreditResult.RankData rows, the same row type RankCateResult uses.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.RuleContent;

import java.util.List;

/** 年级排名，年级观点奖励规则 
 **/

public class RankTopRuleResult extends BaseDTO {
	
	private static final long serialVersionUID = 1L;
	private String type ;//学段ID
	private RuleContent ruleContent;//规则情况
	
	/**
	 * Nothing here caps the list at ten entries; its size is whatever list the setter receives.
	 */
	private List<CreditResult.RankData> rankData;//前十名数据

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RuleContent getRuleContent() {
		return ruleContent;
	}

	public void setRuleContent(RuleContent ruleContent) {
		this.ruleContent = ruleContent;
	}

	public List<CreditResult.RankData> getRankData() {
		return rankData;
	}

	public void setRankData(List<CreditResult.RankData> rankData) {
		this.rankData = rankData;
	}
	
	
}
