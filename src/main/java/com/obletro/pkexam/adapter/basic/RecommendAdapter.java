/*
 * Shows app recommendation rows: each AppList item fills the logo, name, description and star
 * rating of a list_item_app_recommend row. Taps on a row's install button reach this adapter and
 * are passed unchanged to the Callback given at construction.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.AppListResult;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;

import java.util.List;

public class RecommendAdapter extends SimpleBaseAdapter<AppListResult.AppList> implements View.OnClickListener {
	
	private Callback mCallback;
	
	public RecommendAdapter(Context context,
			List<AppListResult.AppList> data,Callback callback) {
		super(context, data);
		mCallback = callback;
	}
	

	@Override
	public int getItemResource() {
		return R.layout.list_item_app_recommend;
	}

	@Override
	public View getItemView(int position, View convertView,
			ViewHolder holder) {
		ImageView logo = holder.getView(R.id.iv);
		TextView tv_name = holder.getView(R.id.tv_name);
		TextView tv_describe = holder.getView(R.id.tv_describe);
		RatingBar rb_score = holder.getView(R.id.ratingBar);
		AppListResult.AppList appList = getItem(position);
		// The score arrives as a string, so a null or non-numeric value makes parseFloat throw and
		// the row is not drawn.
		float score = Float.parseFloat(appList.getApp_score());
		String logoAddr = appList.getApp_logo();
		if (!TextUtils.isEmpty(logoAddr)) {
			ImageManagerUtils.imageLoader.displayImage(
					logoAddr, logo, BitmapUtils.getDisplayImageOptions(R.drawable.icon));
		} else {
			// Rows are recycled, so a load still pending from an earlier item is cancelled first;
			// otherwise it could overwrite the placeholder icon later.
			ImageManagerUtils.imageLoader.cancelDisplayTask(logo);
			logo.setImageResource(R.drawable.icon);
		}
		tv_name.setText(appList.getApp_name());
		tv_describe.setText(appList.getApp_desc());
		rb_score.setRating(score);
		Button installBtn = (Button) convertView.findViewById(R.id.install);
		installBtn.setOnClickListener(this);
		// The tag holds the row position, which is how the Callback learns which app's button was
		// pressed.
		installBtn.setTag(position);
		return convertView;
	}


	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}
	
	public interface Callback{
		public void click(View view) ;
	}

}
