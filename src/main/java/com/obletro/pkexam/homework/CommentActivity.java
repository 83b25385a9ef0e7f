/*
 * Shows the mark content for one homework. On creation it reads the saved token and the homework
 * id passed in the intent, then sends a mark request through TeacherAsyncTask. When the task
 * reports back through onFinsh, the result fills the text view. The back icon closes the screen,
 * and resume and pause report page visits to Umeng analytics.
 */
package com.obletro.pkexam.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.TeacherAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.MarkResult;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

public class CommentActivity extends BaseActivity {
	private TextView comment_text;
	private ImageView ico_back;
	private String homework_id,token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// Falls back to an empty string when no token is saved, and the request is still sent with
		// it.
		token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		// Null if the launching intent carried no such extra.
		homework_id = getIntent().getStringExtra("key_homework_id");
		// Both fields are assigned before init() so they are ready when initData builds the
		// request from them.
		init();
	}

	@Override
	protected void initData() {
		showProgressDialog();
		new TeacherAsyncTask(MyApp.getInstance(), this, Operation.mark)
				.execute(ParamUtils.getMarkParam(token,homework_id));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ico_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		ico_back = (ImageView) findViewById(R.id.ico_back);
		ico_back.setOnClickListener(this);
		comment_text=(TextView) findViewById(R.id.comment_text);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation oper, Object[] objects) {

		switch (oper) {
		case mark:
			// A null result leaves the text view unchanged.
			MarkResult result = (MarkResult) baseDTO;
			if(result!=null){
				comment_text.setText(result.getMark_content());
			}
			break;

		default:
			break;
		}
		// Runs for every operation, after the local handling.
		super.onFinsh(baseDTO, oper, objects);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start and end calls use the same simple class name so analytics can pair them for
		// this screen.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
