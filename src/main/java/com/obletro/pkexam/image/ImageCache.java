/*
 * Keeps a single process-wide two-level bitmap cache: an in-memory LRU limited by bitmap byte
 * size, plus a disk LRU that exists only if external storage was mounted when the instance was
 * built. put writes to both levels. get checks memory first and falls back to disk, but a disk hit
 * is not copied back into memory. fetch downloads a picture on a worker thread and stores it
 * through put. put and get ignore null keys and the empty string.
 */
package com.obletro.pkexam.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.util.SDCardUtils;

import java.io.File;
import java.net.URL;

public class ImageCache {

	protected static final String TAG = "IMAGECACHE";

	/**
	 * Budget in bytes, because sizeOf reports each bitmap's byte count; a 100x100 ARGB_8888 bitmap
	 * uses 40,000 of it.
	 */
	private static final int MAXSIZE = 5 * 1024 * 1024;
	private static final int DIS_CACHE_SIZE = 20 * 1024 * 1024;

	/**
	 * Created eagerly when the class loads, so the storage check in the constructor runs once, at
	 * that moment.
	 */
	private static ImageCache cache = new ImageCache();

	private LruCache<Object, Bitmap> lrucache = new LruCache<Object, Bitmap>(MAXSIZE) {
		@Override
		protected int sizeOf(Object key, Bitmap value) {
			// Must return the same unit as MAXSIZE, or the LRU trims against the wrong limit.
			return getSize(value);
		}

		@Override
		protected void entryRemoved(boolean evicted, Object key, Bitmap oldValue, Bitmap newValue) {
			// evicted is false when an entry is replaced by put, so only capacity trims and
			// evictAll are logged.
			if (evicted) {
				Log.i(TAG, "remove:" + key.toString());
			}
			super.entryRemoved(evicted, key, oldValue, newValue);
		}
	};

	private DiskLruCache diskLruCache;

	public static ImageCache getInstance() {
		return cache;
	}

	private ImageCache() {

		// If storage is not mounted, diskLruCache stays null and every later call skips the disk
		// level.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 本地缓存
			String local_path = SDCardUtils.SDPATH + "img" + File.separator;
			diskLruCache = DiskLruCache.openCache(MyApp.getInstance(), new File(
					local_path), DIS_CACHE_SIZE);
		}
	}

	@SuppressLint("NewApi")
	private int getSize(Bitmap value) {
		// getByteCount exists only from API 12; on older systems rowBytes times height gives the
		// same byte figure.
		return (Build.VERSION.SDK_INT >= 12) ? value.getByteCount() : value
				.getRowBytes() * value.getHeight();
	}

	public void put(Object key, Bitmap value) {
		if (key == null || "".equals(key)) {
			return;
		}
		lrucache.put(key, value);
		if (diskLruCache != null) {
			// Disk entries are keyed by toString, so two distinct key objects with equal strings
			// share one disk entry while staying separate in memory.
			diskLruCache.put(key.toString(), value);
		}
	}

	public Bitmap get(Object key) {
		Bitmap bitmap = null;
		if (key == null || "".equals(key)) {
			return bitmap;
		}
		bitmap = lrucache.get(key);
		if (bitmap == null && diskLruCache != null) {
			bitmap = diskLruCache.get(key.toString());
		}
		return bitmap;
	}

	/**
	 * Reads the picture at source on another thread, since the main thread may not open a
	 * connection, caches it, and then runs whenCached on the main thread. A bad URL or a failed
	 * read caches nothing and runs nothing.
	 */
	public void fetch(final String source, final Runnable whenCached) {
		new Thread() {
			@Override
			public void run() {
				try {
					Drawable drawable = Drawable.createFromStream(new URL(source).openStream(), ""); // 获取网路图片
					put(source, ((BitmapDrawable) drawable).getBitmap());
					// Posting after put means a get inside whenCached finds the bitmap; the
					// Handler targets the main looper even though it is built on the worker
					// thread.
					new Handler(Looper.getMainLooper()).post(whenCached);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void clear() {
		lrucache.evictAll();
		if (diskLruCache != null) {
			diskLruCache.clearCache();
		}
	}

}
