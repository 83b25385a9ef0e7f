/*
 * Response for one step of a question run: resType names the kind of step, isEnd marks whether the
 * run has ended, and resData carries the details. ResData nests the current Question, the previous
 * question's record, the caller's own tally in Own and, in head-to-head play, the Opponent's
 * tally, along with counters and timestamps. Every scalar is a String, so result codes, counts and
 * times must be parsed by the caller, and any nested part is null until it is set.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.Question;

import java.io.Serializable;

/** 闯关信息 
 **/

public class ResTypeDTO extends BaseDTO {

	
	private static final long serialVersionUID = 1L;

	/**
	 * normal 普通，challenge 挑战，replay 回访，unplayed 未打,fail 报错，goHomeWork 前往作业。
	 */
	private String resType;
	private String isEnd; //是否问题结束。0为问题未结束 1为问题结束
	/**
	 * resData is stored separately from resType and isEnd; this class checks neither string
	 * against its listed values, so keeping the three consistent is up to whoever fills them.
	 */
	private ResData resData;
	
	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}
	public String getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}
	
	public ResData getResData() {
		return resData;
	}

	public void setResData(ResData resData) {
		this.resData = resData;
	}



	/**
	 * ResData and its three nested classes are non-static inner classes, so building them takes a
	 * chain of enclosing instances, for example dto.new ResData() and then data.new Own();
	 * serializing any of them also serializes every enclosing object.
	 */
	public class ResData implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		private String allCount;// 总共题数
		/**
		 * result and questionStatus are independent Strings, and nothing here keeps one consistent
		 * with the other.
		 */
		private String result;//1:success,2:fail,3:doubleFail,4:over
		/**
		 * challenge--->1，2，3 纪录为对战的结果，
		 * allChance,chance---->finish 表示已完成
		 * wtf-->over
		 */
		private String questionStatus;//当前题现状态(normal-challenge-chance-finish)
		/**
		 * startTime and serverTime travel as unparsed Strings; an elapsed time comes from parsing
		 * both and subtracting, e.g. a start of 1000 and a server time of 1600 give 600 in
		 * whatever unit both use.
		 */
		private String startTime;//开始时间(针对普通题、挑战题)|START_TIME
		private String serverTime;//服务器时间
		private String mode;//题型(nameChain 人物关系链或其它)
		/**
		 * startSort is a String, so resuming a challenge at that position needs it parsed to a
		 * number first.
		 */
		private String startSort;//开始顺序(挑战题可以继续答题的顺序)
		private String robotTime;//机器人时间(PK模式会有数据)
		/**
		 * prevQuestion, own and opponent are separate objects, each null until set, so readers
		 * should check them before dereferencing.
		 */
		private PrevQuestion prevQuestion;//上一题(挑战题纪录)
		private Question question;//题目内容
		private Own own;//我的情况
		private Opponent opponent;//对手情况
		
		public String getMode() {
			return mode;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public String getRobotTime() {
			return robotTime;
		}

		public void setRobotTime(String robotTime) {
			this.robotTime = robotTime;
		}

		public String getAllCount() {
			return allCount;
		}

		public void setAllCount(String allCount) {
			this.allCount = allCount;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		
		public Opponent getOpponent() {
			return opponent;
		}

		public void setOpponent(Opponent opponent) {
			this.opponent = opponent;
		}

		public String getQuestionStatus() {
			return questionStatus;
		}

		public void setQuestionStatus(String questionStatus) {
			this.questionStatus = questionStatus;
		}

		public String getStartSort() {
			return startSort;
		}

		public void setStartSort(String startSort) {
			this.startSort = startSort;
		}
		
		public String getServerTime() {
			return serverTime;
		}

		public void setServerTime(String serverTime) {
			this.serverTime = serverTime;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public Question getQuestion() {
			return question;
		}

		public void setQuestion(Question question) {
			this.question = question;
		}

		public Own getOwn() {
			return own;
		}

		public void setOwn(Own own) {
			this.own = own;
		}

		public PrevQuestion getPrevQuestion() {
			return prevQuestion;
		}

		public void setPrevQuestion(PrevQuestion prevQuestion) {
			this.prevQuestion = prevQuestion;
		}
		
		/**
		 * 对手的信息
		 *
		 */
		
		public class Opponent implements Serializable{

			private static final long serialVersionUID = 1L;
			/**
			 * Opponent has the same correctCount and useTime fields as Own, so the two sides can
			 * be compared field by field once both are parsed.
			 */
			private String opponentId;
			private String opponentName;
			private String opponentAvatar;
			private String correctCount;
			private String useTime;
			
			public String getOpponentId() {
				return opponentId;
			}
			public void setOpponentId(String opponentId) {
				this.opponentId = opponentId;
			}
			public String getOpponentName() {
				return opponentName;
			}
			public void setOpponentName(String opponentName) {
				this.opponentName = opponentName;
			}
			public String getOpponentAvatar() {
				return opponentAvatar;
			}
			public void setOpponentAvatar(String opponentAvatar) {
				this.opponentAvatar = opponentAvatar;
			}
			public String getCorrectCount() {
				return correctCount;
			}
			public void setCorrectCount(String correctCount) {
				this.correctCount = correctCount;
			}
			public String getUseTime() {
				return useTime;
			}
			public void setUseTime(String useTime) {
				this.useTime = useTime;
			}
			
		}
		
		/**
		 * 自己的情况
		 *
		 */
		public class Own implements Serializable{

			private static final long serialVersionUID = 1L;
			private String correctCount;//正确数
			private String useTime;//耗时
			/**
			 * totalPoints and getPoints are separate Strings; the class derives neither from the
			 * other nor from correctCount.
			 */
			private String totalPoints;//总分数
			private String getPoints;//成绩
			
			public String getCorrectCount() {
				return correctCount;
			}
			public void setCorrectCount(String correctCount) {
				this.correctCount = correctCount;
			}
			public String getUseTime() {
				return useTime;
			}
			public void setUseTime(String useTime) {
				this.useTime = useTime;
			}
			public String getTotalPoints() {
				return totalPoints;
			}
			public void setTotalPoints(String totalPoints) {
				this.totalPoints = totalPoints;
			}
			public String getGetPoints() {
				return getPoints;
			}
			public void setGetPoints(String getPoints) {
				this.getPoints = getPoints;
			}
			
		}
		
		/**
		 * 上一题的纪录
		 */
		
		public class PrevQuestion implements Serializable{
			
			private static final long serialVersionUID = 1L;
			private String questionId;
			private String questionSort;
			private String questionAnswer;
			/**
			 * isCorrect and useTime are Strings here too, so a correctness check compares text
			 * rather than a boolean.
			 */
			private String isCorrect;
			private String useTime;
			
			public String getQuestionId() {
				return questionId;
			}
			public void setQuestionId(String questionId) {
				this.questionId = questionId;
			}
			public String getQuestionSort() {
				return questionSort;
			}
			public void setQuestionSort(String questionSort) {
				this.questionSort = questionSort;
			}
			public String getQuestionAnswer() {
				return questionAnswer;
			}
			public void setQuestionAnswer(String questionAnswer) {
				this.questionAnswer = questionAnswer;
			}
			public String getIsCorrect() {
				return isCorrect;
			}
			public void setIsCorrect(String isCorrect) {
				this.isCorrect = isCorrect;
			}
			public String getUseTime() {
				return useTime;
			}
			public void setUseTime(String useTime) {
				this.useTime = useTime;
			}
			
			
		}
		
	}
	
}
