/*
 * Network helpers: they check for an active connection, test a server result for the success code,
 * and read the two server addresses from string resources.
 */
package com.obletro.pkexam.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.dto.result.BaseDTO;

public class NetUtils {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is the default, and that reads as not
		// connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 服务器返回成功码
	 */
	public static boolean dtoNotError(BaseDTO dto) {
		// Calling equals on the constant makes a null result code give false instead of throwing.
		return dto != null && Constant.NET_SUCCESS.equals(dto.getResCode());
	}

	/**
	 * 业务服务器地址，以"/"结尾
	 */
	public static String getBusinessServerUrl(Context context) {
		return context.getString(R.string.app_url);
	}

	/**
	 * WebSocket 服务器地址，不带参数
	 */
	public static String getWebsocketServerUrl(Context context) {
		return context.getString(R.string.websocket_url);
	}
}
