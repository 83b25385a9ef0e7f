/*
 * Carries one question with its text fields, answers, options in two forms and statistics. The
 * options String array and the optionList of Option objects are separate fields, and neither
 * setter touches the other, so keeping them in step is the caller's job. The ImagePath list and
 * Statistics must also be Serializable for a Question to be written out.
 */
package com.obletro.pkexam.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 题目，type："1"单选，"2"多选，"3"判断，"6"拍照作答；answers为从1开始的选项序号，逗号分隔 */
public class Question implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	private String title;
	private String solution;
	private String mark;
	/**
	 * With 1-based numbering, "1,3" names the first and third options, which are indexes 0 and 2
	 * in zero-based terms; splitting on commas gives ["1", "3"].
	 */
	private String answers;
	private String wrongAnswer;
	private String is_correct;
	/**
	 * The getters return these arrays and lists themselves, so changes a caller makes are seen by
	 * the Question.
	 */
	private String[] options;
	private String[] know;
	private Statistics statistics;
	private List<Option> optionList;
	/**
	 * serialNumber and status are ints that start at 0 and take any value a setter gives them.
	 */
	private int serialNumber;
	private int status;
	private ArrayList<ImagePath> image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public String getWrongAnswer() {
		return wrongAnswer;
	}

	public void setWrongAnswer(String wrongAnswer) {
		this.wrongAnswer = wrongAnswer;
	}

	public String getIs_correct() {
		return is_correct;
	}

	public void setIs_correct(String is_correct) {
		this.is_correct = is_correct;
	}

	public String[] getOptions() {
		return options;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public String[] getKnow() {
		return know;
	}

	public void setKnow(String[] know) {
		this.know = know;
	}

	public Statistics getStatistics() {
		return statistics;
	}

	public void setStatistics(Statistics statistics) {
		this.statistics = statistics;
	}

	public List<Option> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<Option> optionList) {
		this.optionList = optionList;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<ImagePath> getImage() {
		return image;
	}

	public void setImage(ArrayList<ImagePath> image) {
		this.image = image;
	}

	/** 答题统计 */
	public static class Statistics implements Serializable {
		private static final long serialVersionUID = 1L;
		private String count;
		private String correct_rate;

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getCorrect_rate() {
			return correct_rate;
		}

		public void setCorrect_rate(String correct_rate) {
			this.correct_rate = correct_rate;
		}
	}
}
