/*
 * Carries a single pic String for a background upload alongside the inherited token.
 */
package com.obletro.pkexam.dto.param;

/** 上传背景 */
public class UploadBackgroundParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
