/*
 * Wraps a server response whose data is a list of Advertisement entries, with resCode inherited
 * from BaseDTO.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 广告列表 */
public class AdlistResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setData is called; getData returns the stored list reference itself, not a
	 * copy.
	 */
	private List<Advertisement> data;

	public List<Advertisement> getData() {
		return data;
	}

	public void setData(List<Advertisement> data) {
		this.data = data;
	}

	/** 广告，target为"1"时打开话题ct_id，否则打开target_url */
	public static class Advertisement implements Serializable {
		private static final long serialVersionUID = 1L;
		private String pic;
		private String target;
		private String ct_id;
		private String target_url;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getTarget() {
			return target;
		}

		public void setTarget(String target) {
			this.target = target;
		}

		public String getCt_id() {
			return ct_id;
		}

		public void setCt_id(String ct_id) {
			this.ct_id = ct_id;
		}

		public String getTarget_url() {
			return target_url;
		}

		public void setTarget_url(String target_url) {
			this.target_url = target_url;
		}
	}
}
