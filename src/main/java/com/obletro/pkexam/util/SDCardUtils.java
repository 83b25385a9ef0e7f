/*
 * Finds the app's file folder and names new camera image files inside it.
 */
package com.obletro.pkexam.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SDCardUtils {

	/**
	 * 应用文件根目录，以"/"结尾：有外部存储时在外部存储的应用目录下，否则在应用的内部目录下
	 */
	public static final String SDPATH = (isSDCardEnable() ? Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "Android" : Environment.getDataDirectory().getPath()) + File.separator + "data"
			+ File.separator + "com.obletro.pkexam" + File.separator + "files" + File.separator;

	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 拍照用的新图片文件(SDPATH/image/IMG_时间.jpg)；目录建不成时返回 null
	 */
	public static File getOutputMediaImageFile() {
		File dir = new File(SDPATH + "image");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
		// Only a path is built here; the file itself is not created.
		return new File(dir, "IMG_" + time + ".jpg");
	}
}
