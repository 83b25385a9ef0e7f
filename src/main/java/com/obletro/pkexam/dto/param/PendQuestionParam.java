/*
 * Holds the content and question text of a feedback request next to the inherited token; neither
 * length nor emptiness is checked here.
 */
package com.obletro.pkexam.dto.param;

/** 反馈问题 */
public class PendQuestionParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String content;
	private String question;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
