/*
 * Shows one class's details, fetched by its id, and lets the user apply to join it or leave it.
 * Creation reads the class name and id from the intent, and initData starts a classInfo request
 * using the saved token. The reply reaches onFinsh, which fills the hidden content area and sets
 * isInClass and the button label. A click on class_in then opens a confirmation or a message
 * dialog, which sends exitClass or acceptClass. Those replies come back through onFinsh or
 * onError, which read the shared result, token and isInClass fields.
 */
package com.obletro.pkexam.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.asynctask.TeacherAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ClassInfoResult;
import com.obletro.pkexam.util.DensityUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.umeng.analytics.MobclickAgent;

public class ClassIntroduction extends BaseActivity {

	// UI references.
	private ImageView ico_back;
	private TextView class_teacher_name;
	private TextView class_teacher_introduction;
	private TextView class_name;
	private TextView class_in;
	private TextView contact_way_text;
	private View class_content_layout;

	private String className;
	private String classId;
	private boolean isInClass;
	/**
	 * Stays null until a classInfo reply arrives; the join dialog reads the teacher id from it.
	 */
	private ClassInfoResult result;
	/**
	 * Read once in initData and reused for the exit and join requests.
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_introduction_layout);
		// The extras are read before init() so they are already set when the views and the first
		// request use them.
		className = getIntent().getStringExtra("class_name");
		classId = getIntent().getStringExtra("class_id");
		init();
	}

	protected void initData() {
		showProgressDialog();
		token = (String) SPUtils.get(this, "Token", "");
		new TeacherAsyncTask(this, this, Operation.classInfo).execute(ParamUtils.getClassInfoParam(classId, token));
	}

	protected void initView() {
		ico_back = (ImageView) findViewById(R.id.ico_back);
		ico_back.setOnClickListener(this);
		class_teacher_name = (TextView) findViewById(R.id.class_teacher_name);
		class_teacher_introduction = (TextView) findViewById(R.id.class_teacher_introduction);
		class_name = (TextView) findViewById(R.id.class_name);
		class_name.setText(className);
		class_in = (TextView) findViewById(R.id.class_in);
		class_in.setOnClickListener(this);
		contact_way_text = (TextView) findViewById(R.id.contact_way_text);

		class_content_layout = findViewById(R.id.class_content_layout);
		// Kept hidden until a non-null classInfo result makes it visible.
		class_content_layout.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ico_back:
			finish();
			break;
		case R.id.class_in:
			// isInClass is false until classInfo returns, so a click before the reply takes the
			// join branch.
			if (isInClass) {
				final AlertButtonDialog dialog = new AlertButtonDialog(this, R.string.exit_class_context);
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
						showProgressDialog();
						new TeacherAsyncTask(ClassIntroduction.this, ClassIntroduction.this, Operation.exitClass)
								.execute(ParamUtils.getClassInfoParam(classId, token));
					}
				});
				dialog.show();
			} else {
				// The true flag together with the dialog_edit lookup below gives a dialog with a
				// text field for the applicant's message.
				final AlertButtonDialog dialog = new AlertButtonDialog(this, "", true);
				dialog.show();
				final EditText dialog_edit = (EditText) dialog.findViewById(R.id.dialog_edit);
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
						showProgressDialog();
						String teacher_id = result.getTeacher_id();
						String content = dialog_edit.getEditableText().toString();
						new TeacherAsyncTask(ClassIntroduction.this, ClassIntroduction.this, Operation.acceptClass)
								.execute(ParamUtils.getAcceptClassParam(classId, teacher_id, content, token));
					}
				});
				dialog_edit.setHint(R.string.say_who_are_you);
				// setHeight takes pixels, so 108 dp is converted first to keep the same size on
				// every screen density.
				dialog_edit.setHeight(DensityUtils.dp2px(this, 108));
				dialog_edit.setSingleLine(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared callback for all three requests, told apart by operation.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case classInfo:
			result = (ClassInfoResult) baseDTO;
			if (result != null) {
				class_content_layout.setVisibility(View.VISIBLE);
				class_teacher_name.setText(result.getTeacher_name());
				class_teacher_introduction.setText(result.getClass_description());
				class_name.setText(result.getClass_name());
				// The contact line is shown only when the teacher has a mobile number, formatted
				// into the contact_way string.
				if (StringUtils.isEmpty(result.getTeacher_mobile())) {
					contact_way_text.setVisibility(View.GONE);
				} else {
					contact_way_text.setVisibility(View.VISIBLE);
					contact_way_text
							.setText(String.format(getString(R.string.contact_way), result.getTeacher_mobile()));
				}

				// 判断是否在班里选择在班和退出班级
				isInClass = result.isIn_class();
				if (isInClass) {
					class_in.setText(R.string.exit_class);
				} else {
					class_in.setText(R.string.apply_join);
				}
			}

			break;
		case acceptClass:
			T.showShort(this, R.string.apply_for_success);

			break;
		case exitClass:
			T.showShort(this, R.string.exit_class_success);
			// The caller gets RESULT_OK only after a successful exit; joining just shows a message
			// and leaves the page open.
			setResult(RESULT_OK);
			finish();
			break;
		}
		// Runs after every case, so the base class handles each finished request after the page
		// has updated.
		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case classInfo:
			// A failed classInfo hides the join/exit button, so no dialog can be opened without a
			// loaded result.
			class_in.setVisibility(View.GONE);
			break;
		}
		super.onError(baseDTO, operation);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking opened here is closed by the matching onPageEnd and onPause calls in
		// onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
