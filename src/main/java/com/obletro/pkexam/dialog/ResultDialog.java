/*
 * Shows a full-screen verdict: result_dialog_tv gets img_cat_right when isCorrect is true and
 * img_cat_wrong otherwise.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.obletro.pkexam.R;

/**
 * 判题dialog
 * 
 */
public class ResultDialog extends Dialog {
	private boolean isCorrect;

	private TextView result_dialog_tv;

	/**
	 * Leaves isCorrect false, so this form always shows the wrong-answer image.
	 */
	public ResultDialog(Context context) {
		super(context, R.style.login_dialog);
	}

	public ResultDialog(Context context, boolean isCorrect) {
		super(context, R.style.login_dialog);
		this.isCorrect = isCorrect;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.result_dialog);
		// The window is stretched to MATCH_PARENT in both directions, unlike MultiAlertDialog,
		// which wraps its content.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER);
		result_dialog_tv = (TextView) findViewById(R.id.result_dialog_tv);
		int resId;
		if (isCorrect) {
			resId = R.drawable.img_cat_right;
		} else {
			resId = R.drawable.img_cat_wrong;
		}
		result_dialog_tv.setBackgroundResource(resId);
	}
}
