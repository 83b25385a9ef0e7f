/*
 * Shows a full-width dialog anchored to the bottom of the screen with the alertupdialog_anim
 * window animation, an optional topic line and enter and cancel buttons. show(int) inflates the
 * given layout, adjusts the window, binds the views and then displays it. Button clicks run the
 * matching listener, or dismiss when none is set.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.util.StringUtils;

public class AlertUpDialog extends Dialog implements View.OnClickListener {

	private Button enter;
	private Button cancel;
	private AlertButtonDialog.OnEnterClickListener enterClickListener;
	private AlertButtonDialog.OnEnterClickListener cancelClickListener;
	private TextView topic_tv;
	private String topic;

	public AlertUpDialog(Context context, String topic) {
		super(context, R.style.alert_up_dialog);
		this.topic = topic;
	}

	public void show(int id) {
		setContentView(id);
		// Width is set through the window attributes after setContentView so the dialog spans the
		// screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.alertupdialog_anim);

		enter = (Button) findViewById(R.id.enter);
		cancel = (Button) findViewById(R.id.cancel);
		topic_tv = (TextView) findViewById(R.id.topic_tv);
		// An empty topic hides topic_tv instead of showing blank text; the layout must contain
		// that view.
		if (!StringUtils.isEmpty(topic)) {
			topic_tv.setText(topic);
		} else
			topic_tv.setVisibility(View.GONE);
		if (enter != null)
			enter.setOnClickListener(this);
		if (cancel != null)
			cancel.setOnClickListener(this);
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter:
			// A set listener replaces the dismiss, so it decides whether the dialog closes.
			if (enterClickListener != null) {
				enterClickListener.onClick();
			} else {
				this.dismiss();
			}
			break;
		case R.id.cancel:
			if (cancelClickListener != null) {
				cancelClickListener.onClick();
			} else {
				this.dismiss();
			}
			break;
		}
	}

	public void setEnterClickListener(AlertButtonDialog.OnEnterClickListener enterClickListener) {
		this.enterClickListener = enterClickListener;
	}

	public void setCancelClickListener(AlertButtonDialog.OnCancelClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

}
