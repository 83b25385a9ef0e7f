/*
 * Holds the account, password and device fields of a mobile login; it extends BaseParam directly
 * rather than TokenParam, so it carries no token.
 */
package com.obletro.pkexam.dto.param;

/** 手机号登录 */
public class MobileLoginParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	private String account;
	private String password;
	/**
	 * An int, so it reads 0 when never set, whereas deviceId and umeng_device are Strings that
	 * stay null until set.
	 */
	private int device;
	private String deviceId;
	private String umeng_device;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getDevice() {
		return device;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUmeng_device() {
		return umeng_device;
	}

	public void setUmeng_device(String umeng_device) {
		this.umeng_device = umeng_device;
	}
}
