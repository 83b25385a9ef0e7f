/*
 * Reuses the reply input dialog to let the user report an error in a question. show adds a header
 * with the large and small type names and the question number, and relabels the send button as
 * submit. send posts the text with the question id and the stored token as a pendquestion request.
 * SubmitErrorListenter closes the dialog on success or shows a failure toast.
 */
package com.obletro.pkexam.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.ExamAsyncTask;
import com.obletro.pkexam.asynctask.server.ParamsTools;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;

public class ErrorCorrectionDialog extends InputReplyDialog {

	private View error_correction_title_layout;
	private TextView large_title_tv;
	private TextView small_title_tv;
	private TextView question_num_tv;
	private Question question;
	private String largeTypeName;
	private String smallTypeName;

	public ErrorCorrectionDialog(Context mContext, Question question,
			String largeTypeName, String smallTypeName) {
		super(mContext);
		this.question = question;
		this.largeTypeName = largeTypeName;
		this.smallTypeName = smallTypeName;
	}

	@Override
	public void show() {
		// super.show() runs first so the layout exists before these lookups.
		super.show();
		btn_send.setText(R.string.submit);
		error_correction_title_layout = findViewById(R.id.error_correction_title_layout);
		error_correction_title_layout.setVisibility(View.VISIBLE);

		large_title_tv = (TextView) findViewById(R.id.large_title_tv);
		large_title_tv.setText(String.format(
				mContext.getString(R.string.error_correction_qid),
				largeTypeName));

		small_title_tv = (TextView) findViewById(R.id.small_title_tv);
		small_title_tv.setText(smallTypeName);

		question_num_tv = (TextView) findViewById(R.id.question_num_tv);
		// The serial number is zero-based; a question with serial number 0 is shown as number 1.
		question_num_tv.setText(String.format(
				mContext.getString(R.string.question_num),
				question.getSerialNumber() + 1));
	}

	@Override
	protected void send(String content) {
		if (!StringUtils.isEmpty(content)) {
			// The token is read through SPUtils under the key "Token", with an empty string as the
			// default.
			String token = (String) SPUtils.get(mContext, "Token", "");
			SubmitErrorListenter listener = new SubmitErrorListenter();
			new ExamAsyncTask(mContext, listener, Operation.pendquestion)
					.execute(new BaseParam[] { ParamsTools.getPendQuestionParam(content,
							question.getId(), token) });
		} else {
			// Empty content sends nothing and only shows the content_notnull toast.
			T.showShort(mContext, R.string.content_notnull);
		}
	}

	private class SubmitErrorListenter implements AsyncTaskListener {

		@Override
		public void onError(BaseDTO dto, Operation operation) {
			T.showShort(mContext, R.string.submit_failure);
		}

		@Override
		public void onFinsh(BaseDTO dto, Operation operation, Object[] objects) {
			// The dialog closes only after the request finishes; on onError it stays open.
			dismiss();
			T.showShort(mContext, R.string.submit_success);
		}

		@Override
		public void onNetError(BaseDTO dto, Operation operation) {
		}
	}
}
