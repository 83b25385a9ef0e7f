/*
 * Binds Subject items to menu rows: a selected subject gets a blue row with both InertCheckBox
 * views checked, any other a white row with both unchecked, and the text box always shows the
 * subject name with the drawable given at construction.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.SubjectListResult.Subject;
import com.obletro.pkexam.widget.InertCheckBox;

import java.util.List;

public class MenuChooseAdapter extends SimpleBaseAdapter<Subject> {
	
	/**
	 * Drawable resource applied as the button image of the text checkbox on every row.
	 */
	private int resid;

	public MenuChooseAdapter(Context context,int resid, List<Subject> list) {
		super(context, list);
		this.resid = resid;
	}

	@Override
	public int getItemResource() {
		return R.layout.menu_lv_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		LinearLayout menu_item = holder.getView(R.id.menu_item);
		InertCheckBox menu_lv_tv = holder.getView(R.id.menu_lv_tv);
		InertCheckBox menu_lv_rb = holder.getView(R.id.menu_lv_rb);
		Subject subject = (Subject) getItem(position);
		// Only the exact string "1" counts as selected; any other value, null included, takes the
		// unselected branch and resets a reused row.
		if (TextUtils.equals("1", subject.getIsSelect())) {
			menu_item.setBackgroundColor(Color.parseColor("#009aff"));
			menu_lv_tv.setChecked(true);
			menu_lv_rb.setChecked(true);
		}else{
			menu_item.setBackgroundColor(Color.parseColor("#ffffff"));
			menu_lv_tv.setChecked(false);
			menu_lv_rb.setChecked(false);
		}
		menu_lv_tv.setText(subject.getSubjectName());
		menu_lv_tv.setButtonDrawable(resid);
		return convertView;
	}

}
