/*
 * Client for the wrong-answer endpoints: list, fetch and delete calls each post a method name with
 * a param object and parse the JSON reply into a result class. addBodyParameter builds the body
 * from the param's runtime type, and every branch sends the token.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.DeleteWrongQuestionParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.WrongListParam;
import com.obletro.pkexam.dto.param.WrongQuestionParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.WrongListResult;

/**
 * 错题接口
 */ 
public class WrongAnswerServer extends BaseServer {
	
	/**
	 * preMethod becomes "WrongAnswer/" only after super(ip) has finished.
	 */
	public WrongAnswerServer(String ip) {
		super(ip);
		preMethod = "WrongAnswer/";
	}
	
	// 错题列表
	public WrongListResult getWrongList(WrongListParam params) {
		String result = postRequest("wrongList", params, null);
		return json2DTO(result, WrongListResult.class);
	}
	
	// 错题详情
	public PracticeExamResult questionInfo(WrongQuestionParam params) {
		// A single wrong question is parsed into PracticeExamResult, the same result type used for
		// practice exams.
		String result = postRequest("questionInfo", params, null);
		return json2DTO(result, PracticeExamResult.class);
	}
	
	// 删除错题
	public BaseDTO deleteWrongQuestion(DeleteWrongQuestionParam params) {
		String result = postRequest("deleteWrongQuestion", params, null);
		return json2DTO(result, BaseDTO.class);
	}

	/**
	 * The first instanceof match decides the fields. Delete and detail both send uid, rid and
	 * token, and delete also sends qid. An unmatched param adds nothing.
	 */
	@Override
	protected void addBodyParameter(RequestParams rp, BaseParam baseParams) {
		if (baseParams instanceof WrongListParam) {
			WrongListParam params = (WrongListParam) baseParams;
			rp.addBodyParameter("uid", params.getUid());
			rp.addBodyParameter("token", params.getToken());
		}else if (baseParams instanceof DeleteWrongQuestionParam) {
			DeleteWrongQuestionParam params = (DeleteWrongQuestionParam) baseParams;
			rp.addBodyParameter("uid",params.getUid());
			rp.addBodyParameter("qid",params.getQid());
			rp.addBodyParameter("rid",params.getRid());
			rp.addBodyParameter("token",params.getToken());
		}else if (baseParams instanceof WrongQuestionParam) {
			WrongQuestionParam params = (WrongQuestionParam) baseParams;
			rp.addBodyParameter("uid",params.getUid());
			rp.addBodyParameter("rid",params.getRid());
			rp.addBodyParameter("token",params.getToken());
		}else if (baseParams instanceof TokenParam) {
			// Token-only fallback for any other TokenParam.
			TokenParam params = (TokenParam) baseParams;
			rp.addBodyParameter("token",params.getToken());
		}
	}

}
