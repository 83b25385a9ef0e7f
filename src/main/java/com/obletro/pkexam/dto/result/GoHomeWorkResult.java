/*
 * Homework result that extends PracticeExamResult with the homework's id and name plus summary
 * figures: the right count, question count, time taken, finish time, and the counts of unmarked
 * questions and unread teacher remarks. Every figure, the counts included, is held as a String, so
 * a caller has to parse it before doing arithmetic, and any of them is null until its setter is
 * called.
 */
package com.obletro.pkexam.dto.result;

/** 前往作业 
 **/

public class GoHomeWorkResult extends PracticeExamResult {
	
	private static final long serialVersionUID = 1L;

	private String home_id;//作业ID
	private String home_name;//作业名称
	private String right_count;//正确数
	private String finish_time;//结束时间
	private String user_time;//耗时
	private String question_count;//总数
	/**
	 * unmarkCount and unreadCount use camelCase unlike the underscore fields above, so their
	 * accessors follow a different naming style (getUnmarkCount beside getRight_count), which
	 * matters when renaming or mapping fields by name.
	 */
	private String unmarkCount;//未批阅题目
	private String unreadCount;//老师未阅读点评
	
	public String getHome_id() {
		return home_id;
	}
	public void setHome_id(String home_id) {
		this.home_id = home_id;
	}
	public String getHome_name() {
		return home_name;
	}
	public void setHome_name(String home_name) {
		this.home_name = home_name;
	}
	public String getRight_count() {
		return right_count;
	}
	public void setRight_count(String right_count) {
		this.right_count = right_count;
	}
	public String getFinish_time() {
		return finish_time;
	}
	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}
	public String getUser_time() {
		return user_time;
	}
	public void setUser_time(String user_time) {
		this.user_time = user_time;
	}
	public String getQuestion_count() {
		return question_count;
	}
	public void setQuestion_count(String question_count) {
		this.question_count = question_count;
	}
	public String getUnmarkCount() {
		return unmarkCount;
	}
	public void setUnmarkCount(String unmarkCount) {
		this.unmarkCount = unmarkCount;
	}
	public String getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}
	
	
}
