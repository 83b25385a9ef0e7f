/*
 * Lists ranking entries in the top-rank row layout: sort position, avatar, name and four stat
 * lines built from format string resources. getView inflates a row only when no convertView is
 * given, caches its seven sub-views in a ViewHolder tag, and rebinds all of them from the RankData
 * at that position on every call. Avatars go through the shared image loader, falling back to a
 * fixed icon when the entry has none.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.CreditResult.RankData;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.widget.CircleImageView;

import java.util.List;

public class PushListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RankData> list = null;

	public PushListAdapter(Context mContext, List<RankData> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows; getItem and getView read the list directly and do not check
		// for null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The item is read before the row view is prepared, since both branches below bind from
		// it.
		final RankData rankData = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.top_rank_lv_item, parent, false);
			viewHolder.top_rank_item_id = (TextView) convertView
					.findViewById(R.id.top_rank_item_id);
			viewHolder.top_rank_item_head = (CircleImageView) convertView
					.findViewById(R.id.top_rank_item_head);
			viewHolder.top_rank_item_name = (TextView) convertView
					.findViewById(R.id.top_rank_item_name);
			viewHolder.top_rank_item_score = (TextView) convertView
					.findViewById(R.id.top_rank_item_score);
			viewHolder.top_rank_item_win_count = (TextView) convertView
					.findViewById(R.id.top_rank_item_win_count);
			viewHolder.top_rank_item_fail_count = (TextView) convertView
					.findViewById(R.id.top_rank_item_fail_count);
			viewHolder.top_rank_item_rant = (TextView) convertView
					.findViewById(R.id.top_rank_item_rant);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty avatar skips the image load and shows R.drawable.icon; a non-empty one loads
		// through the shared image loader with options built from R.drawable.icon.
		if (!TextUtils.isEmpty(rankData.getAvatar())) {
			ImageManagerUtils.imageLoader.displayImage(rankData.getAvatar(),
					viewHolder.top_rank_item_head,
					BitmapUtils.getDisplayImageOptions(R.drawable.icon));
		} else {
			// Cancelling first stops a load still pending for this reused image view from
			// replacing the placeholder once it finishes.
			ImageManagerUtils.imageLoader.cancelDisplayTask(viewHolder.top_rank_item_head);
			viewHolder.top_rank_item_head.setImageResource(R.drawable.icon);
		}
		viewHolder.top_rank_item_id.setText(rankData.getSort());
		viewHolder.top_rank_item_name.setText(rankData.getName());
		// Each stat line inserts its value into a format string resource through getString, so the
		// wording and layout of the numbers live in resources.
		viewHolder.top_rank_item_score.setText(mContext.getString(R.string.rank_score, rankData.getRank()));
		viewHolder.top_rank_item_win_count.setText(mContext.getString(R.string.win_count, rankData.getWin()));
		viewHolder.top_rank_item_fail_count.setText(mContext.getString(R.string.fail_count, rankData.getLose()));
		viewHolder.top_rank_item_rant.setText(mContext.getString(R.string.rant_count, rankData.getWinPresent()));
		return convertView;
	}

	/**
	 * Cached sub-views of a rank row, set as the row's tag on inflation and read back when the row
	 * is reused.
	 */
	static class ViewHolder {
		TextView top_rank_item_id;
		CircleImageView top_rank_item_head;
		TextView top_rank_item_name;
		TextView top_rank_item_score;
		TextView top_rank_item_win_count;
		TextView top_rank_item_fail_count;
		TextView top_rank_item_rant;

	}
}
