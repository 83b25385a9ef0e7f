/*
 * Announces a new challenger in a full-width, centered popup with its own window animation. show()
 * builds the layout and looks up the views, and setData() then fills in the name, the experience
 * text and the head image. The close icon runs the listener passed in; the dialog does not dismiss
 * itself on that click.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;

/**
 * 新挑战者
 * 
 */
public class NewChallengerDialog extends Dialog {
	private Context mContext;
	private View.OnClickListener listener;
	private ImageView dialog_close = null;

	private TextView challenger_jy = null;// 挑战者经验

	private TextView challenger_name = null;// 挑战者名

	private ImageView challenger_head = null;// 挑战者头像

	public NewChallengerDialog(Context context,View.OnClickListener listener) {
		super(context, R.style.alert_up_dialog);
		mContext = context;
		this.listener=listener;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.new_challenger_dialog_layout);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setWindowAnimations(R.style.alertupdialog_anim);
		dialog_close = (ImageView) findViewById(R.id.dialog_close);
		dialog_close.setOnClickListener(listener);
		challenger_jy = (TextView) findViewById(R.id.challenger_jy);
		challenger_name = (TextView) findViewById(R.id.challenger_name);
		challenger_head = (ImageView) findViewById(R.id.challenger_head);
	}

	/**
	 * Call only after show(), because the three views stay null until show() looks them up. The
	 * experience value is formatted into the this_lt_jy string. The head image loads through the
	 * shared image loader with display options built around bg_head_default.
	 */
	public void setData(String name, String jy, String headUrl) {
		challenger_name.setText(name);
		challenger_jy.setText(mContext.getString(R.string.this_lt_jy, jy));
		ImageManagerUtils.imageLoader.displayImage(headUrl, challenger_head,
				BitmapUtils.getDisplayImageOptions(R.drawable.bg_head_default));
	}
}
