/*
 * Returns a new LoadingDialog on each call, so every screen holds and closes its own instance.
 */
package com.obletro.pkexam.util;

import android.app.Dialog;
import android.content.Context;

import com.obletro.pkexam.dialog.LoadingDialog;

public class DialogUtils {

	/**
	 * 加载框，由调用者 show/dismiss
	 */
	public static Dialog createLoadingDialog(Context context) {
		return new LoadingDialog(context);
	}
}
