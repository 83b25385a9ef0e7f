/*
 * A full-width share sheet anchored at the bottom with the alertupdialog_anim window animation.
 * show() builds the layout and routes six text buttons to onClick. Cancel dismisses the dialog.
 * Each of the five share targets calls its matching ShareListener method and leaves the dialog
 * open, so the listener decides when to close it. A touch outside also closes it.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obletro.pkexam.R;

/**
 * 分享
 * 
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * May be null, in which case share taps are ignored.
	 */
	private ShareListener shareListener;

	private TextView weixin_share, weixinfriend_share, qq_share,
			qq_client_share, xinlang_share, cancel_tv;

	public ShareDialog(Context context, ShareListener shareListener) {
		super(context, R.style.alert_up_dialog);
		this.shareListener = shareListener;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.share_dialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.alertupdialog_anim);
		weixin_share = (TextView) findViewById(R.id.weixin_share);
		weixin_share.setOnClickListener(this);
		qq_client_share = (TextView) findViewById(R.id.qq_client_share);
		qq_client_share.setOnClickListener(this);
		xinlang_share = (TextView) findViewById(R.id.xinlang_share);
		xinlang_share.setOnClickListener(this);
		weixinfriend_share = (TextView) findViewById(R.id.weixinfriend_share);
		weixinfriend_share.setOnClickListener(this);
		qq_share = (TextView) findViewById(R.id.qq_share);
		qq_share.setOnClickListener(this);
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(this);
		this.setCanceledOnTouchOutside(true);

	}

	@Override
	public void onClick(View v) {
		// Switching on R.id values requires them to be compile-time constants, which holds in an
		// application module but not in an Android library module.
		switch (v.getId()) {
		case R.id.cancel_tv:
			dismiss();
			break;
		case R.id.weixin_share:
			if (shareListener != null) {
				shareListener.weixinShareClick();
			}
			break;
		case R.id.weixinfriend_share:
			if (shareListener != null) {
				shareListener.weixinfriendShareClick();
			}
			break;
		case R.id.qq_share:
			if (shareListener != null) {
				shareListener.qqShareClick();
			}
			break;
		case R.id.qq_client_share:
			if (shareListener != null) {
				shareListener.qqClinetClick();
			}
			break;
		case R.id.xinlang_share:
			if (shareListener != null) {
				shareListener.sinlangClick();
			}
			break;
		}
	}

	/**
	 * One callback per share target; none receives the dialog, so a listener that wants to close
	 * it needs its own reference.
	 */
	public interface ShareListener {

		public void weixinShareClick();

		public void weixinfriendShareClick();

		public void qqShareClick();

		public void qqClinetClick();

		public void sinlangClick();

	}
}
