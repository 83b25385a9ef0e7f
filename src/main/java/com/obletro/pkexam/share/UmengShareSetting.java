/*
 * Builds what is shared through the Umeng social service. initShareConfig picks a text and, for
 * types 0 and 4, an image file; setShareContent hands both to the given controller. The singleton
 * holds this choice between the two calls, so initShareConfig must run first, and each call
 * replaces the last choice.
 */
package com.obletro.pkexam.share;

import android.content.Context;

import com.obletro.pkexam.app.Constant;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 分享内容：initShareConfig 选定文字和图片，setShareContent 交给友盟分享服务
 */
public class UmengShareSetting {

	private static UmengShareSetting instance;
	private final Context context;
	private String content;
	private File image;

	private UmengShareSetting(Context context) {
		// Keeps the application context, so the singleton does not hold on to the Activity that
		// was passed in.
		this.context = context.getApplicationContext();
	}

	public static synchronized UmengShareSetting getInstance(Context context) {
		if (instance == null) {
			instance = new UmengShareSetting(context);
		}
		return instance;
	}

	/**
	 * type：0 竞技结果截图(share.png)，1 试题，3 心愿墙帖子，4 排行榜截图(最近保存的 topRankInf.png 或 newyear.png)。
	 * 截图由 BitmapUtils.savePic 存在 Constant.SHARE_FILE_PATH 下
	 */
	public UmengShareSetting initShareConfig(int type, String id) {
		// Reset first, so a type without an image does not share the previous type's picture.
		image = null;
		switch (type) {
		case 0:
			content = "我在PK考试竞技场完成了一场PK，快来挑战我吧！";
			image = newest("share.png");
			break;
		case 1:
			content = "我在PK考试遇到一道好题，快来一起做吧！";
			break;
		case 3:
			content = "我在PK考试心愿墙看到一个好帖子，快来看看吧！";
			break;
		case 4:
			content = "快来看看PK考试排行榜！";
			// Whichever of the two files was modified last is used. If neither exists, the image
			// stays null.
			image = newest("topRankInf.png", "newyear.png");
			break;
		default:
			content = "PK考试";
			break;
		}
		return this;
	}

	public void setShareContent(UMSocialService controller) {
		controller.setShareContent(content);
		// When there is no image, only the text is set on the controller.
		if (image != null) {
			controller.setShareMedia(new UMImage(context, image));
		}
	}

	private static File newest(String... names) {
		File newest = null;
		for (String name : names) {
			File file = new File(Constant.SHARE_FILE_PATH + name);
			// Missing files are skipped. When the times are equal, the name earlier in the list is
			// kept.
			if (file.exists() && (newest == null || file.lastModified() > newest.lastModified())) {
				newest = file;
			}
		}
		return newest;
	}
}
