/*
 * Runs one exam server request off the main thread and passes the outcome to a listener. The
 * constructor fixes which request to make, the callback and extra objects, and gets a server from
 * the factory. doInBackground checks connectivity first, then calls the server method matching the
 * operation. onPostExecute sends "-1" results to onNetError, results accepted by
 * NetUtils.dtoNotError to onFinsh, and the rest to onError.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.ExamServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.PendQuestionParam;
import com.obletro.pkexam.dto.param.PracticeExamParam;
import com.obletro.pkexam.dto.param.SetSubjectParam;
import com.obletro.pkexam.dto.param.SubjectListParam;
import com.obletro.pkexam.dto.param.SubmitExamParam;
import com.obletro.pkexam.dto.param.TypeListParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

public class ExamAsyncTask extends GoogleAsyncTask<BaseParam,Void,BaseDTO> {

	protected AsyncTaskListener listener;
	protected Operation operation;
	protected Context context;
    protected ExamServer examServer;
    /**
     * Extra values that are not sent to the server but handed back to onFinsh, so the caller can
     * tell which request finished.
     */
    protected Object[] obj;
	
	
	public ExamAsyncTask(Context context,AsyncTaskListener listener,Operation operation,Object... obj) {
		super();
		this.context = context;
		this.listener = listener;
		this.operation = operation;
		this.obj = obj;
		examServer=BusinessFactory.create().createPracticeServer(context);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO baseDTO=null;
		// result code "-1" marks a missing network connection
		if (!NetUtils.isConnected(context)) {
		    baseDTO = new BaseDTO();
		    baseDTO.setResCode("-1");
			return baseDTO;
		}
		// Only params[0] is read, and it must be the parameter subclass matching the operation;
		// for example, typeList needs a TypeListParam, or the cast throws ClassCastException.
		switch (operation) {
		case practiceExam:
			baseDTO=examServer.practiceExam((PracticeExamParam)params[0]);
			break;
		case typeList:
			baseDTO=examServer.typeList((TypeListParam)params[0]);
			break;
		case submitExam:
		    baseDTO=examServer.submitExam((SubmitExamParam)params[0]);
            break;
		case pendquestion:
			baseDTO=examServer.pendquestion((PendQuestionParam)params[0]);
			break;
		case subjectList:
			baseDTO=examServer.subjectList((SubjectListParam)params[0]);
			break;
		case setSubject:
			baseDTO=examServer.setSubject((SetSubjectParam)params[0]);
			break;
		
		default:
			break;
		}
		return baseDTO;
	}
	
	@Override
	protected void onPostExecute(BaseDTO result) {
		// Checked before dtoNotError so that an offline result reaches onNetError rather than
		// onError.
		if (TextUtils.equals("-1", result.getResCode())) {
            listener.onNetError(result, operation);
        } else {
            if(NetUtils.dtoNotError(result)){
                listener.onFinsh(result, operation, obj);
            } else {
                listener.onError(result, operation);
            }
        }
		super.onPostExecute(result);
	}

}
