/*
 * Feeds an expandable list with string group headings and a two-level RoomList array, where
 * child[g] holds the rows shown under group[g]. Both arrays are replaced together by refreshData,
 * which then tells the list to re-query counts and views. Group rows show the heading and an icon
 * that follows the expanded state; child rows show a room name, its count and a fixed 收藏数 label.
 * Each row view is inflated once and its sub-views are cached in a holder stored as the view's
 * tag.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.WrongListResult.Data.RoomList;

public class CollectExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	private String[] group = null;
	/**
	 * Indexed as child[groupPosition][childPosition]; its first dimension must be at least as long
	 * as group, since getChildrenCount indexes it with every group position the list asks about.
	 */
	private RoomList[][] child = null;


	public CollectExpandableListViewAdapter(Context mContext, String[] group,
			RoomList[][] child) {
		this.mContext = mContext;
		this.group = group;
		this.child = child;
	}
	
	/**
	 * Swaps both arrays and calls notifyDataSetChanged so the list re-reads counts; passing null
	 * for group gives zero groups, and null for child gives zero children in every group.
	 */
	public void refreshData(String[] group,
			RoomList[][] child) {
		this.group = group;
		this.child = child;
		notifyDataSetChanged();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return child == null ? null : child[groupPosition][childPosition];
	}

	/**
	 * The id is only the position within its group, so with hasStableIds true it matches a row
	 * only while the arrays keep their order.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return child == null ? 0 : child[groupPosition].length;
	}

	public Object getGroup(int groupPosition) {
		return group == null ? null : group[groupPosition];
	}

	public int getGroupCount() {
		return group == null ? 0 : group.length;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reuses convertView when given; otherwise inflates the group layout and caches its name and
	 * icon views in a GroupViewHolder tag. The icon is set on every call because a reused view may
	 * still show the other expanded state.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.errormark_elv_group, parent, false);
			holder = new GroupViewHolder();
			holder.errormark_group_name = (TextView) convertView
					.findViewById(R.id.errormark_group_name);
			holder.errormark_group_icon = (ImageView) convertView
					.findViewById(R.id.errormark_group_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		final ImageView iv = holder.errormark_group_icon;
		if (isExpanded) {
			iv.setImageResource(R.drawable.ico_show);
		} else {
			iv.setImageResource(R.drawable.ico_hidden);
		}
		holder.errormark_group_name.setText((String) getGroup(groupPosition));
		return convertView;
	}

	/**
	 * Reuses convertView or inflates the item layout and caches its name, count and label views in
	 * a ChildViewHolder tag, then binds the RoomList at this position.
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.errormark_elv_item, parent, false);
			childViewHolder = new ChildViewHolder();
			childViewHolder.errormark_item_name = (TextView) convertView
					.findViewById(R.id.errormark_item_name);
			childViewHolder.errormark_item_num = (TextView) convertView
					.findViewById(R.id.errormark_item_num);
			childViewHolder.type_tv = (TextView) convertView
					.findViewById(R.id.type_tv);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		childViewHolder.type_tv.setText("收藏数");
		RoomList roomList= (RoomList) getChild(groupPosition, childPosition);
		// A null entry leaves the name and count text that a reused view last showed.
		if (roomList != null) {
			childViewHolder.errormark_item_name.setText(roomList.getName());
			System.out.println("CillectionExpandableListViewAdapter:::"+
			roomList.getqCount());
			childViewHolder.errormark_item_num.setText(roomList.getqCount());
		}
		return convertView;
	}

	/**
	 * Sub-views of a group row, kept in the row's tag so findViewById runs only when the row is
	 * inflated.
	 */
	public static class GroupViewHolder {
		public  TextView errormark_group_name;
		public  ImageView errormark_group_icon;
	}

	/**
	 * Sub-views of a child row, including the label view that getChildView always sets to 收藏数.
	 */
	public static class ChildViewHolder {
		public TextView errormark_item_name;
		public TextView errormark_item_num;
		public TextView type_tv;
	}

}
