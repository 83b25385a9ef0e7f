/*
 * Calls the arena routes under Arena/: matching an opponent, polling progress, submitting,
 * auto-submitting and quitting questions, fetching the analysis and fetching the opponent's info.
 * Each public method posts its param through BaseServer.postRequest and turns the reply into its
 * result type with json2DTO, so a failed request comes back as an object whose resCode json2DTO
 * filled in, not as null. addBodyParameter picks the form fields from the param's runtime type.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.MatchOpponentParam;
import com.obletro.pkexam.dto.param.SubmitQuestionParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.WrongListParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.dto.result.ResTypeDTO;
import com.obletro.pkexam.dto.result.WrongQuestionResult;

public class ArenaServer extends BaseServer {

	public ArenaServer(String serverAddress) {
		super(serverAddress);
		preMethod = "Arena/";
	}

	public BaseDTO matchOpponent(MatchOpponentParam param){
		return json2DTO(postRequest("matchOpponent", param, null), BaseDTO.class);
	}
	
	/**
	 * getProgress, quitQuestion and analytic take a plain TokenParam, so their body carries only
	 * the token unless the object also matches an earlier branch.
	 */
	public ResTypeDTO getProgress(TokenParam param){
		return json2DTO(postRequest("getProgress", param, null), ResTypeDTO.class);
	}

	public ResTypeDTO quitQuestion(TokenParam param) {
		return json2DTO(postRequest("quitQuestion", param, null), ResTypeDTO.class);
	}

	public BaseDTO submitQuestion(SubmitQuestionParam param) {
		return json2DTO(postRequest("submitQuestion", param, null), BaseDTO.class);
	}

	public WrongQuestionResult analytic(TokenParam param) {
		return json2DTO(postRequest("analytic", param, null), WrongQuestionResult.class);
	}

	/**
	 * Sends the same SubmitQuestionParam fields as submitQuestion; only the route and the result
	 * type differ.
	 */
	public ResTypeDTO autoSubmitQuestion(SubmitQuestionParam param) {
		return json2DTO(postRequest("autoSubmitQuestion", param, null), ResTypeDTO.class);
	}

	/**
	 * Reuses WrongListParam, so the body is token plus the opponent's uid.
	 */
	public OpponentInfoResult opponentInfo(WrongListParam param) {
		return json2DTO(postRequest("opponentInfo", param, null), OpponentInfoResult.class);
	}

	@Override
	protected void addBodyParameter(RequestParams params, BaseParam baseParam) {
		// The first matching instanceof branch wins and the rest are skipped; an object of none of
		// these types adds no fields.
		if( baseParam instanceof MatchOpponentParam ){
			MatchOpponentParam param = (MatchOpponentParam) baseParam;
			params.addBodyParameter("typeId",param.getTypeId());
			params.addBodyParameter("token",param.getToken());
			params.addBodyParameter("mode", param.getMode());
		}else if( baseParam instanceof SubmitQuestionParam ){
			SubmitQuestionParam param = (SubmitQuestionParam) baseParam;
			params.addBodyParameter("token",param.getToken());
			params.addBodyParameter("questionSort",param.getQuestionSort());
			params.addBodyParameter("questionId",param.getQuestionId());
			params.addBodyParameter("questionAnswer", param.getQuestionAnswer());
		}else if( baseParam instanceof WrongListParam ){
			WrongListParam param = (WrongListParam) baseParam;
			params.addBodyParameter("token",param.getToken());
			params.addBodyParameter("uid",param.getUid());
		}else if (baseParam instanceof TokenParam) {
			params.addBodyParameter("token", ((TokenParam)baseParam).getToken());
		}
	}
	
	
}
