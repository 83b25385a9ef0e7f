/*
 * Adds a single String, app_id, to the fields of TokenParam; it stays null until setApp_id runs.
 */
package com.obletro.pkexam.dto.param;

/** 应用点击统计 */
public class AppClickParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String app_id;

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
}
