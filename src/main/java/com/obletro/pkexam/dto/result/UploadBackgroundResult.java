/*
 * Wraps one background image path in a nested Data holder, so the path is reached as
 * getData().getMe_cbg_path(), which throws a NullPointerException when data was never set.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;

/** 上传背景 */
public class UploadBackgroundResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String me_cbg_path;

		public String getMe_cbg_path() {
			return me_cbg_path;
		}

		public void setMe_cbg_path(String me_cbg_path) {
			this.me_cbg_path = me_cbg_path;
		}
	}
}
