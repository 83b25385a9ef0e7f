/*
 * Runs an advertisement request off the main thread and reports the outcome to a listener.
 * doInBackground checks connectivity, then dispatches on the constructor's operation;
 * onPostExecute picks onNetError, onFinsh or onError from the result and passes the extra
 * constructor arguments only to onFinsh.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.AdvertisementServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.AdlistParam;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

public class AdvertisementAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {
	protected Context context;
	protected AsyncTaskListener listener;
	protected AdvertisementServer advertisementServer;
	protected Operation operation;
	protected Object[] obj;

	public AdvertisementAsyncTask(Context context,
			AsyncTaskListener listener, Operation operation, Object... obj) {
		this.context = context;
		this.listener = listener;
		this.operation = operation;
		this.obj = obj;
		this.advertisementServer = BusinessFactory.create()
				.createAdvertisementServer(context);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO resultDTO = null;

		// When offline no request is made; a bare result coded "-1" signals the network failure to
		// onPostExecute.
		if (!NetUtils.isConnected(context)) {
			resultDTO = new BaseDTO();
			resultDTO.setResCode("-1");
			return resultDTO;
		}

		switch (operation) {
		case adlist:
			// Only the first param is read, and it must be an AdlistParam or the cast throws.
			resultDTO = advertisementServer.adlist((AdlistParam)params[0]);
			break;
		}
		return resultDTO;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// The "-1" check comes before dtoNotError so offline results reach onNetError.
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
