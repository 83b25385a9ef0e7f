/*
 * Runs one wrong-answer request off the UI thread and reports the outcome to a listener. The
 * constructor fixes the operation, listener and extra objects, and gets its server from
 * BusinessFactory. doInBackground checks the network, then dispatches on the operation.
 * onPostExecute sends the result to one of three listener callbacks.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.WrongAnswerServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.DeleteWrongQuestionParam;
import com.obletro.pkexam.dto.param.WrongListParam;
import com.obletro.pkexam.dto.param.WrongQuestionParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

public class WrongAnswerAsyncTask extends
		GoogleAsyncTask<BaseParam, Void, BaseDTO> {

	protected Operation operation;
	protected AsyncTaskListener listener;
	/**
	 * Extra constructor arguments, passed back to listener.onFinsh only on success.
	 */
	protected Object obj[];
	protected WrongAnswerServer wrongServer;

	private Context mContext = null;

	public WrongAnswerAsyncTask(Context ctx, AsyncTaskListener listener,
			Operation operation, Object... objArr) {
		mContext = ctx;
		this.listener = listener;
		this.operation = operation;
		this.obj = objArr;
		wrongServer = BusinessFactory.create().createWrongAnswerServer(ctx);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO result;
		if (!NetUtils.isConnected(mContext)) {
			// result code "-1" marks a missing network connection
			result = new BaseDTO();
			result.setResCode("-1");
			return result;
		}
		// params[0] must be the param type matching the operation, otherwise the cast throws
		// ClassCastException.
		switch (operation) {
		case wrongList:
			result = wrongServer.getWrongList((WrongListParam) params[0]);
			break;
		case questionInfo:
			result = wrongServer.questionInfo((WrongQuestionParam) params[0]);
			break;
		case deleteWrongQuestion:
			result = wrongServer
					.deleteWrongQuestion((DeleteWrongQuestionParam) params[0]);
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// The offline "-1" code is checked first, so it goes to onNetError; other results are
		// split by NetUtils.dtoNotError into onFinsh or onError.
		if (TextUtils.equals("-1", result.getResCode())) {
			listener.onNetError(result, operation);
		} else if (NetUtils.dtoNotError(result)) {
			listener.onFinsh(result, operation, obj);
		} else {
			listener.onError(result, operation);
		}
		super.onPostExecute(result);
	}
}
