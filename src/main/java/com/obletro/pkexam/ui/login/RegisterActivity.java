/*
 * Hosts the register flow in one container. It starts with RegisterF1, which receives the register
 * type from the launching intent; it is added only when the container is empty, so a restored
 * fragment is not duplicated.
 */
package com.obletro.pkexam.ui.login;

import android.os.Bundle;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.base.BaseActivity;

/**
 * 注册 / 找回密码 / 修改手机号：承载 RegisterF1、F2、F3
 */
public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		init();
	}

	@Override
	protected void initView() {
		if (getSupportFragmentManager().findFragmentById(R.id.register_content) == null) {
			Bundle args = new Bundle();
			// Without the extra, Constant.REGISTER is used. The value goes into the fragment's
			// arguments, which survive recreation.
			args.putInt(Constant.KEY_REGISTER_TYPE, getIntent().getIntExtra(Constant.KEY_REGISTER_TYPE, Constant.REGISTER));
			RegisterF1 f1 = new RegisterF1();
			f1.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.register_content, f1, f1.getClass().getName()).commit();
		}
	}

	@Override
	protected void initData() {
	}
}
