/*
 * Fetches ranking data under credits/: rank periods with their lists, rankings by type, the arena
 * top list with paging, the last top entries and the ranking rules. getRankCateList, rankTopListV2
 * and lastTop all decode into RankCateResult. Every method posts its param through postRequest and
 * then converts the reply with json2DTO.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.RankCateParam;
import com.obletro.pkexam.dto.param.RankParam;
import com.obletro.pkexam.dto.param.RankTopListParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.result.CreditResult;
import com.obletro.pkexam.dto.result.RankCateResult;
import com.obletro.pkexam.dto.result.RankTopRuleResult;

public class CreditServer extends BaseServer {

	public CreditServer(String serverAddress) {
		super(serverAddress);
		preMethod = "credits/";
	}

	/**
	 * 期次 以及 期次下得榜单
	 * @param param
	 * @return
	 */
	public CreditResult getRankList(RankParam param) {
		return json2DTO(postRequest("rank", param, null),
				CreditResult.class);
	}
	/**
	 * 按类型获取排行榜
	 * @param param
	 * @return 
	 */
	public RankCateResult getRankCateList(RankCateParam param) {
		return json2DTO(postRequest("rankCate", param, null),
				RankCateResult.class);
	}
	/**
	 * 获取擂台排行榜
	 * @param param
	 * @return
	 */
	public RankCateResult rankTopListV2(RankTopListParam param) {
		return json2DTO(postRequest("rankTopListV2", param, null),RankCateResult.class);
	}

	/**
	 * lastTop and rankTopRule reuse RankCateParam, the same input as getRankCateList, so they send
	 * the same fields.
	 */
	public RankCateResult lastTop(RankCateParam param) {
		return json2DTO(postRequest("lastTop", param, null),RankCateResult.class);
	}

	public RankTopRuleResult rankTopRule(RankCateParam param) {
		return json2DTO(postRequest("rankTopRule", param, null),RankTopRuleResult.class);
	}

	@Override
	protected void addBodyParameter(RequestParams params, BaseParam baseParam) {
		if ( baseParam instanceof RankParam) {
			RankParam param = (RankParam) baseParam;
			params.addBodyParameter("order", param.getOrder());
			params.addBodyParameter("active", param.getActive());
			params.addBodyParameter("token", param.getToken());
		}else if (baseParam instanceof RankTopListParam) {
			RankTopListParam param = (RankTopListParam) baseParam;
			params.addBodyParameter("type" ,param.getType());
			params.addBodyParameter("token" ,param.getToken());
			params.addBodyParameter("count" ,param.getCount());
			params.addBodyParameter("currentPage" ,param.getCurrentPage());
		}
		else if (baseParam instanceof RankCateParam) {
			RankCateParam param = (RankCateParam) baseParam;
			params.addBodyParameter("type" ,param.getType());
			params.addBodyParameter("token" ,param.getToken());
		}
		else if (baseParam instanceof TokenParam) {
			params.addBodyParameter("token", ((TokenParam)baseParam).getToken());
		}
			
	}

	

	

	
	
}
