/*
 * A filter sheet for homework lists. Each show() rebuilds the layout and shows count badges for
 * unfinished and unread-corrected homework, taken from the given HomeWorkResult. It also
 * pre-checks one of three radio buttons from checkIndex and turns the arrow on the caller's
 * homework_class label to point up. Checking a different button calls the matching
 * HomeworkListener method, and dismiss() turns the label's arrow back down.
 */
package com.obletro.pkexam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.HomeWorkResult;
import com.obletro.pkexam.util.StringUtils;

public class HomeworkDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Receives the selection; if it is null, checking a button does nothing.
	 */
	private HomeworkListener homeworkListener;

	public Context context;

	private RadioGroup homework_selector_group;

	private RadioButton all_homework_radio, unfinish_homework_radio,
			corrected_homework_radio;

	private TextView unfinish_alert_num_tv, corrected_alert_num_tv; // 作业未完成提示数，作业已批改未读提示数

	/**
	 * A view owned by the caller, outside this dialog; only its right-hand compound drawable is
	 * changed here.
	 */
	private TextView homework_class;

	private View unfinish_alert_num_layout, corrected_alert_num_layout;

	/**
	 * 0 checks all, 1 unfinished, 2 corrected; any other value leaves no button checked.
	 */
	private int checkIndex;

	/**
	 * Counts are read from it as strings; null hides both badges.
	 */
	private HomeWorkResult result;

	public interface HomeworkListener {
		public void allClick();

		public void unFinishClick();

		public void correctedClick();
	}

	public HomeworkDialog(Context context, HomeworkListener homeworkListener,
			TextView homework_class, int checkIndex, HomeWorkResult result) {
		super(context, R.style.sheet_dialog);
		this.context = context;
		this.homeworkListener = homeworkListener;
		this.homework_class = homework_class;
		this.checkIndex = checkIndex;
		this.result = result;
	}

	@Override
	public void show() {
		super.show();
		setContentView(R.layout.homework_filter);
		// 提示数
		this.unfinish_alert_num_layout = findViewById(R.id.unfinish_alert_num_layout);
		this.corrected_alert_num_layout = findViewById(R.id.corrected_alert_num_layout);
		this.unfinish_alert_num_tv = (TextView) findViewById(R.id.unfinish_alert_num_tv);
		this.corrected_alert_num_tv = (TextView) findViewById(R.id.corrected_alert_num_tv);
		// A badge shows only for a non-empty count other than "0": "3" shows 3, while "" or "0"
		// hides it. INVISIBLE keeps the badge's space so the row does not shift.
		if (result != null
				&& !StringUtils.isEmpty(result.getUnfinishWork())
				&& !"0".equals(result.getUnfinishWork())) {
			this.unfinish_alert_num_tv.setText(result.getUnfinishWork());
			this.unfinish_alert_num_layout.setVisibility(View.VISIBLE);
		} else {
			this.unfinish_alert_num_layout.setVisibility(View.INVISIBLE);
		}
		if (result != null && !StringUtils.isEmpty(result.getUnreadMark())
				&& !"0".equals(result.getUnreadMark())) {
			this.corrected_alert_num_tv.setText(result.getUnreadMark());
			this.corrected_alert_num_layout.setVisibility(View.VISIBLE);
		} else {
			this.corrected_alert_num_layout.setVisibility(View.INVISIBLE);
		}
		all_homework_radio = ((RadioButton) findViewById(R.id.all_homework_radio));
		unfinish_homework_radio = ((RadioButton) findViewById(R.id.unfinish_homework_radio));
		corrected_homework_radio = ((RadioButton) findViewById(R.id.corrected_homework_radio));
		// The initial button is checked before the change listener is attached below, so this
		// pre-selection does not call the listener.
		switch (checkIndex) {
		case 1:
			unfinish_homework_radio.setChecked(true);
			break;
		case 2:
			corrected_homework_radio.setChecked(true);
			break;
		case 0:
			all_homework_radio.setChecked(true);
			break;
		}
		homework_selector_group = (RadioGroup) findViewById(R.id.homework_selector_group);
		homework_selector_group.setOnCheckedChangeListener(this);
		// setCompoundDrawables draws nothing unless the drawable already has bounds, so bounds are
		// set to its minimum size first.
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.ico_arrow_up);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		homework_class.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.ico_arrow_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		homework_class.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the newly checked id is reported, and the dialog stays open, so the listener
		// decides whether to close it.
		if (all_homework_radio.getId() == checkedId) {
			if (homeworkListener != null) {
				homeworkListener.allClick();
			}
		} else if (unfinish_homework_radio.getId() == checkedId) {
			if (homeworkListener != null) {
				homeworkListener.unFinishClick();
			}
		} else if (corrected_homework_radio.getId() == checkedId) {
			if (homeworkListener != null) {
				homeworkListener.correctedClick();
			}
		}
	}

}
