/*
 * Subject ranking page extending BaseDTO. It carries the grade type, the cycle id, the caller's
 * own tidou count and rank, the caller's own row as a CreditResult.RankData, a list of ranking
 * rows of that same type, a last-page flag and an end time. Because meProfile and the entries of
 * rankData share one row type, the caller's own entry can be rendered the same way as every other
 * row.
 */
package com.obletro.pkexam.dto.result;

import java.util.List;

/** 科目排名 
 **/
public class RankCateResult extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private String type;//学段ID
	private String cycleId;//周期Id
	private String meTidou;//我的tidou数
	/**
	 * meRank is a String, so sorting or comparing ranks needs parsing first; compared as text,
	 * "10" would sort before "9".
	 */
	private String meRank;//我的排名
	
	private CreditResult.RankData meProfile;//我的信息
	
	private List<CreditResult.RankData> rankData;//排行榜数据
	
	private String lastPage;//是否有下一页，1没有，2是有
	private String endTime;//结束时间
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCycleId() {
		return cycleId;
	}
	public void setCycleId(String cycleId) {
		this.cycleId = cycleId;
	}
	public String getMeTidou() {
		return meTidou;
	}
	public void setMeTidou(String meTidou) {
		this.meTidou = meTidou;
	}
	public String getMeRank() {
		return meRank;
	}
	public void setMeRank(String meRank) {
		this.meRank = meRank;
	}
	
	public CreditResult.RankData getMeProfile() {
		return meProfile;
	}
	public void setMeProfile(CreditResult.RankData meProfile) {
		this.meProfile = meProfile;
	}
	public List<CreditResult.RankData> getRankData() {
		return rankData;
	}
	public void setRankData(List<CreditResult.RankData> rankData) {
		this.rankData = rankData;
	}
	public String getLastPage() {
		return lastPage;
	}
	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	
}
