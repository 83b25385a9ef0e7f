/*
 * Client for the notice endpoints, with "Notice/" stored in preMethod. getNoticeList and
 * getNoticeDetail each post their parameter object under an endpoint name and parse the JSON reply
 * with json2DTO. The overridden addBodyParameter chooses the form fields by parameter type.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.NoticeDetailParam;
import com.obletro.pkexam.dto.param.NoticeListParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.result.NoticeDetailResult;
import com.obletro.pkexam.dto.result.NoticeListResult;

public class NoticeServer extends BaseServer {

	public NoticeServer(String address) {
		super(address);
		// Set after super(address), so the superclass constructor still sees the old value.
		this.preMethod = "Notice/";
	}

	/**
	 * 获取公告列表
	 * 
	 * @param noticeListParam
	 *            公告参数对象
	 * @return
	 */
	public NoticeListResult getNoticeList(NoticeListParam noticeListParam) {
		String json = postRequest("NoticeList", noticeListParam, null);
		return json2DTO(json, NoticeListResult.class);
	}
	
	/**
	 * 获取公告详情
	 * @param noticeDetailParam 	公告参数对象
	 * @return
	 */
	public NoticeDetailResult getNoticeDetail(NoticeDetailParam noticeDetailParam) {
		String json = postRequest("NoticeDetail", noticeDetailParam, null);
		return json2DTO(json, NoticeDetailResult.class);
	}


	@Override
	protected void addBodyParameter(RequestParams params, BaseParam paramObject) {
		// List requests carry paging through currentPage and count. Detail requests name a
		// noticeId, and both kinds send type. Any other TokenParam gets only its token.
		if (paramObject instanceof NoticeListParam) {
			NoticeListParam noticeListParam = (NoticeListParam) paramObject;
			params.addBodyParameter("token", noticeListParam.getToken());
			params.addBodyParameter("type", noticeListParam.getType());
			params.addBodyParameter("currentPage", noticeListParam.getCurrentPage());
			params.addBodyParameter("count", noticeListParam.getCount());
		}  else if (paramObject instanceof NoticeDetailParam) {
			NoticeDetailParam noticeDetailParam = (NoticeDetailParam) paramObject;
			params.addBodyParameter("token", noticeDetailParam.getToken());
			params.addBodyParameter("noticeId", noticeDetailParam.getNoticeId());
			params.addBodyParameter("type", noticeDetailParam.getType());
		} else if (paramObject instanceof TokenParam) {
			TokenParam tokenParam = (TokenParam) paramObject;
			params.addBodyParameter("token", tokenParam.getToken());
		}

	}

}
