/*
 * Runs one arena request selected by an Operation and reports the outcome to an AsyncTaskListener.
 * The constructor fixes the operation, listener and extra arguments and builds an ArenaServer
 * through BusinessFactory. doInBackground checks connectivity and sends the first parameter to the
 * matching server call. onPostExecute then routes the returned BaseDTO to the network-error, error
 * or finished callback.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.ArenaServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.MatchOpponentParam;
import com.obletro.pkexam.dto.param.SubmitQuestionParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.WrongListParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

public class ArenaAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {
    protected Context                context;
    protected AsyncTaskListener      listener;
    protected Operation              operation;
    /**
     * Extra constructor arguments, passed back only through onFinsh so the caller can tie its own
     * context to the finished request.
     */
    protected Object[]               obj;

    protected ArenaServer                   arenaServer;

    public ArenaAsyncTask(Context context, AsyncTaskListener listener, Operation operation, Object...args) {
        super();
        this.context = context;
        this.listener = listener;
        this.operation = operation;
        this.obj = args;

        arenaServer = BusinessFactory.create().createArenaServer(context);
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO dto = null;
        if (!NetUtils.isConnected(context)) {
            // result code "-1" marks a missing network connection
            dto = new BaseDTO();
            dto.setResCode("-1");
        } else {
            // Only params[0] is read, and it is cast to the type the operation expects. For
            // example, submitQuestion needs a SubmitQuestionParam; a mismatched type throws
            // ClassCastException.
            switch (operation) {
                case matchOpponent:
                    dto = arenaServer.matchOpponent((MatchOpponentParam) params[0]);
                    break;
                case getProgress:
                    dto = arenaServer.getProgress((TokenParam) params[0]);
                    break;
                case quitQuestion:
                    dto = arenaServer.quitQuestion((TokenParam) params[0]);
                    break;
                case submitQuestion:
                    dto = arenaServer.submitQuestion((SubmitQuestionParam) params[0]);
                    break;
                case autoSubmitQuestion:
                    dto = arenaServer.autoSubmitQuestion((SubmitQuestionParam) params[0]);
                    break;
                case analytic:
                    dto = arenaServer.analytic((TokenParam) params[0]);
                    break;
                case opponentInfo:
                    dto = arenaServer.opponentInfo((WrongListParam) params[0]);
                    break;
                default:
                    break;
            }
        }
        return dto;
    }

    @Override
    protected void onPostExecute(BaseDTO result) {
        // This check runs first, so a result built for a missing connection reaches onNetError and
        // is never judged by NetUtils.dtoNotError.
        if (TextUtils.equals("-1", result.getResCode())) {
            listener.onNetError(result, operation);
        } else {
            if (NetUtils.dtoNotError(result)) {
                // Only results accepted by dtoNotError carry the extra arguments; rejected ones go
                // to onError without them.
                listener.onFinsh(result, operation, obj);
            } else {
                listener.onError(result, operation);
            }
        }
        super.onPostExecute(result);
    }
}
