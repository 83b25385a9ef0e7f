/*
 * Renders class rows with the class name, a second line whose content depends on the isSearch
 * flag, and a joined marker shown only for classes the user is already in.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.MyClassResult.Classes;

import java.util.List;

public class ClasSearchAdapter extends SimpleBaseAdapter<Classes> {

	private Context context;
	/**
	 * True shows the class code on the second line, false shows the teacher name through the
	 * teacher_name format string; it is public, so a change applies to rows bound afterwards.
	 */
	public boolean isSearch;

	public ClasSearchAdapter(Context context, List<Classes> list,boolean isSearch) {
		super(context, list);
		this.context = context;
		this.isSearch = isSearch;
	}

	@Override
	public int getItemResource() {
		return R.layout.class_search_lv_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {

		TextView class_name = holder.getView(R.id.class_name);
		TextView class_yzm = holder.getView(R.id.class_yzm);
		TextView is_join_tv = holder.getView(R.id.is_join_tv);

		Classes classes = (Classes) getItem(position);
		class_name.setText(classes.getClass_name());
		if(isSearch){
			class_yzm.setText(classes.getClass_code());
		}else{
			class_yzm.setText(String.format(context.getString(R.string.teacher_name),classes.getTeacher_name()));
		}
		// Both VISIBLE and GONE are set on every bind, because a reused row view would otherwise
		// keep the marker state of the class it showed before.
		if (classes.isIn_class()) {
			is_join_tv.setVisibility(View.VISIBLE);
		} else {
			is_join_tv.setVisibility(View.GONE);
		}

		return convertView;
	}

}
