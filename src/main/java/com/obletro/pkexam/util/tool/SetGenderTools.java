/*
 * Stores the gender code under the gender key and turns a code into display text; get reads the
 * code and passes it through Num2Value.
 */
package com.obletro.pkexam.util.tool;

import android.content.Context;

import com.obletro.pkexam.R;
import com.obletro.pkexam.util.SPUtils;

/**
 * 性别：SP "gender" 保存代码 "1" 男、"2" 女
 */
public class SetGenderTools {

	private static final String KEY = "gender";

	public static String get(Context context) {
		// A missing key or a non-String value gives "", which shows as not set.
		return Num2Value(context, (String) SPUtils.get(context, KEY, ""));
	}

	public static void put(Context context, String sexId) {
		SPUtils.put(context, KEY, sexId);
	}

	/**
	 * 性别代码转显示文字，未知代码显示"未设置"
	 */
	public static String Num2Value(Context context, String sexId) {
		if ("1".equals(sexId)) {
			return context.getString(R.string.male_nam);
		}
		if ("2".equals(sexId)) {
			return context.getString(R.string.female_girl);
		}
		return context.getString(R.string.not_set);
	}
}
