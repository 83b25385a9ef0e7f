/*
 * Records one answered question: id, type and the chosen options as Strings, plus a right value
 * and an image array. The image array is stored and returned as the same object, so later changes
 * to it show in this result.
 */
package com.obletro.pkexam.dto;

import java.io.Serializable;

/** 单题作答结果，提交时转为JSON */
public class QuestionResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String right;
	private String options;
	private String type;
	private String[] image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String[] getImage() {
		return image;
	}

	public void setImage(String[] image) {
		this.image = image;
	}
}
