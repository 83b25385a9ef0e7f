/*
 * Collects a new password typed twice, checks it locally, and sends an edit-password request to
 * the server. The fragment is its own click listener and network callback: onClick validates the
 * input through checkPasswordAva, initData shows the loading dialog and starts a NetAsyncTask, and
 * the onFinsh, onError and onNetError callbacks hide the dialog. On success the new password
 * replaces the saved "PassWord" value and the host activity closes. onAttach must run before
 * onCreateView, because initView builds the dialog on the cast ModifyPwdActivity.
 */
package com.obletro.pkexam.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.util.DialogUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.widget.ClearEditText;
import com.obletro.pkexam.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

public class ModifyPwdF2 extends Fragment implements View.OnClickListener,
		AsyncTaskListener {
	private View rootView = null;
	private TitleBarView titleBar = null;
	private ModifyPwdActivity mActivity = null;
	private ClearEditText modify_password_re = null;
	private TextView modify_password_bt = null;
	private Dialog pd = null;
	private ClearEditText modify_password = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if any other activity hosts this fragment; the dialog
		// and the back button both use this reference.
		mActivity = (ModifyPwdActivity) activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.modify_f2, container, false);
		initView();
		return rootView;
	}

	// 初始化View
	private void initView() {
		// The loading dialog is created once per view, and showDialog toggles it afterwards.
		pd = DialogUtils.createLoadingDialog(mActivity);
		modify_password = (ClearEditText) rootView
				.findViewById(R.id.modify_password);
		modify_password_re = (ClearEditText) rootView
				.findViewById(R.id.modify_password_re);
		titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
		titleBar.setBtnLeft(R.drawable.ico_back_selector);
		titleBar.setTitleText("修改密码");
		titleBar.setBtnLeftOnclickListener(this);
		modify_password_bt = (TextView) rootView
				.findViewById(R.id.modify_password_bt);
		modify_password_bt.setOnClickListener(this);
	}

	// 提交修改密码请求
	private void initData() {
		showDialog(pd, true);
		// The parameters go in this order: the saved old password (empty string if none is saved),
		// the new password, its repeat, and the saved token.
		new NetAsyncTask(MyApp.getInstance(), this, Operation.editPass)
				.execute(new BaseParam[] { ParamUtils.getEditPassParam(
						(String) SPUtils.get(MyApp.getInstance(),
								"PassWord", ""), modify_password
								.getEditableText().toString(),
						modify_password_re.getEditableText().toString(),
						(String) SPUtils.get(MyApp.getInstance(),
								"Token", "")) });
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			// The back button pops this fragment off the back stack rather than finishing the
			// activity.
			mActivity.getSupportFragmentManager().popBackStack();
			break;
		case R.id.modify_password_bt:
			// checkPasswordAva runs again for the else-if; for example "abc" and "abd" give 1 here
			// as false, then 2.
			if (1 == checkPasswordAva()) {
				T.showLong(MyApp.getInstance(), "密码不能为空");
				return;
			} else if (2 == checkPasswordAva()) {
				T.showLong(MyApp.getInstance(), "两次输入密码不一致");
				return;
			} else {
				pd.show();
				initData();
			}

			break;
		}
	}

	/**
	 * Returns 1 if either field is empty, 2 if both are filled but differ, and 0 otherwise.
	 * Emptiness is checked first, so "" and "x" give 1, not 2.
	 */
	private int checkPasswordAva() {
		String pass1 = modify_password.getEditableText().toString();
		String pass2 = modify_password_re.getEditableText().toString();
		if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
			return 1;
		} else if (!TextUtils.equals(pass1, pass2)) {
			return 2;
		}
		return 0;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] args) {

		switch (operation) {
		case editPass:
			showDialog(pd, false);
			// The value saved is read from the field at callback time, not at the time the request
			// was sent.
			SPUtils.put(MyApp.getInstance(), "PassWord",
					modify_password.getEditableText().toString());
			// On success this finishes the whole activity instead of just popping the fragment.
			getActivity().finish();
			T.showShort(MyApp.getInstance(), R.string.modify_success0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		showDialog(pd, false);
		ResultCode.getErrorMsg(baseDTO.getResCode());
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		showDialog(pd, false);
		T.showShort(MyApp.getInstance(), R.string.net_error);

	}

	/**
	 * A null dialog is ignored, and show or dismiss runs only when the state differs, so repeated
	 * calls have no effect.
	 */
	private void showDialog(Dialog pd, boolean isShow) {

		if (pd == null) {
			return;
		}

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

	@Override
	public void onResume() {
		super.onResume();
		// The page is tracked under the simple class name, and onPause ends it under the same
		// name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

}
