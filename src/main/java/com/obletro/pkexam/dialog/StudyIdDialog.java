/*
 * Shows a fixed layout in the login_dialog style; show() uses alert_study_id.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;

import com.obletro.pkexam.R;

public class StudyIdDialog extends Dialog {
	public Context mContext;

	public StudyIdDialog(Context context) {
		super(context, R.style.login_dialog);
		mContext = context;
	}

	@Override
	public void show() {
		super.show();
		show(R.layout.alert_study_id);
	}

	/**
	 * Replaces the content only; a later show() overwrites it with alert_study_id.
	 */
	public void show(int layoutId) {
		this.setContentView(layoutId);
	}
}
