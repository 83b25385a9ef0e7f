/*
 * Settings screen that shows the saved study section and the app version, and lets the user change
 * the password, switch the study section, check for updates or log out. Every click is handled in
 * onClick. The two server calls, setStudy and loginOut, run on NetAsyncTask with this activity as
 * the callback, and their results come back through onFinsh, which is the only place local state
 * is changed. The popup's listeners and onFinsh share study_section_temp: the popup records the
 * pending choice, and onFinsh saves it once the setStudy callback arrives.
 */
package com.obletro.pkexam.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.ui.login.ModifyPwdActivity;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.tool.ImageTools;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class IndividualActivity extends BaseActivity {
	private View modify_pwd_layout;
	private View study_synchronize_layout;
	private View version_update_layout;
	private TextView study_name;
	private TextView version_code;
	private TextView safe_exit_text;
	/**
	 * A new popup is created each time changeStudySection runs; onKeyDown checks this field so an
	 * open popup is closed before normal key handling.
	 */
	private PopupWindow popup;
	/**
	 * The root view is kept here because changeStudySection needs it as the anchor for
	 * showAtLocation.
	 */
	private View mView;
	private TextView tv_junior;
	private TextView tv_senior;
	/**
	 * Holds the pending section: "1" when the junior view is tapped, "2" when the senior view is
	 * tapped. It is written to SPUtils only in onFinsh, so cancelling the popup leaves the saved
	 * value unchanged.
	 */
	private String study_section_temp;
	private TextView tvTitle=null;
	private ImageView btnBack=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same inflated root is passed to setContentView and stored in mView, so the popup is
		// anchored to the visible layout.
		mView = View.inflate(this, R.layout.individual_setting_layout, null);
		setContentView(mView);
		init();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		tvTitle=(TextView)findViewById(R.id.navigation_title_tv);
		btnBack=(ImageView)findViewById(R.id.navigation_back_btn);
		tvTitle.setText("设置");
		modify_pwd_layout = findViewById(R.id.modify_pwd_layout);
		study_synchronize_layout = findViewById(R.id.study_synchronize_layout);
		version_update_layout = findViewById(R.id.version_update_layout);
		// An unset login_type counts as 0, so the password row is shown unless a non-zero type was
		// saved; otherwise it keeps the visibility set in the layout.
		if (((Integer) SPUtils.get(MyApp.getInstance(), "login_type", Integer.valueOf(0))).intValue() == 0) {
			modify_pwd_layout.setVisibility(View.VISIBLE);
		}
		modify_pwd_layout.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		version_update_layout.setOnClickListener(this);
		study_synchronize_layout.setOnClickListener(this);
		study_name = (TextView) findViewById(R.id.study_name);
		study_name.setText(ImageTools.getStudyText(this));
		version_code = (TextView) findViewById(R.id.version_code);
		version_code.setText("v"+PkExamTools.getVersionInfo(this));
		safe_exit_text = (TextView) findViewById(R.id.safe_exit_text);
		safe_exit_text.setOnClickListener(this);
		study_name.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_pwd_layout:
			startActivity(new Intent(this, ModifyPwdActivity.class));
			break;
		case R.id.study_synchronize_layout:
			changeStudySection();
			break;
		case R.id.version_update_layout:
			
			forceUpdateMethod();
			break;
        // Logging out only sends the saved Token (empty if none) to the server; the local logout
        // runs later in onFinsh under loginOut.
        case R.id.safe_exit_text:
        	showProgressDialog();
			String token = (String) SPUtils.get(this, "Token", "");
			new NetAsyncTask(this, this, Operation.loginOut)
					.execute(new BaseParam[] { ParamUtils.getTokenParam(token) });
			break;
        case R.id.navigation_back_btn:
        	finish();
        	break;
		}
	}

	/**
	 * Builds the section-picker popup, highlights the saved section, and lets junior and senior
	 * taps update study_section_temp until confirm or cancel.
	 */
	private void changeStudySection() {
		View view = View.inflate(this, R.layout.individual_setting_grade_popup,
				null);
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_zhezhao));
		TextView tv_cancel = (TextView) view
				.findViewById(R.id.individual_setting_grade_cancel);
		TextView tv_sure = (TextView) view
				.findViewById(R.id.individual_setting_grade_sure);
		tv_junior = (TextView) view
				.findViewById(R.id.individual_setting_grade_junior);
		tv_senior = (TextView) view
				.findViewById(R.id.individual_setting_grade_senior);

		// Gravity TOP|LEFT with zero offsets places the full-width popup at the top-left of the
		// anchor's window.
		popup.showAtLocation(mView, Gravity.LEFT | Gravity.TOP, 0, 0);

		// When no StudyId is saved this defaults to "1", so junior is highlighted; a saved value
		// other than "1" or "2" highlights neither option.
		study_section_temp = (String) SPUtils.get(this, "StudyId", "1");
		if ("1".equals(study_section_temp)) {
			tv_junior.setBackgroundColor(getResources().getColor(
					R.color.set_study_gray));
		} else if ("2".equals(study_section_temp)) {
			tv_senior.setBackgroundColor(getResources().getColor(
					R.color.set_study_gray));
		}

		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});

		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent only when the choice differs from the saved StudyId. Because
				// the comparison uses "" as its default, any choice triggers a request when
				// nothing is saved. The popup is dismissed in every case, while the request keeps
				// running.
				if (study_section_temp != null) {
					if (!study_section_temp.equals(SPUtils.get(
							IndividualActivity.this, "StudyId", ""))) {
						String token = (String) SPUtils.get(
								IndividualActivity.this, "Token", "");
						showProgressDialog();
						new NetAsyncTask(IndividualActivity.this,
								IndividualActivity.this, Operation.setStudy)
								.execute(new BaseParam[] { ParamUtils.getSetStudyParam(
										study_section_temp, token) });
					}
				}
				popup.dismiss();
			}
		});

		tv_junior.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_junior.setBackgroundColor(getResources().getColor(
						R.color.set_study_gray));
				tv_senior.setBackgroundColor(Color.WHITE);
				study_section_temp = "1";
			}
		});

		tv_senior.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_senior.setBackgroundColor(getResources().getColor(
						R.color.set_study_gray));
				tv_junior.setBackgroundColor(Color.WHITE);
				study_section_temp = "2";
			}
		});

	}

	/**
	 * 友盟更新检测 判断是否有新版本
	 */
	private void forceUpdateMethod() {
		// setUpdateAutoPopup(false) means an update dialog appears only through case 0 below. The
		// progress dialog is dismissed after any status, including statuses this switch does not
		// handle.
		showProgressDialog();
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // update available
					UmengUpdateAgent.showUpdateDialog(IndividualActivity.this, updateInfo);
					break;
				case 1: // already the latest version
					T.showShort(IndividualActivity.this, R.string.is_last_version);
					break;
				case 2:
				case 3:
					T.showShort(IndividualActivity.this, R.string.out_of_time);
					break;
				}
				dismissProgressDialog();
			}
		});
		UmengUpdateAgent.forceUpdate(MyApp.getInstance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the listener registered in forceUpdateMethod so that no later update result calls
		// back into this finished activity.
		UmengUpdateAgent.setUpdateListener(null);
	}

	private void logout() {
		T.showShort(this, R.string.logout_success);
		PkExamTools.logout(this);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		// StudyId is saved and the label refreshed only here, after the setStudy task reports
		// back; is_modify_studyid records that the section was changed.
		case setStudy:
			SPUtils.put(this, "StudyId", study_section_temp);
			SPUtils.put(this, "is_modify_studyid", true);
			study_name.setText(ImageTools.getStudyText(this));
			break;
		case loginOut:
			logout();
			break;
		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the popup is open, any key press only dismisses it and returns false without
		// passing the key to the base handling.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	   @Override
		public void onResume() {
			super.onResume();
			// Page tracking by simple class name; it is paired with onPageEnd in onPause.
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
