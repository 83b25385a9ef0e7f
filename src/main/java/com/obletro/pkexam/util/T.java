/*
 * Thin wrappers that create and show a new Toast on each call.
 */
package com.obletro.pkexam.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 简写
 */
public class T {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The int is a string resource id, not a number to print; an unknown id makes makeText throw
	 * Resources.NotFoundException.
	 */
	public static void showShort(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void show(Context context, int message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
