/*
 * Turns praise responses into short toasts. onError handles both praise and praiseReply and maps
 * the message code to an "already praised" or a "log in first" toast. onFinsh handles only praise,
 * and it also reports success when the message is "2". Both methods cast the result to
 * WishWallPraiseResult, so callers must pass that type for these operations. Any other message
 * code or operation shows nothing.
 */
package com.obletro.pkexam.ui.wishwall;

import android.content.Context;

import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.WishWallPraiseResult;
import com.obletro.pkexam.util.T;

public class WishWallPariseCallBack implements AsyncTaskListener{
	
	/**
	 * This context is only used to show toasts.
	 */
	private Context mContext;
	
	public WishWallPariseCallBack(Context context){
		this.mContext = context;
	}
	
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
        WishWallPraiseResult result;
		// Operations other than praise and praiseReply leave the switch without a toast.
		switch (operation) {
	            case praise:
                        result = (WishWallPraiseResult) baseDTO;
                        //点过赞
                        if("40301".equals(result.getMsg())){
                            T.showShort(mContext, "您已经点赞");
                        //没登录
                        }else if("40302".equals(result.getMsg())){
                            T.showShort(mContext, "请先登录后点赞");
                        }
                    break;
                 case praiseReply:
                        result = (WishWallPraiseResult)baseDTO;
                        //点过赞
                        if("40301".equals(result.getMsg())){
                            T.showShort(mContext, "您已经点赞");
                        //没登录
                        }else if("40302".equals(result.getMsg())){
                           T.showShort(mContext, "请先登录后点赞");
                        }
                    break;
                }
	}

	/**
	 * Network failures produce no message for the user.
	 */
	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {

	}

	@Override
    public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] params) {
        WishWallPraiseResult result = null;

        // Only praise is handled here, so a praiseReply completion shows no toast, unlike in
        // onError.
        switch (operation) {
            case praise:
                result = (WishWallPraiseResult) baseDTO;

                //点过赞
                if ("40301".equals(result.getMsg())) {
                    T.showShort(mContext, "您已经点赞");
                    //成功点赞
                } else if ("2".equals(result.getMsg())) {
                    T.showShort(mContext, "点赞成功");
                    //没登录
                } else if ("40302".equals(result.getMsg())) {
                    T.showShort(mContext, "请先登录后点赞");
                }
                break;

        }
    }
}
