/*
 * Lets the user choose between two study options, stored as "1" and "2", and save the choice to
 * the server. initData reads the saved value from preferences and highlights the matching row.
 * Tapping the other row highlights it at once and sends a setStudy request with the stored token.
 * On success the choice is committed to preferences and the screen closes. On either error
 * callback the highlight reverts to the committed value. The two fields studyId and studyId_temp
 * hold the saved and the pending choice.
 */
package com.obletro.pkexam.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

public class ModifyStudyIdActivity extends BaseActivity{
	
	private TextView tvTitle = null;
	private ImageView btnBack = null;
	
	private View junior_school_layout;
	
	private View senior_school_layout;
	
	private TextView junior_school_check;
	private TextView senior_school_check;
	
	/**
	 * Committed choice: loaded from preferences, and changed only after the server accepts a new
	 * one.
	 */
	private String studyId;
	
	/**
	 * Choice awaiting a server reply; it becomes studyId only in onFinsh.
	 */
	private String studyId_temp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_studyid);
		init();
	}

	@Override
	protected void initView() {
		tvTitle = (TextView)findViewById(R.id.navigation_title_tv);
		btnBack = (ImageView)findViewById(R.id.navigation_back_btn);
		tvTitle.setText(R.string.modify_studyid);
		btnBack.setOnClickListener(this);

		junior_school_layout = findViewById(R.id.junior_school_layout);
		junior_school_layout.setOnClickListener(this);
		
		senior_school_layout = findViewById(R.id.senior_school_layout);
		senior_school_layout.setOnClickListener(this);
		
		junior_school_check = (TextView)findViewById(R.id.junior_school_check);
		senior_school_check = (TextView)findViewById(R.id.senior_school_check);
		
	}

	@Override
	protected void initData() {
		// Falls back to "1" when nothing is stored, so the first row starts out selected.
		studyId = (String) SPUtils.get(this, "StudyId", "1");
		setStudyId(studyId);
	}

	/**
	 * Gives the chosen row the gray background and check icon, and clears the other row. Any value
	 * other than "1" or "2" leaves both rows unchanged.
	 */
	private void setStudyId(String studyId){
		if("1".equals(studyId)){
			junior_school_layout.setBackgroundColor(getResources().getColor(R.color.set_study_gray));
			junior_school_check.setBackgroundResource(R.drawable.ico_choose_right);
			senior_school_layout.setBackgroundColor(getResources().getColor(R.color.white));
			senior_school_check.setBackgroundColor(getResources().getColor(R.color.white));
		}else if("2".equals(studyId)){
			senior_school_layout.setBackgroundColor(getResources().getColor(R.color.set_study_gray));
			senior_school_check.setBackgroundResource(R.drawable.ico_choose_right);
			junior_school_layout.setBackgroundColor(getResources().getColor(R.color.white));
			junior_school_check.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.junior_school_layout:
			// Compares against the committed studyId, so tapping the already saved row sends
			// nothing. With studyId "1", only a senior-row tap sends a request, with "2".
			if(!"1".equals(studyId)){
				studyId_temp = "1";
				// The highlight changes before the request is sent, so the error callbacks must
				// undo it.
				setStudyId(studyId_temp);
				String token = (String) SPUtils.get(this, "Token", "");
				showProgressDialog();
				new NetAsyncTask(this, this, Operation.setStudy).execute(new BaseParam[]{ParamUtils.getSetStudyParam(studyId_temp, token)});
			}
			break;
		case R.id.senior_school_layout:
			if(!"2".equals(studyId)){
				studyId_temp = "2";
				setStudyId(studyId_temp);
				String token = (String) SPUtils.get(this, "Token", "");
				showProgressDialog();
				new NetAsyncTask(this, this, Operation.setStudy).execute(new BaseParam[]{ParamUtils.getSetStudyParam(studyId_temp, token)});
			}
			break;
		case R.id.navigation_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFinsh(BaseDTO dto, Operation operation, Object[] params) {
		switch (operation) {
		case setStudy:
			// The only place the pending choice is committed and persisted.
			studyId = studyId_temp;
			SPUtils.put(this, "StudyId", studyId);
			SPUtils.put(this, "is_modify_studyid",true);
			finish();
			break;
		default:
			break;
		}
		super.onFinsh(dto, operation, params);
	}
	
	@Override
	public void onError(BaseDTO dto, Operation operation) {
		switch (operation) {
		case setStudy:
			// Restores the highlight for the committed value. studyId_temp keeps the rejected
			// value until the next tap overwrites it.
			setStudyId(studyId);
			break;
		default:
			break;
		}
		super.onError(dto, operation);
	}
	
	@Override
	public void onNetError(BaseDTO dto, Operation operation) {
		switch (operation) {
		case setStudy:
			// Same rollback for a network failure.
			setStudyId(studyId);
			break;
		default:
			break;
		}
		super.onNetError(dto, operation);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking here, which onPause ends.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);	
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
