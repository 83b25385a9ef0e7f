/*
 * Keeps the ImageLoader singleton in a static field; init reads the singleton again once it is
 * configured.
 */
package com.obletro.pkexam.util;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全局共用的 ImageLoader，MyApp 中 ImageLoader 配置完成后调用 init
 */
public class ImageManagerUtils {

	public static ImageLoader imageLoader = ImageLoader.getInstance();

	public static void init() {
		imageLoader = ImageLoader.getInstance();
	}
}
