/*
 * Shows a full image, chosen by resource id, with a cancel area that closes the dialog; the layout
 * is set again on every show().
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obletro.pkexam.R;

public class InstructionDialog extends Dialog {
	protected Context mContext;
	
	/**
	 * Only the two-argument constructor sets this.
	 */
	protected int resId;

	protected ImageView instruction_image;

	protected View cancel_layout;

	public InstructionDialog(Context context) {
		super(context, R.style.login_dialog);
		mContext = context;
	}

	public InstructionDialog(Context context, int resId) {
		super(context, R.style.login_dialog);
		mContext = context;
		this.resId = resId;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.activity_instruction);
		instruction_image = (ImageView) findViewById(R.id.instruction_image);
		// The image is applied after the layout exists, so a changed resId takes effect on the
		// next show().
		instruction_image.setImageResource(resId);
		cancel_layout = findViewById(R.id.cancel_layout);
		cancel_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
