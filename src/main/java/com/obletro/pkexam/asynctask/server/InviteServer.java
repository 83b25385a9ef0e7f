/*
 * Fetches the invite link and the invite reward info under Invite/; both calls send a TokenParam
 * whose token is the only body field, and both decode their replies with json2DTO.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.result.InviteRewardResult;
import com.obletro.pkexam.dto.result.InviteUrlResult;

public class InviteServer extends BaseServer {

	public InviteServer(String serverAddress) {
		super(serverAddress);
		preMethod = "Invite/";
	}

	public InviteUrlResult getUrl(TokenParam param){
		return json2DTO(postRequest("getUrl", param, null), InviteUrlResult.class);
	}
	
	public InviteRewardResult getRewardInfo(TokenParam param){
		return json2DTO(postRequest("getRewardInfo", param, null), InviteRewardResult.class);
	}

	@Override
	protected void addBodyParameter(RequestParams params, BaseParam baseParam) {
		// A param that is not a TokenParam adds nothing, leaving the body empty.
		if ( baseParam instanceof TokenParam) {
			params.addBodyParameter("token", ((TokenParam)baseParam).getToken());
		}
	}
	
}
