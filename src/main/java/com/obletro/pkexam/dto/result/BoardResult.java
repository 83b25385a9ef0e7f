/*
 * Wraps a board-list response: a new-reply flag and a list of Board entries, each holding id,
 * name, pic, description and num, with the inherited resCode.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 心愿墙版块列表，isNewReply为"1"表示有新回复 */
public class BoardResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * A String flag, not a boolean, so it is null when unset and has to be compared as text.
	 */
	private String isNewReply;
	private List<Board> data;

	public String getIsNewReply() {
		return isNewReply;
	}

	public void setIsNewReply(String isNewReply) {
		this.isNewReply = isNewReply;
	}

	public List<Board> getData() {
		return data;
	}

	public void setData(List<Board> data) {
		this.data = data;
	}

	/** 版块 */
	public static class Board implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String pic;
		private String description;
		private String num;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}
	}
}
