/*
 * Runs one collection or question-detail server request in the background and reports the outcome
 * to a listener. The constructor fixes the Operation and the extra objects to pass back.
 * doInBackground checks connectivity, then calls the server method that matches the operation.
 * onPostExecute sends the result to the network-error, success or error callback.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.CollectionServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.AddCollectionParam;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.CancelCollectionParam;
import com.obletro.pkexam.dto.param.WrongListParam;
import com.obletro.pkexam.dto.param.WrongQuestionParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

/**
 *<p>包含收藏,习题详情接口</p>
 */

public class CollectionAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {

    private Context mContext = null;
    protected AsyncTaskListener listener;
    protected CollectionServer collectionServer;
    protected Operation operation;
    /**
     * Extra values given to the constructor, passed back unchanged to onFinsh on success.
     */
    private Object[] obj;

    public CollectionAsyncTask(Context context, AsyncTaskListener listener, Operation operation, Object... obj) {
        this.mContext = context;
        this.listener = listener;
        this.operation = operation;
        this.obj = obj;
        // The server is built once per task from the factory, using the same context as the
        // connectivity check.
        collectionServer = BusinessFactory.create().createCollectionServer(context);
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO baseDTO = null;
        // When offline, no request is made, and a DTO with result code "-1" is returned so that
        // onPostExecute can recognise it.
        if (!NetUtils.isConnected(mContext)) {
            baseDTO = new BaseDTO();
            baseDTO.setResCode("-1");
            return baseDTO;
        }
        // params[0] must be the param subclass that matches the operation, or the cast throws
        // ClassCastException.
        switch (operation) {
            case questionInfo:

                baseDTO = collectionServer.questionInfo((WrongQuestionParam) params[0]);

                break;
            case collectionList:

                baseDTO = collectionServer.getCollectionList((WrongListParam) params[0]);
                break;
            case addCollection:
                baseDTO = collectionServer.addCollection((AddCollectionParam) params[0]);
                break;
            case cancelCollectionQuestion:
                baseDTO = collectionServer.cancelCollection((CancelCollectionParam) params[0]);
                break;
        }

        return baseDTO;
    }

    @Override
    protected void onPostExecute(BaseDTO result) {
        // The "-1" code is checked before dtoNotError, so offline results reach onNetError rather
        // than onError.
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
