/*
 * Shows a list of plain strings in the area row layout, setting each row's name text from the
 * item's toString value through the SimpleBaseAdapter view holder.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.R;

import java.util.List;

public class AreaSchoolAdapter extends SimpleBaseAdapter<String> {

	public AreaSchoolAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_area;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView menu_lv_tv = holder.getView(R.id.item_name);
		menu_lv_tv.setText(getItem(position).toString());
		return convertView;
	}
}
