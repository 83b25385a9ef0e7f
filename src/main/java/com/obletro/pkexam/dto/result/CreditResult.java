/*
 * Wraps a ranking response: the caller's own rank, win and meTidou figures plus a list of RankData
 * rows. Each RankData may hold its own subData list of further RankData, so the rows form a tree,
 * and every value, counts included, is a String.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 排行榜 */
public class CreditResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * meRank, meWin and meTidou are held apart from rankData, so reading them does not require
	 * finding the caller in the list.
	 */
	private String meRank;
	private String meWin;
	private String meTidou;
	private List<RankData> rankData;

	public String getMeRank() {
		return meRank;
	}

	public void setMeRank(String meRank) {
		this.meRank = meRank;
	}

	public String getMeWin() {
		return meWin;
	}

	public void setMeWin(String meWin) {
		this.meWin = meWin;
	}

	public String getMeTidou() {
		return meTidou;
	}

	public void setMeTidou(String meTidou) {
		this.meTidou = meTidou;
	}

	public List<RankData> getRankData() {
		return rankData;
	}

	public void setRankData(List<RankData> rankData) {
		this.rankData = rankData;
	}

	/** 排行数据 */
	public static class RankData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String uid;
		private String name;
		private String avatar;
		private String rank;
		private String win;
		private String lose;
		/**
		 * Stored as sent, like win and lose; this class does not compute it from those two.
		 */
		private String winPresent;
		private String sort;
		private String date;
		/**
		 * Each subData entry is again a RankData, so code walking the rows must recurse; nothing
		 * here limits the depth, and a null subData means no children were set.
		 */
		private List<RankData> subData;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getWin() {
			return win;
		}

		public void setWin(String win) {
			this.win = win;
		}

		public String getLose() {
			return lose;
		}

		public void setLose(String lose) {
			this.lose = lose;
		}

		public String getWinPresent() {
			return winPresent;
		}

		public void setWinPresent(String winPresent) {
			this.winPresent = winPresent;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public List<RankData> getSubData() {
			return subData;
		}

		public void setSubData(List<RankData> subData) {
			this.subData = subData;
		}
	}
}
