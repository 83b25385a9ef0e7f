/*
 * Shows a pending friend request and lets the user accept or reject it. onCreate reads the stored
 * token, plus the chat id and an optional conversation from the Intent, before init() runs.
 * initData fills the title and request text from the passed conversation, or fetches them with a
 * getAgreeMsg task when none was passed. Both that lookup and the accept/reject call run through
 * FriendAsyncTask and return in onFinsh, which branches on the Operation.
 */
package com.obletro.pkexam.ui.friend.myfriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.FriendAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ConversationResult;
import com.obletro.pkexam.dto.result.GetAgreeMsgResult;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 验证请求
 * @Package: com.obletro.pkexam.ui.friend.myfriend
 */
public class ApplyForActivity extends BaseActivity {

	// 标题
	private TextView tv_title;
	
	// 好友验证请求
	private TextView verification_information_tv;
	
	// 同意好友请求
	private TextView agree_friend_tv;
	
	// 拒绝好友请求
	private TextView refuse_friend_tv;
	
	// 用户的Token
	private String token;
	
	// 会话Id
	private String chatId;
	
	// 传过来的会话信息
	private ConversationResult.Conversation conversation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		chatId = getIntent().getStringExtra("key_chat_id");
		conversation = (ConversationResult.Conversation) getIntent().getSerializableExtra("key_conversation");
		// The layout is set before init() so that the views looked up by id in initView exist.
		setContentView(R.layout.apply_for);
		init();
		
	}

	@Override
	protected void initView() {
		
		// 返回
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		
		// 标题显示
		tv_title = (TextView) findViewById(R.id.navigation_title_tv);
		
		// 好友验证请求提示
		verification_information_tv = (TextView) findViewById(R.id.verification_information_tv);
		
		// 同意好友请求
		agree_friend_tv = (TextView) findViewById(R.id.agree_friend_tv);
		agree_friend_tv.setOnClickListener(this);
		
		// 拒绝好友请求
		refuse_friend_tv = (TextView) findViewById(R.id.refuse_friend_tv);
		refuse_friend_tv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		// 显示验证信息
		if (conversation == null) {
			// 显示进度对话框
			showProgressDialog();
			// With no conversation passed, the name and request text are requested by chat id, and
			// onFinsh's getAgreeMsg branch fills the views later.
			new FriendAsyncTask(MyApp.getInstance(), this, Operation.getAgreeMsg).execute(ParamUtils.getGetAgreeMsgParam(token,chatId));
		} else {
			tv_title.setText(conversation.getName());
			// The request text is inserted into the verification_information format string, the
			// same way as in onFinsh.
			verification_information_tv.setText(String.format(getString(R.string.verification_information), conversation.getText()));
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			// 返回
			case R.id.navigation_back_btn :
				finish();
				break;
			// 同意添加好友
			case R.id.agree_friend_tv :
				// "1" means accept and "0" means reject; the same string goes into the request
				// parameters.
				String agree = "1";
				agreeFriend(agree);
				break;
			// 拒绝添加好友
			case R.id.refuse_friend_tv :
				agree = "0";
				agreeFriend(agree);
				break;
			default:
				break;
		}
		
		super.onClick(v);
	}
	
	// 同意/拒绝加好友
	private void agreeFriend(String agree) {
		showProgressDialog();
		// agree is also passed to the task constructor; onFinsh compares obj[0] with "1" to decide
		// whether to open the chat.
		new FriendAsyncTask(MyApp.getInstance(), this, Operation.agreeFriend, agree).execute(ParamUtils.getAgreeFriendParam(token, chatId,agree));
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		
		switch (operation) {
			// 同意添加好友
			case agreeFriend:
				// When the task returns no extras, nothing happens and the screen stays open.
				if(obj != null && obj.length > 0){
					if("1".equals(obj[0])){
						// 进入聊天界面
						Intent intent = new Intent(MyApp.getInstance(), ChatActivity.class);
						// 传递会话Id
						intent.putExtra("key_chat_id", chatId);
						startActivity(intent);			
					}
					// Whether accepted or rejected, a flag is stored under
					// key_is_refresh_conversation before the screen closes.
					SPUtils.put(MyApp.getInstance(), "key_is_refresh_conversation", true);
					finish();
				}
				break;
			// 获取同意信息
			case getAgreeMsg :
				GetAgreeMsgResult result = (GetAgreeMsgResult)baseDTO;
				// A null result leaves the title and text unset.
				if(result != null){
					tv_title.setText(result.getName());
					verification_information_tv.setText(String.format(getString(R.string.verification_information), result.getText()));
				}
				break;

			default:
				break;
		}
		
		super.onFinsh(baseDTO, operation, obj);
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here under the class's simple name and ends under the same name in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
