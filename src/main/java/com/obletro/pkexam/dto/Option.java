/*
 * Holds one choice with an id, its text and two flags. check and correct are independent booleans
 * that both start false, so a new Option is neither chosen nor correct until a setter runs.
 */
package com.obletro.pkexam.dto;

import java.io.Serializable;

/** 选项 */
public class Option implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String content;
	private boolean check;
	private boolean correct;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}
}
