// Plain stand-in for Umeng social's shared image (the share service can't run here).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

	public UMImage(Context context, File image) {
	}
}
