/*
 * Chooses strings and drawables by the saved study level; every method asks isSenior, which reads
 * the StudyId setting again on each call.
 */
package com.obletro.pkexam.util.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obletro.pkexam.R;
import com.obletro.pkexam.util.SPUtils;

/**
 * 按学段(SP StudyId："1" 初中，"2" 高中)选择文字和图片：初中用小猫，高中用老虎
 */
public class ImageTools {

	private static boolean isSenior(Context context) {
		// A missing key, or a value saved as a non-String, yields the default "1", so the junior
		// resources are used.
		return "2".equals(SPUtils.get(context, "StudyId", "1"));
	}

	public static int getStudyResId(Context context, int catResId, int tigerResId) {
		return isSenior(context) ? tigerResId : catResId;
	}

	public static String getStudyText(Context context) {
		return context.getString(isSenior(context) ? R.string.senior : R.string.junior);
	}

	/**
	 * 空列表提示 empty_text 中的 %s：小猫"喵"或老虎"吼"
	 */
	public static String getEmptyText(Context context) {
		return context.getString(isSenior(context) ? R.string.hou : R.string.miao);
	}

	/**
	 * 空列表提示的图片，已设好边界，可直接用于 setCompoundDrawables
	 */
	public static Drawable getEmptyDrawable(Context context) {
		Drawable drawable = context.getResources().getDrawable(getStudyResId(context, R.drawable.img_cat, R.drawable.img_tiger));
		// setCompoundDrawables does not size a drawable itself, so its bounds are set to its
		// minimum size here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
}
