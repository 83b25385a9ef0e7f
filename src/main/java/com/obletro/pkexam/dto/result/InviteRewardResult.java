/*
 * Invite-reward result extending BaseDTO with a single String, rewardInfo, which the accessors
 * pass through unchanged.
 */
package com.obletro.pkexam.dto.result;

/** 邀请奖励 
 **/

public class InviteRewardResult extends BaseDTO {

	
	private static final long serialVersionUID = 1L;

	private String rewardInfo;//奖励情况内容

	public String getRewardInfo() {
		return rewardInfo;
	}

	public void setRewardInfo(String rewardInfo) {
		this.rewardInfo = rewardInfo;
	}
	
	
}
