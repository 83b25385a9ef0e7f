// Plain stand-in for Umeng push's arrival handler (the push service can't run here): shows a notification, or passes a custom message on.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void handleMessage(Context context, UMessage msg) {
		if ("custom".equals(msg.display_type)) {
			dealWithCustomMessage(context, msg);
		} else {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify((int) System.currentTimeMillis(), getNotification(context, msg));
		}
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		// The notification uses only the title, the text and the app icon; getLargeIcon is never
		// called, so overriding it changes nothing here.
		return new NotificationCompat.Builder(context).setSmallIcon(getSmallIconId(context, msg))
				.setContentTitle(msg.title).setContentText(msg.text).setAutoCancel(true).build();
	}

	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return null;
	}

	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}
}
