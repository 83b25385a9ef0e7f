/*
 * Checks whether location is on and, if not, shows the app's shared toast asking the user to turn
 * it on.
 */
package com.obletro.pkexam.util;

import android.content.Context;
import android.location.LocationManager;

import com.obletro.pkexam.R;

/**
 * 应用不能自行打开定位，定位服务关闭时提示用户打开
 */
public class GPSLocation {

	public static boolean openGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Either the GPS or the network provider being on counts as open; a missing
		// LocationManager counts as closed.
		boolean open = lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
		if (!open) {
			ToastUtil.showMyToast(R.string.open_gps, context);
		}
		return open;
	}
}
