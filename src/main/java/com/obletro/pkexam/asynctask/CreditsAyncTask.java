/*
 * Runs one credit or ranking request off the main thread and reports the outcome to a listener.
 * The constructor fixes which request to make (operation) and the extra values (obj) that are
 * handed back only on success. doInBackground picks the server call by operation. onPostExecute
 * sorts the result into a network error, a success or another error.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.CreditServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.RankCateParam;
import com.obletro.pkexam.dto.param.RankParam;
import com.obletro.pkexam.dto.param.RankTopListParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

public class CreditsAyncTask extends
		GoogleAsyncTask<BaseParam, Void, BaseDTO> {

	protected Context context;
	protected AsyncTaskListener listener;
	protected Operation operation;
	protected Object[] obj;
	protected CreditServer creditServer;

	public CreditsAyncTask(Context context, AsyncTaskListener listener,
			Operation operation, Object... obj) {
		super();
		this.context = context;
		this.listener = listener;
		this.operation = operation;
		this.obj = obj;
		creditServer = BusinessFactory.create().createCreditServer(context);
	}

	/**
	 * Only the first param is used, and it must be of the type that the matching case casts it to.
	 */
	protected BaseDTO doInBackground(BaseParam... params) {
		if (!NetUtils.isConnected(context)) {
			// result code "-1" marks a missing network connection
			BaseDTO dto = new BaseDTO();
			dto.setResCode("-1");
			return dto;
		}
		BaseDTO dto = null;
		switch (operation) {
		case rank:
			dto = creditServer.getRankList((RankParam) params[0]);
			break;
		case rankCate:
			dto = creditServer.getRankCateList((RankCateParam) params[0]);
			break;
		case rankTopListV2:
			dto = creditServer.rankTopListV2((RankTopListParam) params[0]);
			break;
		case lastTop:
			dto = creditServer.lastTop((RankCateParam) (params[0]));
			break;
		case rankTopRule:
			dto = creditServer.rankTopRule((RankCateParam) params[0]);
			break;
		default:
			break;
		}
		return dto;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// The offline marker is checked first, so a result built without a network call never
		// reaches dtoNotError.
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
