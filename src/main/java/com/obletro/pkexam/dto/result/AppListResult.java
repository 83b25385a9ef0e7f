/*
 * Wraps a recommended-app response: appList holds AppList entries, each a static nested
 * Serializable bean of id, link, name, logo, description and score Strings, with resCode inherited
 * from BaseDTO.
 */
package com.obletro.pkexam.dto.result;

import java.io.Serializable;
import java.util.List;

/** 应用推荐列表 */
public class AppListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private List<AppList> appList;

	public List<AppList> getAppList() {
		return appList;
	}

	public void setAppList(List<AppList> appList) {
		this.appList = appList;
	}

	/**
	 * Static, so it can be created without an outer AppListResult instance; it implements
	 * Serializable itself because it does not extend BaseDTO.
	 */
	public static class AppList implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String app_link;
		private String app_name;
		private String app_logo;
		private String app_desc;
		/**
		 * A String rather than a number, so any numeric display or sorting must parse it first.
		 */
		private String app_score;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getApp_link() {
			return app_link;
		}

		public void setApp_link(String app_link) {
			this.app_link = app_link;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getApp_logo() {
			return app_logo;
		}

		public void setApp_logo(String app_logo) {
			this.app_logo = app_logo;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public String getApp_score() {
			return app_score;
		}

		public void setApp_score(String app_score) {
			this.app_score = app_score;
		}
	}
}
