/*
 * Handles sign-in. If a stored success flag is set, it goes straight to the main screen; otherwise
 * it shows the form, prefilled from shared preferences. The login button checks the fields and
 * sends a network request. The reply comes back to onFinsh, which stores the account data and the
 * success flag and then opens the main screen. The register and forgot-password links open one
 * registration screen in different modes, the WeChat and QQ buttons hand off to OneLogin, and an
 * event-bus subscription lets other screens clear the form.
 */
package com.obletro.pkexam.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.LoginResult;
import com.obletro.pkexam.encrypt.AESencrypt;
import com.obletro.pkexam.eventbus.event.EventLoginClean;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.util.DeviceUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {
	private TextView login_bt, phone_register, phone_forget;
	private TextView weixin_login, qq_login = null;
	private ClearEditText login_name, login_password = null;
	/**
	 * onFinsh stores these values, not the current field contents, so edits made while the request
	 * runs are not saved.
	 */
	private String mUserName, mPassWord = null;
	private UMSocialService mController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A previous successful login skips the form; in this branch no layout is set and the
		// activity is not registered with the event bus.
		if ((Boolean) SPUtils.get(LoginActivity.this, "LoginSuccess", false)) {
			gotoMainActivity();
		} else {
			setContentView(R.layout.login_activity_layout);
			init();
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void initData() {
		// Both values come from what onFinsh wrote after the last successful login, with empty
		// text when none exists; the views must already be assigned by initView.
		login_name.setText((String) SPUtils.get(this, "UserName", ""));
		login_password.setText((String) SPUtils.get(this, "PassWord", ""));
	}

	@Override
	protected void initView() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		phone_register = (TextView) findViewById(R.id.phone_register);
		phone_forget = (TextView) findViewById(R.id.phone_forget);
		phone_register.setOnClickListener(this);
		phone_forget.setOnClickListener(this);

		login_bt = (TextView) findViewById(R.id.login_bt);
		weixin_login = (TextView) findViewById(R.id.weixin_login);
		qq_login = (TextView) findViewById(R.id.qq_login);
		login_bt.setOnClickListener(this);
		weixin_login.setOnClickListener(this);
		qq_login.setOnClickListener(this);
		login_name = (ClearEditText) findViewById(R.id.login_name);
		login_password = (ClearEditText) findViewById(R.id.login_password);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.login_bt:
			loginRequeset();
			break;
		case R.id.phone_register:
			intent = new Intent(this, RegisterActivity.class);
			// Both links open RegisterActivity; only the key_register_type extra decides which
			// flow it shows.
			intent.putExtra("key_register_type", Constant.REGISTER);
			startActivity(intent);
			break;
		case R.id.phone_forget:
			intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("key_register_type", Constant.FORGET_PASSWORD);
			startActivity(intent);
			break;
		case R.id.weixin_login:
			// The WeChat handler is built from the app id and key resources and added to the
			// social SDK on every tap, before OneLogin starts the authorisation.
			UMWXHandler wxHandler = new UMWXHandler(LoginActivity.this,
					getResources().getString(R.string.WEIXIN_ID), getResources()
							.getString(R.string.WEIXIN_KEY));
			wxHandler.addToSocialSDK();
			OneLogin.getInstance().loginWeiXin(mController, LoginActivity.this, 2);
			break;
		case R.id.qq_login:
			OneLogin.getInstance().loginQQ(mController, LoginActivity.this, 1);
			break;
		default:
			break;
		}

	}

	private void loginRequeset() {
		mPassWord = login_password.getText().toString().trim();
		mUserName = login_name.getText().toString().trim();
		// Both values are trimmed first, so input made only of spaces counts as empty and shows
		// the not-null toast instead of sending a request.
		if (mPassWord.length() == 0 || mUserName.length() == 0) {
			T.showShort(this, R.string.username_password_notnull);
		} else {
			String um_key = (String) SPUtils.get(MyApp.getInstance(), "umeng_key", "");
			// An empty stored key is sent as null rather than as an empty string.
			if("".equals(um_key)){
				um_key=null;
			}
			showProgressDialog();
			AESencrypt.getEncrypt(DeviceUtils.getDeviceId(this));
			// The reply arrives asynchronously in onFinsh, tagged with Operation.login.
			new NetAsyncTask(this, this, Operation.login).execute(new BaseParam[] { ParamUtils
					.getMobileLoginParam(mUserName, mPassWord,
							1, DeviceUtils.getDeviceId(this), um_key) });
			
			Log.i("chenzy", mUserName+"="+1+"="+DeviceUtils.getDeviceId(this)+"="+um_key);
		}
	}

	private void gotoMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and then kills the whole process, so pressing back here exits
		// the app instead of returning to an earlier screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MobclickAgent.onKillProcess(this);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case login:
			// Only the login operation is handled, and other operations return without calling
			// super. The cast expects the login reply to be a LoginResult.
			LoginResult loginResult = (LoginResult) baseDTO;
			SPUtils.put(LoginActivity.this, "UserName", mUserName);
			SPUtils.put(LoginActivity.this, "PassWord", mPassWord);
			SPUtils.put(LoginActivity.this, "Token", loginResult.getToken());
			System.out.println("loginactivity token received");
			SPUtils.put(LoginActivity.this, "UserId", loginResult.getPk_id());
			SPUtils.put(LoginActivity.this, "UserAlia",
					loginResult.getMe_alias());
			SPUtils.put(LoginActivity.this, "UserHead",
					loginResult.getPhoto());
			SPUtils.put(LoginActivity.this, "Phone",
					loginResult.getMe_mobile());
			// Concatenating with an empty string stores the study id in its text form.
			SPUtils.put(LoginActivity.this, "StudyId",
					loginResult.getStudy_id()+"");
			// onCreate reads this flag to bypass the form on later launches.
			SPUtils.put(LoginActivity.this, "LoginSuccess", true);
			SPUtils.put(MyApp.getInstance(), "login_type",0);
			gotoMainActivity();
			super.onFinsh(baseDTO, operation, obj);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(EventLoginClean event){
		// Only the visible fields are cleared; the stored UserName and PassWord preferences stay
		// as they are.
		if(event.isClean()){
			login_name.setText("");
			login_password.setText("");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// Closing the dialog here stops it from outliving the screen, including when success moves
		// on to MainActivity.
		dismissProgressDialog();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
}
