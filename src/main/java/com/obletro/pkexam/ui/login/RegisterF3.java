/*
 * Final step of a phone-number flow that collects a password twice and sends one of three server
 * requests: register, set password or change mobile. The phone number and flow type come from the
 * fragment arguments read in initView. A click on the submit button validates the two fields,
 * shows the loading dialog and starts a NetAsyncTask. The task reports back through onFinsh,
 * onError or onNetError, and each of them dismisses that dialog before saving preferences, posting
 * an event or closing the activity.
 */
package com.obletro.pkexam.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.AppManager;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.asynctask.server.ParamsTools;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.LoginResult;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.eventbus.event.EventLoginClean;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.util.DeviceUtils;
import com.obletro.pkexam.util.DialogUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.widget.ClearEditText;
import com.obletro.pkexam.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class RegisterF3 extends Fragment implements OnClickListener, AsyncTaskListener {

	private View rootView = null;
	private TitleBarView titleBar = null;
	private TextView register_bt = null;
	
	private RegisterActivity mActivity = null;
	private String telPhone = "";
	private ClearEditText register_password,register_password_re = null;
	private Dialog pd = null;
	private int type;
	private TextView modify_mobile_alert_tv;
	private AppManager appManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a RegisterActivity, or it throws ClassCastException;
		// mActivity is later used for the dialog, the back stack and starting MainActivity.
		this.mActivity = (RegisterActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.register_f3, container, false);
		initView();
		return rootView;
	}

	private void initView() {

		// The dialog is built once per view; onClick shows it and every callback dismisses it.
		pd = DialogUtils.createLoadingDialog(mActivity);
		register_password = (ClearEditText) rootView.findViewById(R.id.register_password);// 密码
		register_password_re = (ClearEditText) rootView.findViewById(R.id.register_password_re);// 再次输入密码
		titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.ico_back_selector);
		titleBar.setTitleText("设置密码");
		titleBar.setBtnLeftOnclickListener(this);
		register_bt = (TextView) rootView.findViewById(R.id.register_bt);
		register_bt.setOnClickListener(this);

		modify_mobile_alert_tv = (TextView) rootView.findViewById(R.id.modify_mobile_alert_tv);

		// 获取传递的参数
		telPhone = getArguments().getString("telphone");
		// getInt returns 0 when the key is absent, so a missing type matches no case unless one of
		// the constants equals 0.
		type = getArguments().getInt("key_register_type");
		// The extra alert text is made visible only in the mobile-change flow.
		if(type == Constant.MODIFY_MOBILE){
			modify_mobile_alert_tv.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * @Description: 访问接口
	 */
	private void initData() {

		String password = register_password.getEditableText().toString();
		String re_password = register_password_re.getEditableText().toString();
		
		// The type chosen by the caller decides the operation, and that operation later selects
		// the branch in onFinsh.
		switch (type) {
		case Constant.REGISTER: // 注册
			
			//友盟
			String deviceId = DeviceUtils.getDeviceId(MyApp.getInstance());
			String umeng_device = (String) SPUtils.get(MyApp.getInstance(), "umeng_key", "");
			// A stored empty key is turned into null, so the parameter goes to the server as null
			// rather than as an empty string.
			if ("".equals(umeng_device)) {
				umeng_device = null;
			}
			String channel = null;
			// If the package lookup fails, the exception is printed and channel stays null.
			try {
				ApplicationInfo appInfo = MyApp.getInstance().getPackageManager()
						.getApplicationInfo(MyApp.getInstance().getPackageName(), PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			String supplier = getString(R.string.supplier);
			
			new NetAsyncTask(MyApp.getInstance(), this,Operation.register).execute(ParamsTools.getRegisterParam(
					telPhone, password,re_password,deviceId,umeng_device,channel,supplier));
			break;
		case Constant.FORGET_PASSWORD: // 设置密码
			new NetAsyncTask(MyApp.getInstance(), this, Operation.setPass).execute(ParamUtils.getSetPassParam(password,re_password, telPhone));
			break;
		case Constant.MODIFY_MOBILE: // 修改手机号
			// The token comes from preferences and is an empty string when none has been saved.
			String Token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
			new NetAsyncTask(MyApp.getInstance(), this,Operation.editMobile).execute(ParamUtils.getEditMobileParam(
					password, re_password,telPhone, Token));
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			// Pops this step off the back stack so the previous registration step returns.
			mActivity.getSupportFragmentManager().popBackStack();
			break;

		case R.id.register_bt:
			// The empty check runs before the mismatch check: "" and "abc" gives 1, and "abc" and
			// "abd" gives 2.
			if(1 == checkPasswordAva()){
				T.showLong(MyApp.getInstance(), "密码不能为空");
				return;
			}else if(2 == checkPasswordAva()){
				T.showLong(MyApp.getInstance(), "两次输入密码不一致");
				return;
			}else{
				// The dialog is shown before the request starts, so whichever callback arrives can
				// dismiss it.
				pd.show();
				initData();
			}
			break;
		}
	}
	
	
	/**
	 * @Description: 验证密码是否可用
	 * @return 1 密码为空, 2 两次密码不一致, 0 可用
	 */
	private int checkPasswordAva(){
		String pass1 = register_password.getEditableText().toString();
		String pass2 = register_password_re.getEditableText().toString();
		// Returns 1 if either field is empty.
		if(TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)){
			return 1;
		}else if(!TextUtils.equals(pass1, pass2)){
			return 2;
		}
		
		return 0;
	}

	
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {

		switch (operation) {
		case register:
			// A successful registration is cast to LoginResult and its fields are saved as the
			// session, with LoginSuccess set to true and login_type set to 0.
			showDialog(pd, false);

			T.showLong(MyApp.getInstance(), "注册成功!");

			LoginResult result = (LoginResult) baseDTO;
			SPUtils.put(MyApp.getInstance(), "UserName", telPhone);
			SPUtils.put(MyApp.getInstance(), "PassWord", register_password.getEditableText().toString());
			SPUtils.put(MyApp.getInstance(), "Token", result.getToken());
			SPUtils.put(MyApp.getInstance(), "UserId", result.getPk_id());
			SPUtils.put(MyApp.getInstance(), "UserAlia", result.getMe_alias());
			SPUtils.put(MyApp.getInstance(), "Phone", result.getMe_mobile());
			// The study id is turned into a string by concatenating an empty string.
			SPUtils.put(MyApp.getInstance(), "StudyId", result.getStudy_id()+ "");
			SPUtils.put(MyApp.getInstance(), "LoginSuccess", true);
			SPUtils.put(MyApp.getInstance(), "login_type", 0);

			// MainActivity opens with FromRegister=1, then this activity finishes and AppManager
			// closes LoginActivity.
			Intent intent = new Intent(MyApp.getInstance(), MainActivity.class);
			intent.putExtra("FromRegister", 1);
			mActivity.startActivity(intent);
			mActivity.finish();
			appManager = AppManager.getAppManager();
			appManager.finishActivity(LoginActivity.class);
			T.showShort(MyApp.getInstance(), R.string.register_success);
			
			break;
			
		case setPass:
			showDialog(pd, false);
			// EventLoginClean is posted so that subscribers clear the login state, and a toast
			// asks the user to log in again.
			EventBus.getDefault().post(new EventLoginClean(true));
			this.getActivity().finish();
			T.showShort(MyApp.getInstance(), R.string.pelease_relogin);
			break;
			
		case editMobile:
			showDialog(pd, false);
			// The new number is saved as both Phone and UserName, so later logins use it.
			SPUtils.put(MyApp.getInstance(), "Phone", telPhone);
			SPUtils.put(MyApp.getInstance(), "UserName", telPhone);
			this.getActivity().finish();
			T.showShort(MyApp.getInstance(), R.string.modify_success0);
			break;
			
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// The dialog is dismissed, and an error message is then looked up from the response code.
		showDialog(pd, false);
		//根据错误码获取错误信息
		ResultCode.getErrorMsg(baseDTO.getResCode());
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		showDialog(pd, false);
		// Network failures show the generic net_error toast.
		T.showShort(MyApp.getInstance(), R.string.net_error);
	}

	/**
	 * Shows or hides the dialog only when its current state differs, and does nothing if the
	 * dialog is null.
	 */
	private void showDialog(Dialog pd, boolean isShow){
		
		if (pd != null) {
			if (isShow) {
				if (!pd.isShowing()) {
					pd.show();
				}
			} else {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts Umeng page tracking under the class's simple name; onPause ends it under the same
		// name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName()); 
	}


}
