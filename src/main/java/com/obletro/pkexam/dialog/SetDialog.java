/*
 * A settings sheet with share and error-correction entries, both wired to the single listener
 * passed in. The listener must tell the two apart, for example by the view's id. The dialog does
 * not dismiss itself on either tap.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.R;

public class SetDialog extends Dialog {
	private TextView share_tv, error_correction_tv;

	private View.OnClickListener listener;

	public SetDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.sheet_dialog);
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.set_dialog);
		share_tv = (TextView) findViewById(R.id.share_tv);
		share_tv.setOnClickListener(listener);
		error_correction_tv = (TextView) findViewById(R.id.error_correction_tv);
		error_correction_tv.setOnClickListener(listener);
	}

}
