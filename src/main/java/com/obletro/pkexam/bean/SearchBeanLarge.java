/*
 * Wraps a list of SearchBean items so the whole set can be passed as one Serializable value; every
 * nested field must stay Serializable for that to work, which ArrayList and String both are.
 */
package com.obletro.pkexam.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 考点搜索数据：所有小类，作为Intent参数传给搜索页 */
public class SearchBeanLarge implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public and without a setter, so it is filled by direct assignment and stays null until then.
	 */
	public ArrayList<SearchBean> lists;

	public ArrayList<SearchBean> getLists() {
		return lists;
	}

	/** 小类：题型id、名称、题数及所属大类名称 */
	public static class SearchBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String count;
		private String largeName;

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

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getLargeName() {
			return largeName;
		}

		public void setLargeName(String largeName) {
			this.largeName = largeName;
		}
	}
}
