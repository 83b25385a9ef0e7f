/*
 * Runs one friend or chat request against a server object in the background and reports the
 * outcome to a listener on completion. The constructor fixes the operation, listener and extra
 * values, and gets the server from BusinessFactory. doInBackground first checks connectivity, then
 * calls the server method chosen by the operation. onPostExecute sorts the returned DTO into a
 * network error, a success or a failure callback.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.FriendServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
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
import com.obletro.pkexam.util.NetUtils;

public class FriendAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO>{
	protected Context context;
	protected AsyncTaskListener listener;
	protected Operation operation;
	protected FriendServer friendServer;
	/**
	 * Extra values from the constructor, passed back to the listener only on success.
	 */
	protected Object[] obj;
	public FriendAsyncTask(Context context, AsyncTaskListener listener, Operation operation, Object... obj) {
		super();
		this.context = context;
		this.listener = listener;
		this.operation = operation;
		this.obj = obj;
		friendServer = BusinessFactory.create().createFriendServer(
				context);
	}
	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		// When offline, no server call is made; the result code "-1" is what onPostExecute reads
		// to call onNetError.
		if(!NetUtils.isConnected(context)){
			BaseDTO errorDTO = new BaseDTO();
			errorDTO.setResCode("-1");
			return errorDTO;
		}
		BaseDTO result = null;
		// Only params[0] is used, and it is cast to the type each server method takes, so the
		// caller must pass a matching param class or the cast throws ClassCastException.
		switch (operation) {
		case lists:
			result = friendServer.lists((TokenParam)params[0]);
			break;
		case search:
			result = friendServer.search((SearchFriendParam)params[0]);
			break;
		case listTalk:
			result = friendServer.listTalk((MyClassParam)params[0]);
			break;
		case addFriend:
			result = friendServer.addFriend((AddFriendParam)params[0]);
			break;
		case deleteFriend:
			result = friendServer.deleteFriend((WrongListParam)params[0]);
			break;
		case getchat:
			result = friendServer.getchat((GetChatParam)params[0]);
			break;
		case bootChat:
			result = friendServer.bootChat((WrongListParam)params[0]);
			break;
		case chat:
			result = friendServer.chat((ChatParam)params[0]);
			break;
		case agreeFriend:
			result = friendServer.agreeFriend((AgreeFriendParam)params[0]);
			break;
		case getAgreeMsg:
			result = friendServer.getAgreeMsg((GetAgreeMsgParam)params[0]);
			break;
		case deleteTalk:
			result = friendServer.deleteTalk((GetAgreeMsgParam)params[0]);
		default:
			break;
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// The "-1" check comes first, so an offline result goes to onNetError before dtoNotError
		// can class it as a failure.
		if(TextUtils.equals("-1", result.getResCode())){
			listener.onNetError(result, operation);
		}else if (NetUtils.dtoNotError(result)) {
			listener.onFinsh(result, operation, obj);
		} else {
			listener.onError(result, operation);
		}
		super.onPostExecute(result);
	}

}
