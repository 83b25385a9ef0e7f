/*
 * Runs one wish-wall network request off the UI thread and reports its outcome to a listener. The
 * constructor fixes the operation and any extra objects to hand back, and builds the three
 * servers. doInBackground checks connectivity, then sends the first parameter to the server method
 * matching the operation. onPostExecute routes the result to the listener's network-error, success
 * or error callback.
 */
package com.obletro.pkexam.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.pkexam.asynctask.server.PariseServer;
import com.obletro.pkexam.asynctask.server.PublishServer;
import com.obletro.pkexam.asynctask.server.WishWallServer;
import com.obletro.pkexam.asynctask.server.factory.BusinessFactory;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.param.PublishParam;
import com.obletro.pkexam.dto.param.ReplyMeDetailParam;
import com.obletro.pkexam.dto.param.ReplyMeParam;
import com.obletro.pkexam.dto.param.TokenParam;
import com.obletro.pkexam.dto.param.WishWallCommentListParam;
import com.obletro.pkexam.dto.param.WishWallDetailParam;
import com.obletro.pkexam.dto.param.WishWallListParam;
import com.obletro.pkexam.dto.param.WishWallParam;
import com.obletro.pkexam.dto.param.WishWallPariseParam;
import com.obletro.pkexam.dto.param.WishWallSearchParam;
import com.obletro.pkexam.dto.param.WishwallPariseReplyParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.NetUtils;

/**
 * 许愿墙异步加载类
 */
public class WishWallAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {

	protected AsyncTaskListener listener;
	protected WishWallServer wishwallServer;
	protected PublishServer publishServer;
	protected PariseServer pariseServer;
	protected Operation operation;
	/**
	 * Extra objects that are not used by the request; they are passed back unchanged to the
	 * listener only on success.
	 */
	protected Object[] obj;

	private Context mContext = null;

	public WishWallAsyncTask(Context mContext, AsyncTaskListener listener, Operation operation, Object... obj) {
		this.mContext = mContext;
		this.listener = listener;
		this.operation = operation;
		this.obj = obj;
		// A fresh server of each kind comes from the factory for every task, whichever operation
		// is actually run.
		wishwallServer = BusinessFactory.create().createWishWallServer(mContext);
		publishServer = BusinessFactory.create().createPublishServer(mContext);
		pariseServer = BusinessFactory.create().createPariseServer(mContext);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... param) {
		// When offline, no server is called; a synthetic result with code "-1" is returned instead
		// so onPostExecute can report a network error.
		if (!NetUtils.isConnected(mContext)) {
			BaseDTO baseDTO = new BaseDTO();
			baseDTO.setResCode("-1");
			return baseDTO;
		}
		BaseDTO res = null;
		// Each case casts param[0] to a specific parameter type, so the caller must pass the
		// subclass matching the operation, or the cast throws ClassCastException.
		switch (operation) {
		case Comment:
			res = wishwallServer.reply((WishWallParam) param[0]);
			break;
		case publish:
			res = publishServer.publish((PublishParam) param[0]);
			break;
		case WishWallList:
			res = publishServer.getAllList((WishWallListParam) param[0]);
			break;
		case searchTheme:
			res = publishServer.searchTheme((WishWallSearchParam) param[0]);
			break;
		case praise:
			res = pariseServer.parise((WishWallPariseParam) param[0]);
			break;
		case WishWallDetail:
			res = publishServer.listTheme((WishWallDetailParam) param[0]);
			break;
		case community:
			res = publishServer.community((TokenParam) param[0]);
			break;
		case praiseReply:
			res = pariseServer.praiseReply((WishwallPariseReplyParam) param[0]);
			break;
		case replyMe:
			res = wishwallServer.replyMe((ReplyMeParam) param[0]);
			break;
		case myReply:
			res = wishwallServer.myReply((ReplyMeParam) param[0]);
			break;
		case commentList:
			res = wishwallServer.commentList((WishWallCommentListParam) param[0]);
			break;
		case replyMeDetails:
			res = wishwallServer.replyMeDetails((ReplyMeDetailParam) param[0]);
			break;
		default:
			break;
		}

		return res;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// The "-1" code is the one doInBackground sets when offline; it is checked first so that
		// it reaches onNetError rather than onError.
		if (TextUtils.equals("-1", result.getResCode()))
			listener.onNetError(result, operation);
		else if (NetUtils.dtoNotError(result))
			listener.onFinsh(result, operation, obj);
		else
			listener.onError(result, operation);
		super.onPostExecute(result);
	}

}
