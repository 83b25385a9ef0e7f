/*
 * A centered popup sized to its content; result_dialog_tv shows the drawable given by resId as its
 * background, and a touch outside closes it.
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
public class MultiAlertDialog extends Dialog {
	public Context mContext;
	private int resId;

	private TextView result_dialog_tv;

	public MultiAlertDialog(Context context) {
		super(context, R.style.login_dialog);
		mContext = context;
	}

	/**
	 * Uses the instruction_dialog style, while the one-argument constructor uses login_dialog and
	 * leaves resId at 0.
	 */
	public MultiAlertDialog(Context context, int resId) {
		super(context, R.style.instruction_dialog);
		mContext = context;
		this.resId = resId;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.result_dialog);
		// Width and height wrap the content, unlike ResultDialog, which uses the same layout but
		// fills the screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER);
		result_dialog_tv = (TextView) findViewById(R.id.result_dialog_tv);
		result_dialog_tv.setBackgroundResource(resId);
		setCanceledOnTouchOutside(true);
	}
}
