/*
 * Shows the fixed inf_dialog_layout in the login_dialog style; no view in it is wired up, so it
 * closes only through standard dialog cancelling such as the back key.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obletro.pkexam.R;

/**
 * 排行榜说明dialog
 * 
 */
public class RankInformationDialog extends Dialog {
	protected Context mContext;

	protected int resId;

	protected ImageView instruction_image;

	protected View cancel_layout;

	public RankInformationDialog(Context context) {
		super(context, R.style.login_dialog);
		mContext = context;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.inf_dialog_layout);
	}
}
