/*
 * Holds the fields of a registration request: mobile, pass and qrpass, the device ids, channel and
 * supplier. It extends BaseParam directly, so no token goes with it, and nothing here compares
 * pass with qrpass.
 */
package com.obletro.pkexam.dto.param;

/** 注册 */
public class RegisterParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	private String mobile;
	private String pass;
	private String qrpass;
	/**
	 * deviceId, umeng_device, channel and supplier match the same-named fields of
	 * OneKeyLoginParam; all are Strings that stay null until set.
	 */
	private String deviceId;
	private String umeng_device;
	private String channel;
	private String supplier;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getQrpass() {
		return qrpass;
	}

	public void setQrpass(String qrpass) {
		this.qrpass = qrpass;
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

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}
}
