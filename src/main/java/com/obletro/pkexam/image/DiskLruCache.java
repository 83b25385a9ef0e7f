/*
 * Stores bitmaps on disk under hashed file names and uses each file's last-modified time as its
 * recency stamp: get refreshes that time, and trim, run after every put, sorts by it and deletes
 * the oldest files until the total fits. put, get and clearCache synchronize on the instance, so a
 * put and its trim run as one step.
 */
package com.obletro.pkexam.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片磁盘缓存：每个键一个 PNG 文件(文件名为键的 MD5)，总大小超过上限时先删最久未用的
 */
public class DiskLruCache {

	private final File cacheDir;
	private final long maxByteSize;

	private DiskLruCache(File cacheDir, long maxByteSize) {
		this.cacheDir = cacheDir;
		this.maxByteSize = maxByteSize;
	}

	/**
	 * 目录不能创建或不可写时返回 null
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.isDirectory() && cacheDir.canWrite() ? new DiskLruCache(cacheDir, maxByteSize) : null;
	}

	public synchronized void put(String key, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		trim();
	}

	public synchronized Bitmap get(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		// Touching the file marks it as recently used, so trim removes it last.
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	public synchronized void clearCache() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private void trim() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
			}
		});
		// Stops as soon as the running total fits; for example, with limit 100 and files of 50, 40
		// and 30 bytes, oldest first, the total of 120 drops to 70 after deleting one file.
		for (int i = 0; size > maxByteSize && i < files.length; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	private File getFile(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			// Pads the digest to 32 hex digits, so leading zero bytes still give names of the same
			// length.
			return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
