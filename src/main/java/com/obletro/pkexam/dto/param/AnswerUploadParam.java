/*
 * Extends TokenParam with home_id, type, question_id and a list of ImagePath items. getPic returns
 * the same list setPic received, not a copy, so adding images to it afterwards still changes this
 * request; every field stays null until set.
 */
package com.obletro.pkexam.dto.param;

import com.obletro.pkexam.dto.ImagePath;
import java.util.List;

/** 提交作答 */
public class AnswerUploadParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String home_id;
	private String type;
	private String question_id;
	private List<ImagePath> pic;

	public String getHome_id() {
		return home_id;
	}

	public void setHome_id(String home_id) {
		this.home_id = home_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public List<ImagePath> getPic() {
		return pic;
	}

	public void setPic(List<ImagePath> pic) {
		this.pic = pic;
	}
}
