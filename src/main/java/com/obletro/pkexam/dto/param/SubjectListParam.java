/*
 * Carries groupId and bootstrap for a subject-list request beside the inherited token; bootstrap
 * is a String like the rest and is passed through as set.
 */
package com.obletro.pkexam.dto.param;

/** 科目列表 */
public class SubjectListParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String bootstrap;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getBootstrap() {
		return bootstrap;
	}

	public void setBootstrap(String bootstrap) {
		this.bootstrap = bootstrap;
	}
}
