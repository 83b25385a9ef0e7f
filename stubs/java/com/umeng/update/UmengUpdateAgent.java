// Plain stand-in for Umeng update (a remote service that can't run here): every check answers "no update" (status 1).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** The status a check reports: the installed version is the latest. */
	private static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	/** Never called with an update to offer. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

	/** Answers on the main thread, after the caller's current work, as a reply would arrive. */
	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}
}
