/*
 * Second registration step, where the user enters the SMS verification code for the phone number
 * and registration type passed in as arguments. A countdown timer blocks resending the code until
 * it finishes. While the fragment is resumed, a content observer watches the SMS provider and
 * auto-fills the first six-character alphanumeric run from the newest message of the last ten
 * minutes. Submitting sends a doverify request, and on success the fragment is replaced by
 * RegisterF3 with the same phone and type on the back stack.
 */
package com.obletro.pkexam.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.asynctask.server.ParamsTools;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.time.ExamCountDownTimer;
import com.obletro.pkexam.time.ExamCountDownTimer.CountDownTimerListener;
import com.obletro.pkexam.util.DialogUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.widget.ClearEditText;
import com.obletro.pkexam.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterF2 extends Fragment implements OnClickListener,
		AsyncTaskListener, CountDownTimerListener {

	/**
	 * Points at the whole SMS provider. The observer is registered with descendants enabled, so a
	 * change under any sub-path also triggers onChange.
	 */
	private Uri SMS_INBOX = Uri.parse("content://sms/");

	private SmsObserver smsObserver;

	private Dialog pd = null;

	private ExamCountDownTimer timer;
	
	//手机号
	private String telPhone = "";

	// 验证码
	private String yzmCode = "";

	private ClearEditText register_yzm = null;

	private View rootView = null;

	private TitleBarView titleBar = null;

	private TextView register_bt = null;

	private TextView register_time = null;

	private RegisterActivity mActivity = null;

	// 是否允许发送
	private boolean isEnable = true;

	/**
	 * Holds the last auto-filled code and is written only by getSmsFromPhone.
	 */
	private String smsContent = null;

	/** 注册类型 */
	private int type;
	private Handler handler = new Handler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = (RegisterActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(this.getClass().getSimpleName());

		// A new observer is created on each resume and paired with the unregister in onPause. The
		// handler passed here is where onChange is delivered.
		smsObserver = new SmsObserver(mActivity, handler);
		// 注册短信变化监听
		mActivity.getContentResolver().registerContentObserver(SMS_INBOX,
				true, smsObserver);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(this.getClass().getSimpleName());

		// 反注册短信变化监听
		mActivity.getContentResolver().unregisterContentObserver(smsObserver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.register_f2, container, false);

		initView();
		// The countdown starts at view creation only when the back stack is empty.
		if (mActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
			initData();
		}

		return rootView;
	}

	/**
	 * Creates a fresh timer and turns resend off until onFinish sets isEnable back to true.
	 */
	private void initData() {
		// 开启计时器
		timer = new ExamCountDownTimer(this);
		timer.start();
		isEnable = false;

	}
	
	private void deoerifyData(){
		// Reads the code when the button is clicked. The type is sent as text, so 1 becomes "1".
		yzmCode = register_yzm.getEditableText().toString();
		
		new NetAsyncTask(MyApp.getInstance(), this,
				Operation.doverify)
				.execute(ParamsTools.getDoverifyParam(type+"",
						telPhone, yzmCode));
	}

	private void initView() {
		pd = DialogUtils.createLoadingDialog(mActivity);
		register_yzm = (ClearEditText) rootView.findViewById(R.id.register_yzm);
		titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.ico_back_selector);
		titleBar.setTitleText("手机验证码");
		titleBar.setBtnLeftOnclickListener(this);
		register_bt = (TextView) rootView.findViewById(R.id.register_bt);
		register_time = (TextView) rootView.findViewById(R.id.register_time);

		register_bt.setOnClickListener(this);
		register_time.setOnClickListener(this);

		// Requires the caller to have set arguments with these keys, because getArguments() is
		// dereferenced directly.
		telPhone = getArguments().getString("telphone");
		type = getArguments().getInt("key_register_type");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_btn_left:
			mActivity.getSupportFragmentManager().popBackStack();
			break;

		case R.id.register_bt:

			// The loading dialog is dismissed again by onFinsh, onError or onNetError.
			pd.show();
			
			deoerifyData();

			break;
		case R.id.register_time:
			// A resend is possible only after the countdown has finished. A completed sverify
			// restarts the countdown through initData.
			if (isEnable) {
				// 重新请求验证码

				pd.show();
				new NetAsyncTask(MyApp.getInstance(), this,
						com.obletro.pkexam.dto.Operation.sverify)
						.execute(ParamsTools.getSverifyParam(type+"",
								telPhone));

			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//移除所有的消息
		handler.removeCallbacksAndMessages(null);//消除所有的消息。
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消计时器
		if (timer != null) {
			// Cancelling stops further onTick and onFinish calls into views that are being torn
			// down.
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case sverify:
			if (pd.isShowing()) {
				pd.dismiss();
			}
			
			// Restarts the countdown without checking the result code.
			initData();
			
			break;
		case doverify:
			if (pd.isShowing()) {
				pd.dismiss();
			}

			// Only NET_SUCCESS advances. Any other code leaves the user here with the dialog
			// closed.
			if (TextUtils.equals(Constant.NET_SUCCESS, baseDTO.getResCode())) {
				FragmentTransaction transaction = mActivity
						.getSupportFragmentManager().beginTransaction();
				RegisterF3 f3 = new RegisterF3();
				Bundle bundle = new Bundle();
				bundle.putString("telphone", telPhone);
				bundle.putInt("key_register_type", type);
				
				f3.setArguments(bundle);
				transaction.replace(R.id.register_content, f3, f3.getClass()
						.getName());
				transaction.addToBackStack(null);
				// Unlike commit(), this does not throw if the activity state has already been
				// saved.
				transaction.commitAllowingStateLoss();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (pd.isShowing()) {
			pd.dismiss();
		}
		ResultCode.getErrorMsg(baseDTO.getResCode());
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		if (pd.isShowing()) {
			pd.dismiss();
		}
		T.showShort(MyApp.getInstance(), R.string.net_error);
	}

	/**
	 * 读取收件箱短信
	 */
	public void getSmsFromPhone() {
		ContentResolver cr = mActivity.getContentResolver();
		String[] projection = new String[] { "body", "address", "person" };
		// 只查询最近十分钟内的短信
		String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
		Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
		if (null == cur) {
			return;
		}
		try {
			// Because of the "date desc" order, only the newest matching message is examined.
			if (cur.moveToNext()) {

				String body = cur.getString(cur.getColumnIndex("body"));
				// 取短信中第一个6位字母数字串作为验证码
				Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
				Matcher matcher = pattern.matcher(body);
				if (matcher.find()) {
					// Each match is exactly six characters, so the substring keeps it whole. For
					// the body "Code AB12CD9", the first match is "AB12CD".
					smsContent = matcher.group().substring(0, 6);
					register_yzm.setText(smsContent);
				}

			}
		} finally {
			cur.close();
		}
	}

	/**
	 * 监听短信数据库
	 */
	class SmsObserver extends ContentObserver {
		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			// Every change re-queries the provider, so the same code may be written into the field
			// more than once.
			getSmsFromPhone();
		}

	}

	// 计时完毕的时候触发。
	@Override
	public void onFinish() {
		register_time.setText(R.string.get_once_again);

		isEnable = true;
	}

	// 计时过程
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59800 ms shows as 59 seconds.
		register_time.setText(getString(R.string.timer, millisUntilFinished / 1000));
	}
}
