/*
 * Carries three Avatar holders, small, middle and large, each wrapping one image url string. Any
 * of the three is null until set, so a reader must check the size it wants before calling getUrl.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;

/** 上传头像，返回三种尺寸 */
public class UploadAvatarResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private Avatar small;
	private Avatar middle;
	private Avatar large;

	public Avatar getSmall() {
		return small;
	}

	public void setSmall(Avatar small) {
		this.small = small;
	}

	public Avatar getMiddle() {
		return middle;
	}

	public void setMiddle(Avatar middle) {
		this.middle = middle;
	}

	public Avatar getLarge() {
		return large;
	}

	public void setLarge(Avatar large) {
		this.large = large;
	}

	public static class Avatar implements Serializable {
		private static final long serialVersionUID = 1L;
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
