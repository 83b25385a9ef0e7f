/*
 * Captures the activity window by drawing its decor view into a bitmap, then crops off the area
 * above the visible frame's top.
 */
package com.obletro.pkexam.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class ScreenShortUtils {

	/**
	 * 当前页面的截图(不含状态栏)；页面还没有尺寸时返回 null
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		int top = frame.top;
		// A top of 0 or less (no status bar), or one past the image, keeps the full bitmap.
		// Otherwise 1080x1920 with top 72 gives 1080x1848.
		if (top <= 0 || top >= bitmap.getHeight()) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
	}
}
