/*
 * Base dialog with the login_dialog style that fills a layout's title and content views from
 * fields set by constructors or subclasses. show(int) sets the content view, writes the title,
 * then picks one body mode: an edit field, a grid, or the plain text, and clears the chosen mode
 * flag after use. Any click dismisses by default; subclasses override onClick.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obletro.pkexam.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlertDialog extends Dialog implements View.OnClickListener {

	protected CharSequence title;
	protected Context mContext;
	protected CharSequence text;

	/**
	 * These Boolean wrappers are unboxed in show(int) and setEditTextView, so they must not be set
	 * to null.
	 */
	protected Boolean isShowEdit = false;
	protected String hint;
	protected Boolean isShowText = false;
	protected Boolean isShowGridView = false;
	protected Boolean isShowImage = false;

	protected CopyListener copyListener;
	protected List<ResolveInfo> dataList;

	public AlertDialog(Context mContext) {
		super(mContext, R.style.login_dialog);
		this.mContext = mContext;
	}

	public AlertDialog(Context mContext, int resId) {
		super(mContext, R.style.login_dialog);
		this.mContext = mContext;
		text = mContext.getString(resId);
	}

	public AlertDialog(Context mContext, CharSequence title, CharSequence text) {
		super(mContext, R.style.login_dialog);
		this.title = title;
		this.mContext = mContext;
		this.text = text;
	}

	public void show(int id) {
		// Content must be set first, because setTitle and setText look their views up by id.
		setContentView(id);
		setTitle(title);
		// Edit mode takes precedence over grid mode; the text is written only when neither flag is
		// set.
		if (isShowEdit) {
			setEditTextView();
			isShowEdit = false;
		} else if (isShowGridView) {
			setGridView();
			isShowGridView = false;
		} else {
			setText(text);
		}
		super.show();
	}

	public void show() {
		show(R.layout.alertdialogview);
	}

	public CharSequence getText() {
		return this.text;
	}

	public void setTitle(int textId) {
		setTitle(mContext.getResources().getString(textId));
	}

	/**
	 * Overrides Dialog.setTitle to write into the layout's title_text view; a null title or a
	 * layout without that view leaves it unchanged.
	 */
	public void setTitle(CharSequence text) {
		TextView textView = (TextView) findViewById(R.id.title_text);
		if (text != null && textView != null) {
			textView.setText(text);
		}
	}

	public void setText(CharSequence text) {
		TextView textView = (TextView) findViewById(R.id.content_text);
		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
			// LinkMovementMethod makes link spans in the text clickable.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	public void setTextAlign(int align) {
		TextView textView = (TextView) findViewById(R.id.content_text);
		if (textView != null) {
			textView.setGravity(align);
		}
	}

	public void setTextStyle(int type) {
		TextView textView = (TextView) findViewById(R.id.content_text);
		if (textView != null) {
			textView.setTypeface(Typeface.defaultFromStyle(type));
		}
	}

	private void setGridView() {
	}

	private void setEditTextView() {
		EditText editText = (EditText) findViewById(R.id.dialog_edit);
		if (editText != null) {
			editText.setVisibility(View.VISIBLE);
			TextView textView = (TextView) findViewById(R.id.content_text);
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}

			// Without a hint the input_name string is used.
			if (hint == null) {
				editText.setHint(R.string.input_name);
			} else {
				editText.setHint(hint);
			}
			TextView alert_text = (TextView) findViewById(R.id.alert_text);
			// isShowText and isShowImage are reset after use, so each applies to one show only.
			if (isShowText) {
				alert_text.setVisibility(View.VISIBLE);
				isShowText = false;
			} else {
				alert_text.setVisibility(View.GONE);
			}
			View dialog_title_text_image = findViewById(R.id.dialog_title_text_image);
			if (isShowImage) {
				dialog_title_text_image.setVisibility(View.VISIBLE);
				isShowImage = false;
			} else {
				dialog_title_text_image.setVisibility(View.GONE);
			}
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			// The keyboard request runs 200 ms later on a Timer thread, after focus has been
			// requested, and the timer cancels itself after its single run.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(editText, 0);
					timer.cancel();
				}
			}, 200);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public interface CopyListener {
		public void copyLinkToSysClip();

		public void showQRCode();

		public void invokeOtherShare(ResolveInfo info);
	}

	public void setOnItemClickListener(CopyListener copyListener) {
		this.copyListener = copyListener;
	}
}
