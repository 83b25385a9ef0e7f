/*
 * Hosts the change-password flow in a single container. The first-step fragment is added only when
 * the container is empty, so after recreation the fragment that FragmentManager restored is kept
 * instead of a second copy being stacked on it.
 */
package com.obletro.pkexam.ui.login;

import android.os.Bundle;

import com.obletro.pkexam.R;
import com.obletro.pkexam.base.BaseActivity;

/**
 * 修改密码：承载 ModifyPwdF1、F2
 */
public class ModifyPwdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd_layout);
		init();
	}

	@Override
	protected void initView() {
		if (getSupportFragmentManager().findFragmentById(R.id.register_content) == null) {
			ModifyPwdF1 f1 = new ModifyPwdF1();
			getSupportFragmentManager().beginTransaction().add(R.id.register_content, f1, f1.getClass().getName()).commit();
		}
	}

	@Override
	protected void initData() {
	}
}
