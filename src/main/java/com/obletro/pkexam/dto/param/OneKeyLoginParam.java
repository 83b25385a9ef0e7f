/*
 * Collects the fields of a social-account login: openid and type, the profile nick and pic, device
 * data, channel and supplier. It extends BaseParam rather than TokenParam, so no token goes with
 * it.
 */
package com.obletro.pkexam.dto.param;

/** 社交账号登录 */
public class OneKeyLoginParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	private String openid;
	private String type;
	/**
	 * Unlike the int device in MobileLoginParam, this one is a String that stays null until set,
	 * so moving a value between the two classes needs a conversion.
	 */
	private String device;
	private String nick;
	private String pic;
	private String deviceId;
	private String umeng_device;
	private String channel;
	private String supplier;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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
