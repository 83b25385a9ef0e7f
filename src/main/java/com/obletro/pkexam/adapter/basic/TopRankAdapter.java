/*
 * Binds ranking entries into list rows in one of two modes fixed at construction. Normally each
 * RankData is one player shown in a 70 dp top_rank_lv_item row. In past-champion mode each
 * RankData is a group whose sub-entries fill up to three stacked slots of a
 * champion_top_rank_lv_item row, plus the group's date. getView picks the mode, builds or reuses a
 * holder through the find*Views helpers, then fills slots with setData and its second and third
 * counterparts. The new-year flag picks the background, and champion slot taps go to the shared
 * listener with the entry as the view's tag.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.CreditResult;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.DensityUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.widget.CircleImageView;

import java.util.List;

public class TopRankAdapter extends BaseAdapter {

	private Context mContext;
	private List<CreditResult.RankData> list = null;
	/**
	 * Picks bg_first over bg_topone as the row background, in both modes.
	 */
	private boolean isNewYearRank;
	/**
	 * Fixed for the adapter's life, so every recycled row has the same layout and holder type,
	 * which keeps the casts on getTag consistent.
	 */
	private boolean isPastChampion;
	/**
	 * Set only on champion slots; the tapped view's tag is the RankData of that slot.
	 */
	private View.OnClickListener listener;

	/**
	 * Only swaps the reference; the list shows the new data after notifyDataSetChanged is called
	 * on this adapter. A null list shows no rows because getCount returns 0.
	 */
	public void setList(List<CreditResult.RankData> list) {
		this.list = list;
	}

	public TopRankAdapter(Context ctx, List<CreditResult.RankData> list, boolean isNewYearRank, boolean isPastChampion, View.OnClickListener listener) {
		mContext = ctx;
		this.list = list;
		this.isNewYearRank = isNewYearRank;
		this.isPastChampion = isPastChampion;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw RankData, which in champion mode is the whole group rather than one
		// player.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they stop matching entries once the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CreditResult.RankData rankData = list.get(position);
		if (isPastChampion) {
			ChampionViewHolder holder;
			// A row is inflated and its views looked up only once; later binds reuse the holder
			// stored as the view's tag.
			if (convertView == null) {
				holder = new ChampionViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.champion_top_rank_lv_item, parent, false);
				// ChampionViewHolder extends ViewHolder, so the base findEntryViews and setData fill
				// the first of the three slots.
				findEntryViews(holder, convertView);
				findSecondEntryViews(holder, convertView);
				findThirdEntryViews(holder, convertView);
				holder.rank_item_layout = convertView.findViewById(R.id.rank_item_layout);
				holder.rank_item_layout_2 = convertView.findViewById(R.id.rank_item_layout_2);
				holder.rank_item_layout_3 = convertView.findViewById(R.id.rank_item_layout_3);
				holder.get_champion_time = (TextView) convertView.findViewById(R.id.get_champion_time);
				convertView.setTag(holder);
			} else {
				holder = (ChampionViewHolder) convertView.getTag();
			}

			// All slots are hidden first so a recycled row that showed three entries keeps no
			// stale slots when this group has fewer.
			holder.rank_item_layout.setVisibility(View.GONE);
			holder.rank_item_layout_2.setVisibility(View.GONE);
			holder.rank_item_layout_3.setVisibility(View.GONE);

			// With a null group or sub-list the slots stay hidden, and the background, height and
			// date keep whatever the recycled view last had.
			if (rankData != null && rankData.getSubData() != null) {
				// Row height follows the number of filled slots: none leaves 0, one gives 105, two
				// 176, three 247, so each extra slot adds 71 dp. Entries past the third are not
				// shown.
				int dp = 0;
				if (rankData.getSubData().size() > 0) {
					holder.rank_item_layout.setVisibility(View.VISIBLE);
					// The slot's own sub-entry is its tag, so the shared listener can tell which
					// player was tapped.
					holder.rank_item_layout.setTag(rankData.getSubData().get(0));
					holder.rank_item_layout.setOnClickListener(listener);
					setData(holder, convertView, rankData.getSubData().get(0));
					dp = 105;
				}
				if (rankData.getSubData().size() > 1) {
					holder.rank_item_layout_2.setVisibility(View.VISIBLE);
					holder.rank_item_layout_2.setTag(rankData.getSubData().get(1));
					holder.rank_item_layout_2.setOnClickListener(listener);
					setSecondEntryData(holder, convertView, rankData.getSubData().get(1));
					dp = 176;
				}
				if (rankData.getSubData().size() > 2) {
					holder.rank_item_layout_3.setVisibility(View.VISIBLE);
					holder.rank_item_layout_3.setTag(rankData.getSubData().get(2));
					holder.rank_item_layout_3.setOnClickListener(listener);
					setThirdEntryData(holder, convertView, rankData.getSubData().get(2));
					dp = 247;
				}

				if (isNewYearRank) {
					convertView.setBackgroundResource(R.drawable.bg_first);
				} else {
					convertView.setBackgroundResource(R.drawable.bg_topone);
				}
				// The height is set on every bind, replacing the one a recycled row carried from
				// its previous group.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, dp)));
				holder.get_champion_time.setText(String.format(mContext.getString(R.string.time_to_get_champion), rankData.getDate()));
			}

		} else {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.top_rank_lv_item, parent, false);
				findEntryViews(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (rankData != null) {
				setData(holder, convertView, rankData);
				if (isNewYearRank) {
					convertView.setBackgroundResource(R.drawable.bg_first);
				} else {
					convertView.setBackgroundResource(R.drawable.bg_topone);
				}
				// Ordinary rows get a 70 dp height, set again on each bind because the view may be
				// recycled.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 70)));
			}
		}

		return convertView;
	}

	/**
	 * Fills the third slot the same way setData fills the base slot, using the _3 views from the
	 * holder.
	 */
	private void setThirdEntryData(ChampionViewHolder holder, View convertView,
			CreditResult.RankData rankData) {
		if (!TextUtils.isEmpty(rankData.getAvatar())) {
			ImageManagerUtils.imageLoader.displayImage(
					rankData.getAvatar(), holder.top_rank_item_head_3,
					BitmapUtils.getDisplayImageOptions(R.drawable.icon));
		} else {
			// With no avatar, any pending load for this recycled image view is cancelled before
			// the icon is set, so an earlier entry's picture cannot arrive afterwards.
			ImageManagerUtils.imageLoader.cancelDisplayTask(holder.top_rank_item_head_3);
			holder.top_rank_item_head_3.setImageResource(R.drawable.icon);
		}

		holder.top_rank_item_name_3.setText(rankData.getName());
		holder.top_rank_item_score_3.setText(mContext.getString(R.string.rank_score, rankData.getRank()));
		holder.top_rank_item_win_count_3.setText(mContext.getString(R.string.win_count, rankData.getWin()));
		holder.top_rank_item_fail_count_3.setText(mContext.getString(R.string.fail_count, rankData.getLose()));
		holder.top_rank_item_rant_3.setText(mContext.getString(R.string.rant_count, rankData.getWinPresent()));
		holder.top_rank_item_id_3.setText(rankData.getSort());
	}

	/**
	 * Fills the second slot the same way setData fills the base slot, using the _2 views from the
	 * holder.
	 */
	private void setSecondEntryData(ChampionViewHolder holder, View convertView,
			CreditResult.RankData rankData) {
		if (!TextUtils.isEmpty(rankData.getAvatar())) {
			ImageManagerUtils.imageLoader.displayImage(
					rankData.getAvatar(), holder.top_rank_item_head_2,
					BitmapUtils.getDisplayImageOptions(R.drawable.icon));
		} else {
			ImageManagerUtils.imageLoader.cancelDisplayTask(holder.top_rank_item_head_2);
			holder.top_rank_item_head_2.setImageResource(R.drawable.icon);
		}

		holder.top_rank_item_name_2.setText(rankData.getName());
		holder.top_rank_item_score_2.setText(mContext.getString(R.string.rank_score, rankData.getRank()));
		holder.top_rank_item_win_count_2.setText(mContext.getString(R.string.win_count, rankData.getWin()));
		holder.top_rank_item_fail_count_2.setText(mContext.getString(R.string.fail_count, rankData.getLose()));
		holder.top_rank_item_rant_2.setText(mContext.getString(R.string.rant_count, rankData.getWinPresent()));
		holder.top_rank_item_id_2.setText(rankData.getSort());
	}

	/**
	 * Fills the base slot: the whole row in ordinary mode, the first of three slots in champion
	 * mode.
	 */
	private void setData(ViewHolder holder, View convertView,
			CreditResult.RankData rankData) {
		if (!TextUtils.isEmpty(rankData.getAvatar())) {
			ImageManagerUtils.imageLoader.displayImage(
					rankData.getAvatar(), holder.top_rank_item_head,
					BitmapUtils.getDisplayImageOptions(R.drawable.icon));
		} else {
			ImageManagerUtils.imageLoader.cancelDisplayTask(holder.top_rank_item_head);
			holder.top_rank_item_head.setImageResource(R.drawable.icon);
		}

		holder.top_rank_item_name.setText(rankData.getName());
		// Rank, win count, lose count and getWinPresent are each passed as the format argument of
		// their own string resource.
		holder.top_rank_item_score.setText(mContext.getString(R.string.rank_score, rankData.getRank()));
		holder.top_rank_item_win_count.setText(mContext.getString(R.string.win_count, rankData.getWin()));
		holder.top_rank_item_fail_count.setText(mContext.getString(R.string.fail_count, rankData.getLose()));
		holder.top_rank_item_rant.setText(mContext.getString(R.string.rant_count, rankData.getWinPresent()));
		holder.top_rank_item_id.setText(rankData.getSort());
	}

	/**
	 * Caches one entry's looked-up views so rebinding a recycled row needs no further findViewById
	 * calls.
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

	/**
	 * Looks up the base-slot views; it runs for both layouts, so both must define these ids.
	 */
	private void findEntryViews(ViewHolder holder, View convertView) {
		holder.top_rank_item_id = (TextView) convertView.findViewById(R.id.top_rank_item_id);
		holder.top_rank_item_head = (CircleImageView) convertView.findViewById(R.id.top_rank_item_head);
		holder.top_rank_item_name = (TextView) convertView.findViewById(R.id.top_rank_item_name);
		holder.top_rank_item_score = (TextView) convertView.findViewById(R.id.top_rank_item_score);
		holder.top_rank_item_win_count = (TextView) convertView.findViewById(R.id.top_rank_item_win_count);
		holder.top_rank_item_fail_count = (TextView) convertView.findViewById(R.id.top_rank_item_fail_count);
		holder.top_rank_item_rant = (TextView) convertView.findViewById(R.id.top_rank_item_rant);
	}

	/******** champion ******/
	static class ChampionViewHolder extends ViewHolder {
		/**
		 * The _2 and _3 fields are the second and third slots' views, set by findSecondEntryViews
		 * and findThirdEntryViews.
		 */
		TextView top_rank_item_id_2;
		CircleImageView top_rank_item_head_2;
		TextView top_rank_item_name_2;
		TextView top_rank_item_score_2;
		TextView top_rank_item_win_count_2;
		TextView top_rank_item_fail_count_2;
		TextView top_rank_item_rant_2;
		TextView top_rank_item_id_3;
		CircleImageView top_rank_item_head_3;
		TextView top_rank_item_name_3;
		TextView top_rank_item_score_3;
		TextView top_rank_item_win_count_3;
		TextView top_rank_item_fail_count_3;
		TextView top_rank_item_rant_3;

		/**
		 * Containers of the three slots, shown or hidden per group and given the tap listener.
		 */
		View rank_item_layout;
		View rank_item_layout_2;
		View rank_item_layout_3;
		/**
		 * Shows the group's date through the time_to_get_champion format string.
		 */
		TextView get_champion_time;
	}

	/**
	 * Looks up the second slot's views; only the champion layout has these ids.
	 */
	private void findSecondEntryViews(ChampionViewHolder holder, View convertView) {
		holder.top_rank_item_id_2 = (TextView) convertView.findViewById(R.id.top_rank_item_id_2);
		holder.top_rank_item_head_2 = (CircleImageView) convertView.findViewById(R.id.top_rank_item_head_2);
		holder.top_rank_item_name_2 = (TextView) convertView.findViewById(R.id.top_rank_item_name_2);
		holder.top_rank_item_score_2 = (TextView) convertView.findViewById(R.id.top_rank_item_score_2);
		holder.top_rank_item_win_count_2 = (TextView) convertView.findViewById(R.id.top_rank_item_win_count_2);
		holder.top_rank_item_fail_count_2 = (TextView) convertView.findViewById(R.id.top_rank_item_fail_count_2);
		holder.top_rank_item_rant_2 = (TextView) convertView.findViewById(R.id.top_rank_item_rant_2);
	}

	/**
	 * Looks up the third slot's views, again present only in the champion layout.
	 */
	private void findThirdEntryViews(ChampionViewHolder holder, View convertView) {
		holder.top_rank_item_id_3 = (TextView) convertView.findViewById(R.id.top_rank_item_id_3);
		holder.top_rank_item_head_3 = (CircleImageView) convertView.findViewById(R.id.top_rank_item_head_3);
		holder.top_rank_item_name_3 = (TextView) convertView.findViewById(R.id.top_rank_item_name_3);
		holder.top_rank_item_score_3 = (TextView) convertView.findViewById(R.id.top_rank_item_score_3);
		holder.top_rank_item_win_count_3 = (TextView) convertView.findViewById(R.id.top_rank_item_win_count_3);
		holder.top_rank_item_fail_count_3 = (TextView) convertView.findViewById(R.id.top_rank_item_fail_count_3);
		holder.top_rank_item_rant_3 = (TextView) convertView.findViewById(R.id.top_rank_item_rant_3);
	}
}
