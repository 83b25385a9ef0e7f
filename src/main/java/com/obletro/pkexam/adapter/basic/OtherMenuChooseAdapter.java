/*
 * Binds Classes to the same menu row layout as subjects, taking the selected state from each
 * class's checked flag: checked rows are blue with both InertCheckBox views checked, unchecked
 * rows white and cleared.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.MyClassResult.Classes;
import com.obletro.pkexam.widget.InertCheckBox;

import java.util.List;

public class OtherMenuChooseAdapter extends SimpleBaseAdapter<Classes> {

	/**
	 * Drawable resource set as the button image of the text checkbox on each row.
	 */
	private int resid;

	public OtherMenuChooseAdapter(Context context, int resid,
			List<Classes> classes) {
		super(context, classes);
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
		Classes classes = (Classes) getItem(position);
		// Both branches set the background and both check states, so a reused row never keeps the
		// previous class's highlight.
		if (classes.isChecked()) {
			menu_item.setBackgroundColor(Color.parseColor("#009aff"));
			menu_lv_tv.setChecked(true);
			menu_lv_rb.setChecked(true);
		} else {
			menu_item.setBackgroundColor(Color.parseColor("#ffffff"));
			menu_lv_tv.setChecked(false);
			menu_lv_rb.setChecked(false);
		}
		menu_lv_tv.setText(classes.getClass_name());
		menu_lv_tv.setButtonDrawable(resid);
		return convertView;
	}

}
