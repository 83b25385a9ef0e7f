/*
 * Shows one notice. initData asks the server for the notice named by the noticeId and noticeType
 * extras, sending the stored token with them. onFinsh fills the title, time and text views from
 * the NoticeDetailResult that comes back. RESULT_OK is set only after that reply arrives, so a
 * caller that started this screen for a result gets OK only when the detail actually loaded.
 */
package com.obletro.pkexam.push;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.asynctask.NoticeAsyncTask;
import com.obletro.pkexam.asynctask.server.ParamsTools;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.NoticeDetailResult;
import com.obletro.pkexam.util.SPUtils;

/**
 * 消息详情：读取后返回 RESULT_OK，列表把该条标为已读
 */
public class PushDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_detail);
		init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.navigation_title_tv)).setText("消息");
	}

	@Override
	protected void initData() {
		showProgressDialog();
		// An empty string is sent as the token when none is stored. Both ids come from the
		// launching intent and are null if it left them out.
		new NoticeAsyncTask(this, this, Operation.NoticeDetail).execute(ParamsTools.getNoticeDetailParam(
				(String) SPUtils.get(this, Constant.TOKEN, ""), getIntent().getStringExtra("noticeId"),
				getIntent().getStringExtra("noticeType")));
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		super.onFinsh(baseDTO, operation, obj);
		// This screen starts only the NoticeDetail request, so the result is cast without checking
		// operation.
		NoticeDetailResult result = (NoticeDetailResult) baseDTO;
		((TextView) findViewById(R.id.detail_title)).setText(result.getTitle());
		((TextView) findViewById(R.id.detail_time)).setText(result.getPublishTime());
		((TextView) findViewById(R.id.detail_text)).setText(result.getContent());
		// Set after the views are filled. If the user leaves before the reply arrives, the result
		// stays the default RESULT_CANCELED.
		setResult(RESULT_OK);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.navigation_back_btn) {
			finish();
		}
	}
}
