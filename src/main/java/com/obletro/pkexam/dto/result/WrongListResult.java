/*
 * Carries groups of rooms: each Data item has a name and a list of RoomList entries, each with id,
 * name and question count as strings. The lists nest two deep, so a caller walks data and then
 * each roomList.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 错题/收藏列表 */
public class WrongListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		/**
		 * Null until set; walk it only after checking.
		 */
		private List<RoomList> roomList;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<RoomList> getRoomList() {
			return roomList;
		}

		public void setRoomList(List<RoomList> roomList) {
			this.roomList = roomList;
		}

		public static class RoomList implements Serializable {
			private static final long serialVersionUID = 1L;
			private String id;
			private String name;
			/**
			 * A question count as text; parse it before summing across rooms.
			 */
			private String qCount;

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

			public String getqCount() {
				return qCount;
			}

			public void setqCount(String qCount) {
				this.qCount = qCount;
			}
		}
	}
}
