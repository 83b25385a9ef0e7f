/*
 * Extends the base alert dialog with enter and cancel buttons whose labels, visibility and click
 * handlers are configured before show. The constructors fill the inherited title, text and mode
 * fields. show(int) lets the base class build the content, then looks up the buttons, applies the
 * hide flags and labels, and routes clicks to onClick. Each button runs its listener if one is set
 * and otherwise dismisses the dialog, and the back key follows the cancel path.
 */
package com.obletro.pkexam.dialog;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;

import com.obletro.pkexam.R;

import java.util.List;

public class AlertButtonDialog extends AlertDialog {

	/**
	 * One-shot flags: show(int) clears each one after hiding its button, so a later show displays
	 * both buttons again unless the flag is set anew.
	 */
	private boolean isHiddenCancelBtn;
	private boolean isHiddenEnterBtn;
	public Button enter;
	public Button cancel;
	private String enterString;
	private String cancelString;
	private OnEnterClickListener enterClickListener;
	/**
	 * Held as the parent listener type, although setCancelClickListener only accepts
	 * OnCancelClickListener.
	 */
	private OnEnterClickListener cancelClickListener;
	private View dialog_line;
	/*
	 * 控制返回按钮是否可用
	 */
	private boolean isBackPressed;

	public AlertButtonDialog(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	// 是否隐藏取消按钮
	public AlertButtonDialog(Context mContext, CharSequence title,
			CharSequence text, boolean isHiddenCancelBtn) {
		super(mContext);
		this.title = title;
		this.mContext = mContext;
		this.text = text;
		this.isHiddenCancelBtn = isHiddenCancelBtn;
	}

	// 是否隐藏确定按钮
	public AlertButtonDialog(Context mContext, CharSequence title,
			CharSequence text, List<ResolveInfo> dataList,
			Boolean isShowGridView, boolean isHiddenEnterBtn) {
		// The dataList and isShowGridView values make the base show(int) take its grid branch
		// instead of writing the text.
		super(mContext);
		this.mContext = mContext;
		this.title = title;
		this.text = text;
		this.dataList = dataList;
		this.isShowGridView = isShowGridView;
		this.isHiddenEnterBtn = isHiddenEnterBtn;
	}

	public AlertButtonDialog(Context mContext, CharSequence title,
			CharSequence text) {
		super(mContext);
		this.mContext = mContext;
		this.title = title;
		this.text = text;
	}

	public AlertButtonDialog(Context mContext, int title, int text) {
		super(mContext);
		this.mContext = mContext;
		this.title = mContext.getString(title);
		this.text = mContext.getString(text);
	}

	public AlertButtonDialog(Context mContext, CharSequence text) {
		super(mContext);
		this.mContext = mContext;
		this.text = text;
	}

	public AlertButtonDialog(Context mContext, int resId) {
		super(mContext);
		this.mContext = mContext;
		text = mContext.getString(resId);
	}

	public AlertButtonDialog(Context mContext, CharSequence title,
			Boolean isEdit) {
		// A true isEdit makes the base show(int) show the edit field and hide the content text.
		super(mContext);
		this.mContext = mContext;
		this.title = title;
		isShowEdit = isEdit;
	}

	public AlertButtonDialog(Context mContext, CharSequence title,
			Boolean isShowEdit, Boolean isShowText, String hint) {
		super(mContext);
		this.mContext = mContext;
		this.title = title;
		this.isShowEdit = isShowEdit;
		this.isShowText = isShowText;
		this.hint = hint;
	}

	public AlertButtonDialog(Context mContext, CharSequence title,
			Boolean isShowEdit, Boolean isShowText, Boolean isShowImage,
			String hint) {
		super(mContext);
		this.mContext = mContext;
		this.title = title;
		this.isShowEdit = isShowEdit;
		this.isShowText = isShowText;
		this.isShowImage = isShowImage;
		this.hint = hint;
	}

	public void show() {
		show(R.layout.alertbuttondialogview);
	}

	public void show(int id) {
		// super.show(id) sets the content view first; the findViewById calls below would return
		// null before that.
		super.show(id);

		enter = (Button) findViewById(R.id.enter);
		cancel = (Button) findViewById(R.id.cancel);
		dialog_line = findViewById(R.id.dialog_line);
		if (isHiddenCancelBtn) {
			cancel.setVisibility(View.GONE);
			// The divider is hidden together with either button.
			dialog_line.setVisibility(View.GONE);
			isHiddenCancelBtn = false;
		}
		if (isHiddenEnterBtn) {
			enter.setVisibility(View.GONE);
			dialog_line.setVisibility(View.GONE);
			isHiddenEnterBtn = false;
		}
		// Labels from setEnterString or setCancelString replace the layout text only when set;
		// null keeps the layout default.
		if (enterString != null && enter != null) {
			enter.setText(enterString);
		}
		if (cancelString != null && cancel != null) {
			cancel.setText(cancelString);
		}
		if (enter != null)
			enter.setOnClickListener(this);
		if (cancel != null)
			cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter:
			// A set listener replaces the default dismiss, so it must close the dialog itself if
			// that is wanted.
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

	public void setEnterString(String enterString) {
		this.enterString = enterString;
	}

	public void setCancelString(String cancelString) {
		this.cancelString = cancelString;
	}

	public void setEnterClickListener(OnEnterClickListener enterClickListener) {
		this.enterClickListener = enterClickListener;
	}

	public void setCancelClickListener(OnCancelClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

	public boolean isHiddenCancelBtn() {
		return isHiddenCancelBtn;
	}

	public void setHiddenCancelBtn(boolean isHiddenCancelBtn) {
		this.isHiddenCancelBtn = isHiddenCancelBtn;
	}

	public boolean isHiddenEnterBtn() {
		return isHiddenEnterBtn;
	}

	public void setHiddenEnterBtn(boolean isHiddenEnterBtn) {
		this.isHiddenEnterBtn = isHiddenEnterBtn;
	}

	public interface OnEnterClickListener {
		public void onClick();
	}

	public interface OnCancelClickListener extends OnEnterClickListener {
	}

	public interface OnLogoffClickListener {
		public void onLogoffClick();
	}

	@Override
	public void onBackPressed() {
		// After setBackPressed(true) the back key is swallowed and the dialog stays open;
		// otherwise back behaves like the cancel button.
		if (!isBackPressed) {
			if (cancelClickListener != null) {
				cancelClickListener.onClick();
			} else {
				dismiss();
			}
		}
	}

	public void setBackPressed(boolean isBackPressed) {
		this.isBackPressed = isBackPressed;
	}

}
