/*
 * Calls the collection routes under Collection/: the saved-question list, adding a saved question,
 * cancelling one, and loading the detail for a saved item. Each method posts through postRequest
 * and decodes with json2DTO. The detail reply reuses PracticeExamResult, the same type that
 * ExamServer.practiceExam returns.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.AddCollectionParam;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.CancelCollectionParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.WrongListParam;
import com.obletro.pkexam.dto.param.WrongQuestionParam;
import com.obletro.pkexam.dto.result.AddCollectionResult;
import com.obletro.pkexam.dto.result.CancelCollectionResult;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.WrongListResult;

public class CollectionServer extends BaseServer {
	public CollectionServer(String serverAddress) {
		super(serverAddress);
		preMethod = "Collection/";
	}
	/**
	 * 收藏列表
	 * 
	 * @param param
	 * @return
	 */
	public WrongListResult getCollectionList(WrongListParam param) {
		return json2DTO(postRequest("collectionList", param, null), WrongListResult.class);
	}

	public AddCollectionResult addCollection(AddCollectionParam param) {
		return json2DTO(postRequest("addCollection", param, null), AddCollectionResult.class);
	}

	public CancelCollectionResult cancelCollection(CancelCollectionParam param) {
		// The Java name and the route differ: this method posts to cancelCollectionQuestion.
		return json2DTO(postRequest("cancelCollectionQuestion", param, null), CancelCollectionResult.class);
	}

	public PracticeExamResult questionInfo(WrongQuestionParam param) {
		return json2DTO(postRequest("questionInfo", param, null), PracticeExamResult.class);
	}
	
	
	@Override
	protected void addBodyParameter(RequestParams params, BaseParam baseParam) {
		// Key spelling differs by param type: adding sends r_id, q_id, me_answer and group_id,
		// while cancelling and the detail send rid, uid and qid without underscores. The first
		// matching branch wins, and a type that is not listed adds nothing.
		if ( baseParam instanceof WrongListParam) {
			WrongListParam param = (WrongListParam) baseParam;
			params.addBodyParameter("uid", param.getUid());
			params.addBodyParameter("token", param.getToken());
		} else if ( baseParam instanceof AddCollectionParam) {
			AddCollectionParam param = (AddCollectionParam) baseParam;
			params.addBodyParameter("r_id", param.getR_id());
			params.addBodyParameter("q_id", param.getQ_id());
			params.addBodyParameter("me_answer", param.getMe_answer());
			params.addBodyParameter("group_id", param.getGroup_id());
			params.addBodyParameter("token", param.getToken());
		} else if ( baseParam instanceof CancelCollectionParam ) {
			CancelCollectionParam param = (CancelCollectionParam) baseParam;
			params.addBodyParameter("rid", param.getRid());
			params.addBodyParameter("uid", param.getUid());
			params.addBodyParameter("qid", param.getQid());
			params.addBodyParameter("token", param.getToken());
		} else if( baseParam instanceof WrongQuestionParam ){
			WrongQuestionParam param = (WrongQuestionParam) baseParam;
			params.addBodyParameter("rid", param.getRid());
			params.addBodyParameter("uid", param.getUid());
			params.addBodyParameter("token", param.getToken());
		}else if (baseParam instanceof TokenParam) {
			params.addBodyParameter("token", ((TokenParam) baseParam).getToken());
		}
		
	}
	
	
	
}
