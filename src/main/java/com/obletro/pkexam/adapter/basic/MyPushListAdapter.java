/*
 * Shows notice rows with publish time, title and an HTML digest, styling each row by read state:
 * unread rows get the unread background and a blue title, read rows the read background and a gray
 * title.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.NoticeListResult.NoticeList;

import java.util.List;

public class MyPushListAdapter extends SimpleBaseAdapter<NoticeList> {

	public MyPushListAdapter(Context context, List<NoticeList> list) {
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.notice_list_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		TextView notice_list_time = holder.getView(R.id.notice_list_time);
		TextView notice_list_title = holder.getView(R.id.notice_list_title);
		TextView notice_list_content = holder.getView(R.id.notice_list_content);
		LinearLayout push_container = holder.getView(R.id.push_container);

		NoticeList noticeList = (NoticeList) getItem(position);
		
		// A null item skips all binding, so the row keeps the text and styling of whatever notice
		// the reused view showed.
		if(noticeList!=null){
			// A read time of "0" marks an unread notice
			if(TextUtils.equals("0", noticeList.getReadTime())){
				push_container.setBackgroundResource(R.drawable.push_unread);
				notice_list_title.setTextColor(Color.parseColor("#3e91eb"));
			}else{
				push_container.setBackgroundResource(R.drawable.push_read);
				notice_list_title.setTextColor(Color.parseColor("#464646"));
			}
			notice_list_time.setText(noticeList.getPublishTime());
			notice_list_title.setText(noticeList.getTitle());
			// The digest is parsed as HTML so its markup appears as styled text rather than raw
			// tags.
			notice_list_content.setText(Html.fromHtml(noticeList.getDigest()));
		}
		
		return convertView;
	}

}
