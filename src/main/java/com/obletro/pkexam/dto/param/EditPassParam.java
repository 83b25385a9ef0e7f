/*
 * Adds oldPass, newPass and newrepass to TokenParam as plain Strings. The bean itself never
 * compares newPass with newrepass.
 */
package com.obletro.pkexam.dto.param;

/** 修改密码 */
public class EditPassParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	private String oldPass;
	private String newPass;
	private String newrepass;

	public String getOldPass() {
		return oldPass;
	}

	public void setOldPass(String oldPass) {
		this.oldPass = oldPass;
	}

	public String getNewPass() {
		return newPass;
	}

	public void setNewPass(String newPass) {
		this.newPass = newPass;
	}

	public String getNewrepass() {
		return newrepass;
	}

	public void setNewrepass(String newrepass) {
		this.newrepass = newrepass;
	}
}
