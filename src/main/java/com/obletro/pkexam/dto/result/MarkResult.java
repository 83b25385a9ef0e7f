/*
 * Teacher-remark result extending BaseDTO with the remark text and its time, both Strings passed
 * through unchanged by bare accessors.
 */
package com.obletro.pkexam.dto.result;

/** 教师点评 
 **/

public class MarkResult extends BaseDTO {
	
	private static final long serialVersionUID = 1L;
	
	private String mark_content;//内容
	private String mark_time;//时间
	public String getMark_content() {
		return mark_content;
	}
	public void setMark_content(String mark_content) {
		this.mark_content = mark_content;
	}
	public String getMark_time() {
		return mark_time;
	}
	public void setMark_time(String mark_time) {
		this.mark_time = mark_time;
	}
	
	
}
