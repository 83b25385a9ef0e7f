/*
 * Client for the wish wall comment endpoints: each public method posts a named request and parses
 * the JSON reply into a result class through the inherited postRequest and json2DTO.
 * addBodyParameter chooses the form fields by the runtime type of the param. replyMe and myReply
 * share one param type and therefore one field set.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.ReplyMeDetailParam;
import com.obletro.pkexam.dto.param.ReplyMeParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.WishWallCommentListParam;
import com.obletro.pkexam.dto.param.WishWallParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ReplyMeDetailResult;
import com.obletro.pkexam.dto.result.ReplyMeResult;
import com.obletro.pkexam.dto.result.WishWallResult;
import com.obletro.pkexam.dto.result.WishwallDetailReplyResult;

/**
 * 心愿墙接口
 */
public class WishWallServer extends BaseServer {

	/**
	 * preMethod is set to "Comment/" after the base constructor has run.
	 */
	public WishWallServer(String ip) {
		super(ip);
		preMethod = "Comment/";
	}

	// 提交评论
	public WishWallResult reply(WishWallParam params) {
		// The method name "Comment" matches the preMethod value apart from the slash. The body
		// carries content, pid, tid, token, uid and byreid.
		String result = postRequest("Comment", params, null);
		return json2DTO(result, WishWallResult.class);
	}
	
	// 心愿墙评论列表
	public BaseDTO commentList(WishWallCommentListParam params) {
		// The declared return type is BaseDTO while the reply is parsed as
		// WishwallDetailReplyResult, so callers cast to reach its fields.
		String result = postRequest("commentList", params, null);
		return json2DTO(result, WishwallDetailReplyResult.class);
	}
	
	// 获取评论我的列表
	public ReplyMeResult replyMe(ReplyMeParam params) {
		// replyMe and myReply send the same page, count and token fields; only the method name
		// tells the two lists apart.
		String result = postRequest("replyMe", params, null);
		return json2DTO(result, ReplyMeResult.class);
	}
	
	// 获取我评论列表
	public ReplyMeResult myReply(ReplyMeParam params) {
		String result = postRequest("myReply", params, null);
		return json2DTO(result, ReplyMeResult.class);
	}
	
	// 评论我的详情列表
	public ReplyMeDetailResult replyMeDetails(ReplyMeDetailParam params) {
		// Sends tid, replyUid and token for one thread's replies.
		String result = postRequest("replyMeDetails", params, null);
		return json2DTO(result, ReplyMeDetailResult.class);
	}
	
	
	/**
	 * First match wins: ReplyMeDetailParam is tested before ReplyMeParam, and TokenParam comes
	 * last as the token-only fallback. An unmatched param adds no fields.
	 */
	@Override
	protected void addBodyParameter(RequestParams rp, BaseParam baseParams) {
		if (baseParams instanceof WishWallParam) {// 评论
			WishWallParam params = (WishWallParam) baseParams;
			rp.addBodyParameter("content", params.getContent());
			rp.addBodyParameter("pid", params.getPid());
			rp.addBodyParameter("tid", params.getTid());
			rp.addBodyParameter("token", params.getToken());
			rp.addBodyParameter("uid", params.getUid());
			rp.addBodyParameter("byreid", params.getByreid());
		}else if (baseParams instanceof WishWallCommentListParam) {// 评论列表
			WishWallCommentListParam params = (WishWallCommentListParam) baseParams;
			rp.addBodyParameter("page", params.getPage());
			rp.addBodyParameter("count", params.getCount());
			rp.addBodyParameter("tid", params.getTid());
			rp.addBodyParameter("token", params.getToken());
		}else if (baseParams instanceof ReplyMeDetailParam) {
			ReplyMeDetailParam params = (ReplyMeDetailParam) baseParams;
			rp.addBodyParameter("tid", params.getTid());
			rp.addBodyParameter("replyUid", params.getReplyUid());
			rp.addBodyParameter("token", params.getToken());
		}else if (baseParams instanceof ReplyMeParam) {
			ReplyMeParam params = (ReplyMeParam) baseParams;
			rp.addBodyParameter("page", params.getPage());
			rp.addBodyParameter("count", params.getCount());
			rp.addBodyParameter("token", params.getToken());
		}else if (baseParams instanceof TokenParam) {
			TokenParam params = (TokenParam) baseParams;
			rp.addBodyParameter("token", params.getToken());
		}
	}

}
