/*
 * Client for the community endpoints under "Community/": publishing a post with pictures, listing,
 * searching, reading a topic's detail, and fetching the board. Each method posts its parameter
 * object under an endpoint name and parses the JSON with json2DTO. The overridden addBodyParameter
 * turns each parameter type into form fields and attaches the pictures as files.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.PublishParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.WishWallDetailParam;
import com.obletro.pkexam.dto.param.WishWallListParam;
import com.obletro.pkexam.dto.param.WishWallSearchParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.BoardResult;
import com.obletro.pkexam.dto.result.PublishResult;
import com.obletro.pkexam.dto.result.WishWallListResult;
import com.obletro.pkexam.dto.result.WishwallDetailResult;

import java.io.File;

public class PublishServer extends BaseServer {

	public PublishServer(String address) {
		super(address);
		this.preMethod = "Community/";
	}

	@Override
	protected void addBodyParameter(RequestParams params, BaseParam paramObject) {
		if (paramObject instanceof PublishParam) {
			PublishParam myPublishParam = (PublishParam) paramObject;
			params.addBodyParameter("content", myPublishParam.getContent());
			params.addBodyParameter("token", myPublishParam.getToken());
			params.addBodyParameter("uid", myPublishParam.getUid());
			params.addBodyParameter("title", myPublishParam.getTitle());
			params.addBodyParameter("commId", myPublishParam.getCommId());

			// A null or empty picture list adds no file fields, so a text-only post still
			// succeeds.
			if (myPublishParam.getPic() != null
					&& myPublishParam.getPic().size() != 0) {
				for (int i = 0; i < myPublishParam.getPic().size(); i++) {
					// Each path becomes an indexed file field. For example, two paths are sent as
					// "pic[0]" and "pic[1]", in list order.
					params.addBodyParameter("pic[" + i + "]", new File(
							myPublishParam.getPic().get(i)));
				}
			}

		} else if (paramObject instanceof WishWallSearchParam) {
			WishWallSearchParam wishWallSearchParam = (WishWallSearchParam) paramObject;
			params.addBodyParameter("page", wishWallSearchParam.getPage());
			params.addBodyParameter("token", wishWallSearchParam.getToken());
			params.addBodyParameter("keywords",wishWallSearchParam.getKeywords());
		} else if (paramObject instanceof WishWallListParam) {
			WishWallListParam wishWallListParam = (WishWallListParam) paramObject;
			params.addBodyParameter("page", wishWallListParam.getPage());
			params.addBodyParameter("type", wishWallListParam.getType());
			params.addBodyParameter("cid", wishWallListParam.getCid());
			params.addBodyParameter("token", wishWallListParam.getToken());
		} else if (paramObject instanceof WishWallDetailParam) {
			WishWallDetailParam detailParam = (WishWallDetailParam) paramObject;
			// The topic id held in tid is sent under the key "id", which differs from the getter's
			// name.
			params.addBodyParameter("id", detailParam.getTid());
			params.addBodyParameter("token", detailParam.getToken());
		} else if (paramObject instanceof TokenParam) {
			TokenParam tokenParam = (TokenParam) paramObject;
			params.addBodyParameter("token", tokenParam.getToken());
		}

	}

	/**
	 * The reply is parsed into PublishResult, but the declared return type is BaseDTO, so callers
	 * must cast to reach the publish-specific fields.
	 */
	public BaseDTO publish(PublishParam publishParam) {
		String result = postRequest("publish", publishParam, null);
		
		return json2DTO(result, PublishResult.class);
	}

	public WishWallListResult getAllList(WishWallListParam wishWallListParam) {
		// Posts to the "index" endpoint; page, type and cid choose which slice of the list comes
		// back.
		String result = postRequest("index", wishWallListParam, null);
		return  json2DTO(result, WishWallListResult.class);
	}

	/**
	 * 获取搜索数据
	 * @param wishWallSearchParam
	 * @return
	 */
	public WishWallListResult searchTheme(WishWallSearchParam wishWallSearchParam) {
		String result = postRequest("searchTheme", wishWallSearchParam, null);
		return  json2DTO(result, WishWallListResult.class);
	}

	/**
	 *获取许愿墙详情
	 * @param wishDetailParam
	 * @return
	 */
	public WishwallDetailResult listTheme(WishWallDetailParam wishDetailParam) {
		String result = postRequest("listTheme", wishDetailParam, null);
		return  json2DTO(result, WishwallDetailResult.class);
	}

	public BoardResult community(TokenParam tokenParam) {
		// Only the token is sent, through the TokenParam branch; the board data comes back parsed
		// into BoardResult.
		String result = postRequest("community", tokenParam, null);
		return  json2DTO(result, BoardResult.class);
	}

}
