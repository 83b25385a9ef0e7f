/*
 * A full-width reply box anchored at the bottom of the screen. show() inflates the reply layout,
 * then viewListener() wires the send button, toggles the soft keyboard and installs a back-key
 * handler. Sending UTF-8-encodes the typed text and posts it through handler, whose handleMessage
 * dismisses the dialog and passes the text to the RefreshDataCallBack.
 */
package com.obletro.pkexam.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.obletro.pkexam.R;
import com.obletro.pkexam.ui.wishwall.WishWallActivity;
import com.obletro.pkexam.util.StringUtils;

/**
 * 输入回复
 */
public class InputReplyDialog extends AlertDialog {

	private String TAG = "InputReplyDialog";

	protected EditText et_reply;

	protected Button btn_send;

	protected WishWallActivity.RefreshDataCallBack callBack;

	/**
	 * Bound to the thread that constructs the dialog, so handleMessage runs there; callBack must
	 * be set, which only the two-argument constructor does.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String result = msg.getData().getString("result");

			dismiss();

			callBack.callBack(result);

		}

	};

	public InputReplyDialog(Context context) {
		super(context);
	}

	public InputReplyDialog(Context context, WishWallActivity.RefreshDataCallBack callBack) {
		super(context);
		this.callBack = callBack;
	}

	@Override
	public void show() {
		super.show();
		Window dialogWindow = getWindow();
		// The window is widened to MATCH_PARENT, and the same params are passed to setContentView
		// so the inflated view fills that width.
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(params);
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.individual_wishiwall_reply, null);
		this.setContentView(v, params);
		viewListener();
	}

	protected void viewListener() {
		this.setCanceledOnTouchOutside(true);
		et_reply = (EditText) findViewById(R.id.individual_wishwall_reply_tv);
		btn_send = (Button) findViewById(R.id.individual_wishwall_reply_send_btn);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = StringUtils.utf8Encode(et_reply.getText()
						.toString());
				send(content);
			}
		});
		// 延迟打开输入法
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 显示输入法
			}
		}, 50);
		listener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = false;

				// Only the first back press, not key repeats, is handled, and it is always
				// consumed; the dialog closes only when the window's softInputMode is not
				// SOFT_INPUT_STATE_UNSPECIFIED.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& (event.getRepeatCount() == 0)) {
					if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {// 输入法显示的狀況
						dismiss();
					}

					result = true;
				}

				return result;
			}

		};
		setOnKeyListener(listener);

	}

	protected DialogInterface.OnKeyListener listener;

	/**
	 * The text travels in the Bundle under the "result" key; handleMessage reads only that key,
	 * not message.what.
	 */
	protected void send(String content) {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("result", content);
		message.setData(bundle);
		message.what = 110;
		handler.sendMessage(message);
	}
}
