/*
 * Reuses the reply list screen for the user's own replies. The factory gives an empty argument
 * bundle, setType marks the screen with type 1, and initData requests the page set by currentPage
 * and count for token with the myReply operation.
 */
package com.obletro.pkexam.ui.wishwall;

import android.os.Bundle;

import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.util.ParamUtils;

/**
 * 我的回复
 */
public class MyReplyFragment extends ReplyMeFragment {
    static ReplyMeFragment newInstance() {
        return MyReplyFragment.newMyReplyInstance();
    }
    
    static MyReplyFragment newMyReplyInstance() {
        MyReplyFragment newFragment = new MyReplyFragment();
        Bundle bundle = new Bundle();
        newFragment.setArguments(bundle);
        return newFragment;
    }
    
    /**
     * 区分当前界面
     */
    @Override
    protected void setType() {
        type = 1;
    }
    
    @Override
    protected void initData() {
        new WishWallAsyncTask(MyApp.getInstance(), this, 
                Operation.myReply).execute(new BaseParam[]{ParamUtils.
                        getReplyMeParam(token, currentPage + "", count)});
    }

}
