/*
 * Handles the first step of a phone-number flow shared by registration, forgotten-password reset
 * and mobile-number change, picked by the "key_register_type" argument. The entered number is
 * checked by DeviceUtils.isAvaiPhone, then a loading dialog is shown and a NetAsyncTask sends the
 * sverify operation with the type and number. On success the fragment swaps itself for RegisterF2,
 * handing over the same number and type. On error or network failure the dialog is dismissed. The
 * host must be a RegisterActivity, and arguments must be set before the view is built.
 */
package com.obletro.pkexam.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.obletro.pkexam.util.DeviceUtils;
import com.obletro.pkexam.util.DialogUtils;
import com.obletro.pkexam.util.L;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.widget.ClearEditText;
import com.obletro.pkexam.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

/**
* 注册手机号
 * 重置
 * 修改密码
* 
*/
public class RegisterF1 extends Fragment implements OnClickListener,
		AsyncTaskListener {
	private View rootView = null;
	private TitleBarView titleBar = null;
	private TextView register_bt = null;
	private RegisterActivity mActivity = null;
	private ClearEditText register_phone = null;
	/**
	 * Captured when the button is clicked and read again in onFinsh, so RegisterF2 receives the
	 * number that was actually verified.
	 */
	private String telPhone = null;
	private Dialog pd = null;
	/**
	 * Read from the arguments in initView. It is sent to the server as a string and forwarded
	 * unchanged to RegisterF2.
	 */
	private int type;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		L.e("F1-onAttach");
		// The cast throws ClassCastException under any other host; mActivity is later used for the
		// dialog and the fragment manager.
		mActivity = (RegisterActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.register_f1, container, false);
		initView();
		L.e("F1-onCreateView");
		return rootView;
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Needs mActivity, so onAttach must have run first; the same dialog is shown in onClick
		// and dismissed in every callback.
		pd = DialogUtils.createLoadingDialog(mActivity);
		titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.ico_back_selector);
		// getArguments() must be non-null here; a missing key yields 0.
		type = getArguments().getInt("key_register_type",0);
		// Only the three listed types assign a title; any other value leaves the id at 0.
		int titleStrId = 0;
		switch (type) {
		case Constant.REGISTER:
			titleStrId = R.string.phone_register;
			break;
		case Constant.FORGET_PASSWORD:
			titleStrId = R.string.phone_forget_title;
			break;
		case Constant.MODIFY_MOBILE:
			titleStrId = R.string.phone_modify;
			break;
		}
		titleBar.setTitleText(getResources().getString(titleStrId));
		titleBar.setBtnLeftOnclickListener(this);
		register_bt = (TextView) rootView.findViewById(R.id.register_bt);
		register_bt.setOnClickListener(this);
		register_phone = (ClearEditText) rootView
				.findViewById(R.id.register_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			getActivity().finish();
			break;
		case R.id.register_bt:
			telPhone = register_phone.getEditableText().toString();
			if (DeviceUtils.isAvaiPhone(telPhone)) {
				pd.show();
				// The type is sent as its decimal text, so type 2 becomes "2".
				new NetAsyncTask(MyApp.getInstance(), this, Operation.sverify)
						.execute(ParamsTools.getSverifyParam(type + "", telPhone));
			} else {
				T.showShort(MyApp.getInstance(), "手机号码格式不正确");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		L.e("F1-onActivityCreated");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		L.e("F1-onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.e("F1-onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		L.e("F1-onDetach");
	}

	@Override
	public void onFinsh(BaseDTO baseData, Operation operation, Object[] obj) {
		switch (operation) {
		case sverify:
			// Dismissing only when showing avoids acting on a dialog that is already closed.
			if (pd.isShowing()) {
				pd.dismiss();
			}
			FragmentTransaction transaction = mActivity
					.getSupportFragmentManager().beginTransaction();
			RegisterF2 f2 = new RegisterF2();
			Bundle bundle = new Bundle();
			bundle.putString("telphone", telPhone);
			bundle.putInt("key_register_type", type);
			f2.setArguments(bundle);
			// Tagged with RegisterF2's class name. The back-stack entry lets Back return to this
			// number screen. commitAllowingStateLoss lets the switch happen even if the reply
			// arrives after the activity saved its state.
			transaction.replace(R.id.register_content, f2, f2.getClass()
					.getName());
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(BaseDTO baseData, Operation operation) {
		if (pd.isShowing()) {
			pd.dismiss();
		}
		ResultCode.getErrorMsg(baseData.getResCode());
	}

	@Override
	public void onNetError(BaseDTO baseData, Operation operation) {
		if (pd.isShowing()) {
			pd.dismiss();
		}
		T.showShort(MyApp.getInstance(), R.string.net_error);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each visible period is reported under "RegisterF1".
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
