/*
 * Logging shorthands that write only when BuildConfig.DEBUG is true; String.valueOf turns a null
 * message into "null".
 */
package com.obletro.pkexam.util;

import android.util.Log;

import com.obletro.pkexam.BuildConfig;

/**
 * Log 简写，只在调试包中输出
 */
public class L {

	private static final String TAG = "pkexam";

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
