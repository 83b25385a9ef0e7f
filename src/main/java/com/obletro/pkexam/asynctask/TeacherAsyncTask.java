/*
 * Runs one teacher-side server request off the main thread and reports its outcome to a listener.
 * The constructor fixes the operation, listener and extras and gets a TeacherServer from the
 * factory. doInBackground checks connectivity, then calls the server method matching the
 * operation. onPostExecute sorts the result into a network-error, success or error callback.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.TeacherServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.AcceptClassParam;
import com.obletro.pkexam.dto.param.AnalyticalParam;
import com.obletro.pkexam.dto.param.AnswerUploadParam;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.ClassInfoParam;
import com.obletro.pkexam.dto.param.DeleteAnswerParam;
import com.obletro.pkexam.dto.param.GoHomeWorkParam;
import com.obletro.pkexam.dto.param.HomeWorkParam;
import com.obletro.pkexam.dto.param.MarkParam;
import com.obletro.pkexam.dto.param.MyClassParam;
import com.obletro.pkexam.dto.param.RecommendClassParam;
import com.obletro.pkexam.dto.param.SearchClassParam;
import com.obletro.pkexam.dto.param.SubmitHomeworkParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

public class TeacherAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {

    private Context mContext = null;
    /**
     * Caller-supplied values that are handed back unchanged, and only through onFinsh on success.
     */
    private Object[] extras;
    protected AsyncTaskListener listener;
    protected Operation operation;
    protected TeacherServer teacherServer;

    public TeacherAsyncTask(Context context, AsyncTaskListener listener, Operation operation, Object...extras) {
        super();
        this.mContext = context;
        this.listener = listener;
        this.operation = operation;
        this.extras = extras;
        // One server instance per task, created from the same context used for the connectivity
        // check.
        teacherServer = BusinessFactory.create().createTeacherServer(context);
    }

    /**
     * Only params[0] is read, and its runtime type must match the operation, e.g. mark needs a
     * MarkParam; a mismatch throws ClassCastException. exitClass reuses ClassInfoParam.
     */
    protected BaseDTO doInBackground(BaseParam... params) {

        // "-1" marks a missing network connection
        if (!NetUtils.isConnected(mContext)) {
            // No server call is made here; this synthetic result travels to onPostExecute like a
            // real response.
            BaseDTO baseDTO = new BaseDTO();
            baseDTO.setResCode("-1");
            return baseDTO;
        }

        BaseDTO result = null;
        switch (this.operation) {
            case myClass:
                result = teacherServer.getMyClass((MyClassParam) params[0]);
                break;
            case classInfo:
                result = teacherServer.classInfo((ClassInfoParam)params[0]);
                break;
            case acceptClass:
                result = teacherServer.acceptClass((AcceptClassParam)params[0]);
                break;
            case exitClass:
                result = teacherServer.exitClass((ClassInfoParam)params[0]);
                break;
            case searchClass:
                result = teacherServer.getSearchClass((SearchClassParam)params[0]);
                break;
            case homeWork:
                result = teacherServer.homeWork((HomeWorkParam)params[0]);
                break;
            case goHomeWork:
                result = teacherServer.goHomeWork((GoHomeWorkParam)params[0]);
                break;
            case analytical:
                result = teacherServer.analytical((AnalyticalParam)params[0]);
                break;
            case mark:
                result = teacherServer.mark((MarkParam)params[0]);
                break;
            case submitHomeWork:
                result = teacherServer.submitHomeWork((SubmitHomeworkParam)params[0]);
                break;
            case deleteAnswer:
                result = teacherServer.deleteAnswer((DeleteAnswerParam)params[0]);
                break;
            case answerUpload:
                result = teacherServer.answerUpload((AnswerUploadParam)params[0]);
                break;
            case recommendClass:
                result = teacherServer.recommendClass((RecommendClassParam)params[0]);
                break;

            // Any operation not listed above leaves result as null.
            default:
                break;
        }
        return result;

    }

    protected void onPostExecute(BaseDTO baseDTO) {
        // The "-1" test comes first so the synthetic offline result reaches onNetError instead of
        // being judged by dtoNotError. Every other result goes to onFinsh when dtoNotError accepts
        // it and to onError otherwise.
        if (TextUtils.equals("-1", baseDTO.getResCode())) {
            listener.onNetError(baseDTO, operation);
        } else if (NetUtils.dtoNotError(baseDTO)) {
            listener.onFinsh(baseDTO, operation, extras);
        } else {
            listener.onError(baseDTO, operation);
        }

        // The superclass's own post-execute handling runs only after the listener callback has
        // returned.
        super.onPostExecute(baseDTO);
    }

}
