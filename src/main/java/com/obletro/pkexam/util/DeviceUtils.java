/*
 * Reads the ANDROID_ID setting and checks phone number strings against a fixed pattern.
 */
package com.obletro.pkexam.util;

import android.content.Context;
import android.provider.Settings;

import java.util.regex.Pattern;

public class DeviceUtils {

	/**
	 * Eleven digits in all: a 1, then 3 to 9, then nine digits. "13812345678" matches, while
	 * "12812345678" and any 12-digit string do not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 设备标识(ANDROID_ID)，取不到时为空字符串
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 是否为11位手机号码
	 */
	public static boolean isAvaiPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
