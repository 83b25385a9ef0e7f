/*
 * Carries another user's profile as the viewer sees it: identity and display fields as strings, a
 * PkData holder with battle counts and win rate, and a list of PracticeTrajectory items that pair
 * a practice name with its correct-answer count. Every value, counts and rate included, is kept as
 * a string, so callers format or parse them themselves. Only plain getters and setters connect the
 * three types.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 用户资料，isFriend为"1"表示是好友 */
public class OpponentInfoResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String avatar;
	private String name;
	private String sex;
	/**
	 * Kept as text like every other field, so numeric ordering needs parsing first.
	 */
	private String level;
	private String tidou;
	private String cbgPath;
	private String schoolClass;
	private String isFriend;
	/**
	 * Null until set, so check it before reading the battle counts.
	 */
	private PkData pkData;
	/**
	 * Null until set, so check it before iterating.
	 */
	private List<PracticeTrajectory> practiceList;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTidou() {
		return tidou;
	}

	public void setTidou(String tidou) {
		this.tidou = tidou;
	}

	public String getCbgPath() {
		return cbgPath;
	}

	public void setCbgPath(String cbgPath) {
		this.cbgPath = cbgPath;
	}

	public String getSchoolClass() {
		return schoolClass;
	}

	public void setSchoolClass(String schoolClass) {
		this.schoolClass = schoolClass;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public PkData getPkData() {
		return pkData;
	}

	public void setPkData(PkData pkData) {
		this.pkData = pkData;
	}

	public List<PracticeTrajectory> getPracticeList() {
		return practiceList;
	}

	public void setPracticeList(List<PracticeTrajectory> practiceList) {
		this.practiceList = practiceList;
	}

	/** 对战数据 */
	public static class PkData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String pkCount;
		/**
		 * Not computed here from winCount and pkCount; whatever string is set is the string
		 * returned.
		 */
		private String winRate;
		private String winCount;
		private String loseCount;

		public String getPkCount() {
			return pkCount;
		}

		public void setPkCount(String pkCount) {
			this.pkCount = pkCount;
		}

		public String getWinRate() {
			return winRate;
		}

		public void setWinRate(String winRate) {
			this.winRate = winRate;
		}

		public String getWinCount() {
			return winCount;
		}

		public void setWinCount(String winCount) {
			this.winCount = winCount;
		}

		public String getLoseCount() {
			return loseCount;
		}

		public void setLoseCount(String loseCount) {
			this.loseCount = loseCount;
		}
	}

	/** 练习轨迹 */
	public static class PracticeTrajectory implements Serializable {
		private static final long serialVersionUID = 1L;
		private String practiceName;
		/**
		 * A count as text; parse it before comparing two practices.
		 */
		private String correctCount;

		public String getPracticeName() {
			return practiceName;
		}

		public void setPracticeName(String practiceName) {
			this.practiceName = practiceName;
		}

		public String getCorrectCount() {
			return correctCount;
		}

		public void setCorrectCount(String correctCount) {
			this.correctCount = correctCount;
		}
	}
}
