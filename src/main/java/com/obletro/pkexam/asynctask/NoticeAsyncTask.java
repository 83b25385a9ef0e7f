/*
 * Runs a notice request in the background and reports its outcome to a listener. The constructor
 * gets a NoticeServer from the business factory. doInBackground checks connectivity, then
 * dispatches on the operation to fetch a notice list or detail. onPostExecute sends the result to
 * the listener's network-error, finish or error callback.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.NoticeServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.NoticeDetailParam;
import com.obletro.pkexam.dto.param.NoticeListParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

public class NoticeAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {
	protected Operation operation;
	/**
	 * Extra values handed back unchanged to onFinsh on success.
	 */
	protected Object[] obj;
	protected Context context;
	protected AsyncTaskListener listener;
	
	protected NoticeServer noticeServer;

	public NoticeAsyncTask(Context context, AsyncTaskListener listener,
			Operation operation, Object... obj) {
		this.context = context;
		this.listener = listener;
		this.operation = operation;
		this.obj = obj;
		noticeServer = BusinessFactory.create().createNoticeServer(context);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO result = null;
		if (!NetUtils.isConnected(context)) {
			// "-1" marks a missing network connection
			result = new BaseDTO();
			result.setResCode("-1");
		} else
			switch (operation) {
			case NoticeList:
				// Only params[0] is read, and its type must match the operation or the cast
				// throws.
				result = noticeServer.getNoticeList((NoticeListParam) params[0]);
				break;
			case NoticeDetail:
				result = noticeServer.getNoticeDetail((NoticeDetailParam) params[0]);
				break;
			default:
				break;
			}
		return result;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// The offline "-1" code is tested first, so those results reach onNetError rather than
		// onError.
		if (TextUtils.equals("-1", result.getResCode()))
			listener.onNetError(result, operation);
		else if (NetUtils.dtoNotError(result))
			listener.onFinsh(result, operation, obj);
		else
			listener.onError(result, operation);
		super.onPostExecute(result);
	}
}
