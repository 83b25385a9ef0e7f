/*
 * Shows the tidou_intrduction layout with the given count string in tidou_num_tv.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obletro.pkexam.R;

/**
 * 提豆说明dialog
 * 
 */
public class TidouIntrductionDialog extends Dialog {
	public Context mContext;
	private String tidou_num;
	private TextView tidou_num_tv;

	public TidouIntrductionDialog(Context context) {
		super(context, R.style.login_dialog);
		mContext = context;
	}

	/**
	 * Uses the instruction_dialog style; the one-argument constructor uses login_dialog and leaves
	 * tidou_num null, so the count text ends up empty.
	 */
	public TidouIntrductionDialog(Context context, String tidou_num) {
		super(context, R.style.instruction_dialog);
		mContext = context;
		this.tidou_num = tidou_num;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.tidou_intrduction);
		tidou_num_tv = (TextView) findViewById(R.id.tidou_num_tv);
		tidou_num_tv.setText(tidou_num);
	}

}
