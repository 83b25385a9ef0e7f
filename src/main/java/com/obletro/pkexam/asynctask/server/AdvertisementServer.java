/*
 * Requests the ad list from the ad/ route and maps the reply to an AdlistResult; addBodyParameter
 * fills the POST body with mid and token for an AdlistParam, or with only the token for any other
 * TokenParam.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.AdlistParam;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.result.AdlistResult;

public class AdvertisementServer extends BaseServer {

	public AdvertisementServer(String serverAddress) {
		super(serverAddress);
		preMethod = "ad/";
	}

	public AdlistResult adlist(AdlistParam param){
		return json2DTO(postRequest("adlist", param, null), AdlistResult.class);
	}
	
	@Override
	protected void addBodyParameter(RequestParams params, BaseParam baseParam) {
		// Branches are tested in order and only the first match adds fields, so a param of neither
		// type leaves the body empty.
		if ( baseParam instanceof AdlistParam) {
			AdlistParam param = (AdlistParam) baseParam;
			params.addBodyParameter("mid", param.getMid());
			params.addBodyParameter("token", param.getToken());
		}else if (baseParam instanceof TokenParam) {
			params.addBodyParameter("token", ((TokenParam)baseParam).getToken());
		}
	}
	
}
