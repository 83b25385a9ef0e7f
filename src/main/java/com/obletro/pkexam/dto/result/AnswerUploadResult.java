/*
 * Wraps the list of uploaded ImagePath entries returned after submitting an answer, plus the
 * inherited resCode.
 */
package com.obletro.pkexam.dto.result;

import com.obletro.pkexam.dto.ImagePath;
import java.util.ArrayList;

/** 提交作答，返回已上传的图片 */
public class AnswerUploadResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private ArrayList<ImagePath> image;

	public ArrayList<ImagePath> getImage() {
		return image;
	}

	public void setImage(ArrayList<ImagePath> image) {
		this.image = image;
	}
}
