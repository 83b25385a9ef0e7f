// Plain stand-in for Umeng social share and sign-in (the services can't run here): sign-in is refused unless a test gave an identity with setSignedIn; a share sends nothing.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private static final int OK = 200;
	private static final int NOT_DONE = -1;
	private static final Map<SHARE_MEDIA, Map<String, Object>> signedIn = new HashMap<SHARE_MEDIA, Map<String, Object>>();
	private final SocializeConfig config = new SocializeConfig();

	/**
	 * Gives the platform a signed-in user, as its app would after the user agrees; the map holds what
	 * the platform reports (QQ: openid, screen_name, profile_image_url; WeChat: openid, nickname,
	 * headimgurl). Null signs the platform out.
	 */
	public static void setSignedIn(SHARE_MEDIA platform, Map<String, Object> info) {
		if (info == null) {
			signedIn.remove(platform);
		} else {
			signedIn.put(platform, info);
		}
	}

	/** Nothing is ever sent, so the share text goes nowhere. */
	public void setShareContent(String content) {
	}

	public void setShareMedia(UMImage image) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Authorizes with the platform's identity; with none, the user is taken to have cancelled. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				Map<String, Object> info = signedIn.get(platform);
				if (info == null) {
					listener.onCancel(platform);
					return;
				}
				Bundle value = new Bundle();
				for (Map.Entry<String, Object> e : info.entrySet()) {
					value.putString(e.getKey(), String.valueOf(e.getValue()));
				}
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				Map<String, Object> info = signedIn.get(platform);
				listener.onComplete(info == null ? NOT_DONE : OK, info);
			}
		});
	}

	public void deleteOauth(Context context, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				signedIn.remove(platform);
				listener.onComplete(OK, new SocializeEntity());
			}
		});
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, NOT_DONE, new SocializeEntity());
			}
		});
	}

	/** Answers on the main thread after the caller's current work, as the platform app would. */
	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
