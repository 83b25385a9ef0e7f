/*
 * Holds the name and text of one friend request as two strings, read and written only through
 * plain getters and setters.
 */
package com.obletro.pkexam.dto.result;

/** 好友申请信息 */
public class GetAgreeMsgResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private String name;
	private String text;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
