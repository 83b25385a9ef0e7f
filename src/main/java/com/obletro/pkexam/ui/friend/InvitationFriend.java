/*
 * Invite screen. On start it fires two requests with the stored token, one for the invite link and
 * one for the reward text, and onFinsh routes each reply by its Operation. The link is kept in
 * inviteUrl and sent along when the user submits a friend's phone number.
 */
package com.obletro.pkexam.ui.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.asynctask.InviteAsyncTask;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.InviteRewardResult;
import com.obletro.pkexam.dto.result.InviteUrlResult;
import com.obletro.pkexam.util.DeviceUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;

/**
 * 邀请好友：取邀请链接和奖励说明，向好友的手机号发出邀请
 */
public class InvitationFriend extends BaseActivity {

	private String token;
	/**
	 * Empty until the getUrl reply arrives, so an invite sent before then carries an empty link.
	 */
	private String inviteUrl = "";
	private EditText invitation_friend_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_friend_layout);
		init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.navigation_title_tv)).setText("邀请好友");
		invitation_friend_search = (EditText) findViewById(R.id.invitation_friend_search);
		findViewById(R.id.invitation_bt).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Read once here and reused for both start requests and for the invite.
		token = (String) SPUtils.get(this, Constant.TOKEN, "");
		// The two requests run independently and may answer in either order, which is why onFinsh
		// switches on the operation instead of relying on order.
		new InviteAsyncTask(this, this, Operation.getUrl).execute(ParamUtils.getTokenParam(token));
		new InviteAsyncTask(this, this, Operation.getRewardInfo).execute(ParamUtils.getTokenParam(token));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.navigation_back_btn:
			finish();
			break;
		case R.id.invitation_bt:
			// Trimmed so surrounding spaces do not fail the format check.
			String mobile = invitation_friend_search.getText().toString().trim();
			// Checked before the progress dialog, so a malformed number only shows a toast and
			// sends no request.
			if (!DeviceUtils.isAvaiPhone(mobile)) {
				T.showShort(this, "手机号码格式不正确");
				return;
			}
			showProgressDialog();
			// The user's own stored phone is sent along with the friend's number, or an empty
			// string if none is stored.
			new NetAsyncTask(this, this, Operation.inviteFriend).execute(ParamUtils.getInviteFriendParam(
					(String) SPUtils.get(this, Constant.USER_PHONE, ""), mobile, inviteUrl, token));
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		super.onFinsh(baseDTO, operation, obj);
		switch (operation) {
		case getUrl:
			inviteUrl = ((InviteUrlResult) baseDTO).getUrl();
			break;
		case getRewardInfo:
			((TextView) findViewById(R.id.invitation_reward_tv)).setText(((InviteRewardResult) baseDTO).getRewardInfo());
			break;
		case inviteFriend:
			// The field is cleared only after a successful reply, so a failed send keeps the typed
			// number.
			invitation_friend_search.setText("");
			T.showShort(this, "邀请已发送");
			break;
		default:
			break;
		}
	}
}
