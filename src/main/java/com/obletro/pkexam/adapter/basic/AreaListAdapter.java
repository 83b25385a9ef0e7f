/*
 * Binds each Area in the list to a row of the area list layout, showing only its name;
 * SimpleBaseAdapter supplies the row view and the ViewHolder that getItemView fills from the item.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.bean.Area;

import java.util.List;

public class AreaListAdapter extends SimpleBaseAdapter<Area> {

	public AreaListAdapter(Context context, List<Area> list) {
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_area;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView menu_lv_tv = holder.getView(R.id.item_name);
		// The item is cast to Area, so the list passed in must hold Area objects.
		Area area = (Area) getItem(position);
		menu_lv_tv.setText(area.getName());
		return convertView;
	}

}
