/*
 * Runs invite-related server requests in the background and reports the outcome to a listener. The
 * constructor fixes the operation and builds the InviteServer. doInBackground picks the server
 * call by operation, and onPostExecute sends the result to a network-error, finish or error
 * callback.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.InviteServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

public class InviteAsyncTask extends
		GoogleAsyncTask<BaseParam, Void, BaseDTO> {

	protected Context context;

	protected AsyncTaskListener listener;

	/** 封装了服务端的操作码 */
	protected Operation operation;

	/** listener的onFinsh()可以获得额外参数 */
	protected Object[] obj;

	protected InviteServer inviteServer;

	public InviteAsyncTask(Context context, AsyncTaskListener listener,
			Operation operation, Object... extras) {
		this.context = context;
		this.listener = listener;
		this.operation = operation;
		this.obj = extras;
		this.inviteServer = BusinessFactory.create().createInviteServer(context);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... param) {
		BaseDTO dto = null;

		// 无网络时不需要访问服务器
		if (!NetUtils.isConnected(context)) {
			dto = new BaseDTO();
			// The "-1" code tells onPostExecute to call onNetError instead of judging the result.
			dto.setResCode("-1");
			return dto;
		}

		switch (operation) {
			case getUrl:
				// Callers must pass a TokenParam as the first execute argument, or this cast
				// fails.
				dto = inviteServer.getUrl((TokenParam) param[0]);
				break;

			case getRewardInfo:
				dto = inviteServer.getRewardInfo((TokenParam) param[0]);
				break;

			default:
				break;
		}
		return dto;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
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
