/*
 * Image helpers. They provide display options for the image loader and save a Bitmap to external
 * storage, as JPEG for upload or PNG for sharing, through one save routine. They also read the
 * EXIF rotation of a file and turn a bitmap by that angle. save returns null for a null bitmap or
 * an IOException; bitmap2File passes that on as a null path, while savePic ignores it.
 */
package com.obletro.pkexam.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * 加载中、空地址和失败时都显示同一张占位图，内存和磁盘都缓存
	 */
	public static DisplayImageOptions getDisplayImageOptions(int placeholder) {
		// RGB_565 uses 2 bytes per pixel instead of 4, halving memory for images without alpha.
		// considerExifParams lets the loader apply the EXIF rotation.
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 存为 SDPATH/upload/时间.jpg 供上传，返回路径；失败时返回 null
	 */
	public static String bitmap2File(Bitmap bitmap) {
		// The current time in milliseconds is used as the name, so each call writes a new file
		// unless two calls fall in the same millisecond.
		File file = save(bitmap, new File(SDCardUtils.SDPATH + "upload", System.currentTimeMillis() + ".jpg"),
				Bitmap.CompressFormat.JPEG);
		return file == null ? null : file.getAbsolutePath();
	}

	/**
	 * 存为 SDPATH/name (PNG)，分享时从这里读取
	 */
	public static void savePic(Bitmap bitmap, String name) {
		// A file of the same name is overwritten.
		save(bitmap, new File(SDCardUtils.SDPATH + name), Bitmap.CompressFormat.PNG);
	}

	private static File save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return null;
		}
		// Creates any missing folders. Its result is not checked, so a failure shows up as the
		// IOException from FileOutputStream.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality. PNG ignores the quality value.
			bitmap.compress(format, 100, out);
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closing happens in finally so the stream is released on both paths. An error on
			// close is ignored because the result has already been decided.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 读取图片 EXIF 中的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			// A missing tag reads as ORIENTATION_NORMAL, so such files, like flipped or transposed
			// ones, give 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// Angle 0 returns the same Bitmap rather than a copy. Any other angle returns a new
		// bitmap, and the input bitmap is not recycled.
		if (angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// filter true smooths the rotated pixels. For 90 or 270 degrees the width and height of
		// the result are swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
