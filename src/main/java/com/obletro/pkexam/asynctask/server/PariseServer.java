/*
 * Client for the praise endpoints, with "praise/" stored in preMethod. parise and praiseReply post
 * to "add" and "praiseReply" and parse both replies into WishWallPraiseResult. addBodyParameter
 * supplies uid with either a tid or a ctid and crid pair, depending on the parameter type.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.WishWallPariseParam;
import com.obletro.pkexam.dto.param.WishwallPariseReplyParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.WishWallPraiseResult;

public class PariseServer extends BaseServer {

	public PariseServer(String address) {
		super(address);
		this.preMethod = "praise/";
	}

	
	@Override
	protected void addBodyParameter(RequestParams params, BaseParam paramObject) {
		// A praise on a topic sends tid, while a praise on a reply sends ctid and crid. Any other
		// TokenParam falls through to send the token alone.
		if (paramObject instanceof WishWallPariseParam) {
			WishWallPariseParam pariseParam = (WishWallPariseParam) paramObject;
			params.addBodyParameter("token", pariseParam.getToken());
			params.addBodyParameter("uid", pariseParam.getUid());
			params.addBodyParameter("tid", pariseParam.getTid());
		} else if (paramObject instanceof WishwallPariseReplyParam) {
			WishwallPariseReplyParam pariseParam = (WishwallPariseReplyParam) paramObject;
			params.addBodyParameter("token", pariseParam.getToken());
			params.addBodyParameter("uid", pariseParam.getUid());
			params.addBodyParameter("ctid", pariseParam.getCtid());
			params.addBodyParameter("crid", pariseParam.getCrid());
		} else if (paramObject instanceof TokenParam) {
			TokenParam tokenParam = (TokenParam) paramObject;
			params.addBodyParameter("token", tokenParam.getToken());
		} 

	}

	/**
	 * Parsed into WishWallPraiseResult, but the declared return is BaseDTO, so callers must cast
	 * to reach the praise fields. praiseReply works the same way.
	 */
	public BaseDTO parise(WishWallPariseParam wishWallPariseParam) {
		String json = postRequest("add", wishWallPariseParam, null);
		return json2DTO(json, WishWallPraiseResult.class);
	}

	/**
	 * Posts to "praiseReply" with the reply branch's ctid and crid fields.
	 */
	public BaseDTO praiseReply(WishwallPariseReplyParam wishwallPariseReplyParam) {
		String json = postRequest("praiseReply", wishwallPariseReplyParam, null);
		return json2DTO(json, WishWallPraiseResult.class);
	}

}
