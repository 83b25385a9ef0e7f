/*
 * Lets the user pick one of six school grades, from 初一 to 高三, showing the current one with a gray
 * row and a check mark. initData loads the saved grade from SPUtils under "gradeStr" and paints
 * it. Tapping a row other than the saved grade highlights it at once, keeps it as a pending
 * choice, reads the saved "Token", shows a progress dialog and starts a NetAsyncTask for
 * Operation.setGrade. When onFinsh gets that operation, it makes the pending choice the saved
 * grade, stores it, shows a toast and closes the screen. onResume and onPause report page start
 * and end to Umeng analytics.
 */
package com.obletro.pkexam.ui.mineinfo.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SelectClassesActivity extends BaseActivity{
	
	/**
	 * Navigation bar views; the back button closes the screen without changing the grade.
	 */
	private ImageView back_iv;
	private TextView title_tv;
	
	/**
	 * One clickable row per grade; onClick maps each row id to its grade string.
	 */
	private View junior_one_layout;
	private View junior_two_layout;
	private View junior_three_layout;
	private View senior_one_layout;
	private View senior_two_layout;
	private View senior_three_layout;
	
	/**
	 * Check mark for each row; setGradeStr shows it by setting a drawable, and the reset clears it
	 * with a plain white background.
	 */
	private TextView junior_one_check;
	private TextView junior_two_check;
	private TextView junior_three_check;
	private TextView senior_one_check;
	private TextView senior_two_check;
	private TextView senior_three_check;
	
	/**
	 * Confirmed grade, loaded from preferences and changed only in onFinsh after a successful
	 * setGrade call.
	 */
	private String gradeStr;//数据
	/**
	 * Grade tapped but not yet confirmed by the request; it becomes gradeStr in onFinsh.
	 */
	private String gradeStr_temp;//界面选择数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_classes_layout);
		// initView must run before initData, because setGradeStr uses the row and check views that
		// initView looks up.
		init();
	}

	@Override
	protected void initData() {
		// The default "" matches no grade, so a first visit shows every row unselected.
		gradeStr = (String) SPUtils.get(SelectClassesActivity.this, "gradeStr", "");
		setGradeStr(gradeStr);
	}
	
	/**
	 * 设置选中界面的样式
	 * @param grade
	 */
	private void setGradeStr(String grade){
		// Resets every row first so only one row stays highlighted; a value matching none of the
		// six, including null, leaves all rows white.
		setAllClassesUnsecletState();
		if ("初一".equals(grade)) {
			junior_one_layout.setBackgroundColor(getResources().getColor(
					R.color.set_study_gray));
			junior_one_check.setBackgroundResource(R.drawable.ico_choose_right);

		} else if ("初二".equals(grade)) {
			junior_two_layout.setBackgroundColor(getResources().getColor(
					R.color.set_study_gray));
			junior_two_check.setBackgroundResource(R.drawable.ico_choose_right);
		} else if ("初三".equals(grade)) {
			junior_three_layout.setBackgroundColor(getResources().getColor(
					R.color.set_study_gray));
			junior_three_check
					.setBackgroundResource(R.drawable.ico_choose_right);
		}  else if ("高一".equals(grade)) {
			senior_one_layout.setBackgroundColor(getResources().getColor(
					R.color.set_study_gray));
			senior_one_check.setBackgroundResource(R.drawable.ico_choose_right);
		} else if ("高二".equals(grade)) {
			senior_two_layout.setBackgroundColor(getResources().getColor(
					R.color.set_study_gray));
			senior_two_check.setBackgroundResource(R.drawable.ico_choose_right);
		} else if ("高三".equals(grade)) {
			senior_three_layout.setBackgroundColor(getResources().getColor(
					R.color.set_study_gray));
			senior_three_check
					.setBackgroundResource(R.drawable.ico_choose_right);
		} 
	}
	
	/**
	 * 设置所有界面样式
	 * 
	 */
	private void setAllClassesUnsecletState() {
		// Setting a background color replaces the check drawable set by setGradeStr, which hides a
		// check mark left from an earlier choice.
		junior_one_layout.setBackgroundColor(getResources().getColor(
				R.color.white));
		junior_one_check.setBackgroundColor(getResources().getColor(
				R.color.white));

		junior_two_layout.setBackgroundColor(getResources().getColor(
				R.color.white));
		junior_two_check.setBackgroundColor(getResources().getColor(
				R.color.white));

		junior_three_layout.setBackgroundColor(getResources().getColor(
				R.color.white));
		junior_three_check.setBackgroundColor(getResources().getColor(
				R.color.white));

		senior_one_layout.setBackgroundColor(getResources().getColor(
				R.color.white));
		senior_one_check.setBackgroundColor(getResources().getColor(
				R.color.white));

		senior_two_layout.setBackgroundColor(getResources().getColor(
				R.color.white));
		senior_two_check.setBackgroundColor(getResources().getColor(
				R.color.white));

		senior_three_layout.setBackgroundColor(getResources().getColor(
				R.color.white));
		senior_three_check.setBackgroundColor(getResources().getColor(
				R.color.white));
	}
	
	@Override
	protected void initView() {
		title_tv = (TextView) findViewById(R.id.navigation_title_tv);
		title_tv.setText(R.string.select_classes);
		back_iv = (ImageView)findViewById(R.id.navigation_back_btn);
		// The activity is the click listener for the back button and all six rows; onClick tells
		// them apart by view id.
		back_iv.setOnClickListener(this);
		
		junior_one_layout = findViewById(R.id.junior_one_layout);
		junior_two_layout = findViewById(R.id.junior_two_layout);
		junior_three_layout = findViewById(R.id.junior_three_layout);
		senior_one_layout = findViewById(R.id.senior_one_layout);
		senior_two_layout = findViewById(R.id.senior_two_layout);
		senior_three_layout = findViewById(R.id.senior_three_layout);

		junior_one_layout.setOnClickListener(this);
		junior_two_layout.setOnClickListener(this);
		junior_three_layout.setOnClickListener(this);
		senior_one_layout.setOnClickListener(this);
		senior_two_layout.setOnClickListener(this);
		senior_three_layout.setOnClickListener(this);

		junior_one_check = (TextView) findViewById(R.id.junior_one_check);
		junior_two_check = (TextView) findViewById(R.id.junior_two_check);
		junior_three_check = (TextView) findViewById(R.id.junior_three_check);
		senior_one_check = (TextView) findViewById(R.id.senior_one_check);
		senior_two_check = (TextView) findViewById(R.id.senior_two_check);
		senior_three_check = (TextView) findViewById(R.id.senior_three_check);
		
	}

	@Override
	public void onClick(View v) {
		// Runs the base class click handling before this screen's own cases.
		super.onClick(v);
		String token ="";
		switch (v.getId()) {
		case R.id.navigation_back_btn:
			finish();
			break;

		case R.id.junior_one_layout:
			// Tapping the already confirmed grade does nothing. The check compares against
			// gradeStr, not gradeStr_temp, so tapping a pending row again sends another request.
			if(!"初一".equals(gradeStr)){
				gradeStr_temp="初一";
				// The new row is highlighted before any reply comes back, while gradeStr keeps the
				// old value until onFinsh.
				setGradeStr(gradeStr_temp);
				// The token is read again on each tap, so the request uses the value saved at that
				// moment, or "" if none is saved.
				token = (String) SPUtils.get(SelectClassesActivity.this, "Token", "");
				showProgressDialog();
				// The activity is passed as the callback, and onFinsh handles the setGrade
				// operation when the task ends.
				new NetAsyncTask(SelectClassesActivity.this,this,Operation.setGrade).execute(ParamUtils.getSetGradeParam(gradeStr_temp, token));
			}
			break;
		case R.id.junior_two_layout:
			if(!"初二".equals(gradeStr)){
				gradeStr_temp="初二";
				setGradeStr(gradeStr_temp);
				token = (String) SPUtils.get(SelectClassesActivity.this, "Token", "");
				showProgressDialog();
				new NetAsyncTask(SelectClassesActivity.this,this,Operation.setGrade).execute(ParamUtils.getSetGradeParam(gradeStr_temp, token));
			}
			break;
		case R.id.junior_three_layout:
			if(!"初三".equals(gradeStr)){
				gradeStr_temp="初三";
				setGradeStr(gradeStr_temp);
				token = (String) SPUtils.get(SelectClassesActivity.this, "Token", "");
				showProgressDialog();
				new NetAsyncTask(SelectClassesActivity.this,this,Operation.setGrade).execute(ParamUtils.getSetGradeParam(gradeStr_temp, token));
			}
			break;
		case R.id.senior_one_layout:
			if(!"高一".equals(gradeStr)){
				gradeStr_temp="高一";
				setGradeStr(gradeStr_temp);
				token = (String) SPUtils.get(SelectClassesActivity.this, "Token", "");
				showProgressDialog();
				new NetAsyncTask(SelectClassesActivity.this,this,Operation.setGrade).execute(ParamUtils.getSetGradeParam(gradeStr_temp, token));
			}
			break;
		case R.id.senior_two_layout:
			if(!"高二".equals(gradeStr)){
				gradeStr_temp="高二";
				setGradeStr(gradeStr_temp);
				token = (String) SPUtils.get(SelectClassesActivity.this, "Token", "");
				showProgressDialog();
				new NetAsyncTask(SelectClassesActivity.this,this,Operation.setGrade).execute(ParamUtils.getSetGradeParam(gradeStr_temp, token));
			}
			break;
		case R.id.senior_three_layout:
			if(!"高三".equals(gradeStr)){
				gradeStr_temp="高三";
				setGradeStr(gradeStr_temp);
				token = (String) SPUtils.get(SelectClassesActivity.this, "Token", "");
				showProgressDialog();
				new NetAsyncTask(SelectClassesActivity.this,this,Operation.setGrade).execute(ParamUtils.getSetGradeParam(gradeStr_temp, token));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onFinsh(BaseDTO paramBaseDTO, Operation operation,Object[] paramArgs) {
		switch (operation) {
		// Each request started from a row tap uses setGrade, so this case completes the choice
		// made in onClick.
		case setGrade:
			// Confirms the pending grade. For example, tapping 高二 when 初三 was saved makes gradeStr
			// 高二 here.
			gradeStr=gradeStr_temp;
			setGradeStr(gradeStr);
			ToastUtil.showMyToast(R.string.set_class_success, this);
			// Saves under the same key initData reads, so the next time this screen opens it
			// starts with this grade.
			SPUtils.put(SelectClassesActivity.this, "gradeStr", gradeStr);
			// finish() only schedules the close, so the super.onFinsh call below still runs.
			finish();
			break;
		default:
			break;
		}
		super.onFinsh(paramBaseDTO, operation, paramArgs);
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Starts the page timing named by the simple class name; onPause ends it with the same
	        // name.
	        MobclickAgent.onPageStart(this.getClass().getSimpleName());
	        MobclickAgent.onResume(this);       
	    }
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        // Ends the page timing started in onResume, so each resume is matched by one pause.
	        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	        MobclickAgent.onPause(this);
	    }
	
	
}
