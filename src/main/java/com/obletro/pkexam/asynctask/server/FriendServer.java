/*
 * Handles friends and chat under friend/: listing and searching friends, adding or deleting one,
 * answering a request, listing conversations, loading chat history, sending a message, and
 * fetching or deleting request messages. Each method posts through postRequest and decodes with
 * json2DTO. Several calls share types: lists and search both return FriendListResult, and chat and
 * agreeFriend both return ChatResult. getAgreeMsg and deleteTalk both send a GetAgreeMsgParam, so
 * their bodies are the same and only the route tells them apart.
 */
package com.obletro.pkexam.asynctask.server;

import com.lidroid.xutils.http.RequestParams;
import com.obletro.pkexam.dto.param.AddFriendParam;
import com.obletro.pkexam.dto.param.AgreeFriendParam;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.ChatParam;
import com.obletro.pkexam.dto.param.GetAgreeMsgParam;
import com.obletro.pkexam.dto.param.GetChatParam;
import com.obletro.pkexam.dto.param.MyClassParam;
import com.obletro.pkexam.dto.param.SearchFriendParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.WrongListParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.BootChatResult;
import com.obletro.pkexam.dto.result.ChatResult;
import com.obletro.pkexam.dto.result.ConversationResult;
import com.obletro.pkexam.dto.result.FriendListResult;
import com.obletro.pkexam.dto.result.GetAgreeMsgResult;
import com.obletro.pkexam.dto.result.GetchatResult;

public class FriendServer extends BaseServer {

	public FriendServer(String serverAddress) {
		super(serverAddress);
		preMethod = "friend/";
	}

	/**
	 * A plain TokenParam matches only the last branch of addBodyParameter, so the body is just the
	 * token.
	 */
	public FriendListResult lists(TokenParam param){
		return json2DTO(postRequest("lists", param, null), FriendListResult.class);
	}
	
	public FriendListResult search(SearchFriendParam param){
		return json2DTO(postRequest("search", param, null), FriendListResult.class);
	}
	/**
	 * 消息列表
	 * @param param
	 * @return
	 */
	public ConversationResult listTalk(MyClassParam param){
		return json2DTO(postRequest("listTalk", param, null), ConversationResult.class);
	}
	
	public BaseDTO addFriend(AddFriendParam param){
		return json2DTO(postRequest("addFriend", param, null), BaseDTO.class);
	}
	
	/**
	 * deleteFriend and bootChat both take WrongListParam, so they send token and uid.
	 */
	public BaseDTO deleteFriend(WrongListParam param){
		return json2DTO(postRequest("deleteFriend", param, null), BaseDTO.class);
	}
	
	/**
	 * 聊天记录
	 * @param param
	 * @return
	 */
	public GetchatResult getchat(GetChatParam param){
		// History is paged by count and lastId instead of a page number, unlike listTalk, which
		// sends currentPage.
		return json2DTO(postRequest("getchat", param, null), GetchatResult.class);
	}
	/**
	 * 聊天列表
	 * @param param
	 * @return
	 */
	public BootChatResult bootChat(WrongListParam param){
		return json2DTO(postRequest("bootChat", param, null), BootChatResult.class);
	}
	
	/**
	 * 单条聊天
	 * @param param
	 * @return
	 */
	public ChatResult chat(ChatParam param){
		return json2DTO(postRequest("chat", param, null),ChatResult.class);
	}

	/**
	 * Answers a friend request by chatId with the agree value and decodes into ChatResult, as chat
	 * does.
	 */
	public ChatResult agreeFriend(AgreeFriendParam param) {
		return json2DTO(postRequest("agreeFriend", param, null),ChatResult.class);
	}

	public GetAgreeMsgResult getAgreeMsg(GetAgreeMsgParam param) {
		return json2DTO(postRequest("getAgreeMsg", param, null),GetAgreeMsgResult.class);
	}

	public BaseDTO deleteTalk(GetAgreeMsgParam param) {
		return json2DTO(postRequest("deleteTalk", param, null),BaseDTO.class);
	}

	@Override
	protected void addBodyParameter(RequestParams params, BaseParam baseParam) {
		// The first matching instanceof branch sets the fields, so adding a param type means
		// placing its branch before any broader type it also matches. A plain TokenParam falls
		// through to the last branch.
		if ( baseParam instanceof SearchFriendParam) {
			SearchFriendParam param = (SearchFriendParam) baseParam;
			params.addBodyParameter("keyword", param.getKeyword());
			params.addBodyParameter("token", param.getToken());
		}
		else if ( baseParam instanceof MyClassParam) {
			MyClassParam param = (MyClassParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("currentPage", param.getCurrentPage());
			params.addBodyParameter("count", param.getCount());
		}else if ( baseParam instanceof GetChatParam) {
			GetChatParam param = (GetChatParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("count", param.getCount());
			params.addBodyParameter("chatId", param.getChatId());
			params.addBodyParameter("lastId", param.getLastId());
		}else if( baseParam instanceof AddFriendParam){
			AddFriendParam param = (AddFriendParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("uid", param.getUid());
			params.addBodyParameter("msg", param.getMsg());
		}else if( baseParam instanceof AgreeFriendParam){
			AgreeFriendParam param = (AgreeFriendParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("chatId", param.getChatId());
			params.addBodyParameter("agree", param.getAgree());
		}
		else if( baseParam instanceof GetAgreeMsgParam){
			GetAgreeMsgParam param = (GetAgreeMsgParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("chatId", param.getChatId());
		}
		else if( baseParam instanceof ChatParam ){
			// ChatParam sends uid, chatId, usePush and the message text, while GetAgreeMsgParam
			// sends chatId alone.
			ChatParam param = (ChatParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("uid", param.getUid());
			params.addBodyParameter("chatId", param.getChatId());
			params.addBodyParameter("usePush", param.getUsePush());
			params.addBodyParameter("msg", param.getMsg());
		}
		else if (baseParam instanceof WrongListParam) {
			WrongListParam param = (WrongListParam) baseParam;
			params.addBodyParameter("token", param.getToken());
			params.addBodyParameter("uid", param.getUid());
		}else if (baseParam instanceof TokenParam) {
			params.addBodyParameter("token", ((TokenParam)baseParam).getToken());
		}
	}

	
	
}
