// Plain stand-in for Umeng push's tap handler (the push service can't run here): acts on a tapped message by its after_open.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void handleMessage(Context context, UMessage msg) {
		if ("go_url".equals(msg.after_open)) {
			openUrl(context, msg);
		} else if ("go_activity".equals(msg.after_open)) {
			openActivity(context, msg);
		} else if ("go_custom".equals(msg.after_open)) {
			dealWithCustomAction(context, msg);
		} else {
			// A null or unknown after_open, such as "go_app", launches the app; start skips a null
			// launch intent.
			launchApp(context, msg);
		}
	}

	public void launchApp(Context context, UMessage msg) {
		start(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	public void openUrl(Context context, UMessage msg) {
		if (msg.url != null) {
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
		}
	}

	public void openActivity(Context context, UMessage msg) {
		if (msg.activity != null) {
			start(context, new Intent().setClassName(context, msg.activity));
		}
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	private static void start(Context context, Intent intent) {
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
