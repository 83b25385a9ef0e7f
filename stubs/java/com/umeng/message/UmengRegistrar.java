// Plain stand-in for Umeng push registration (the push service can't run here): the device never gets a push id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
