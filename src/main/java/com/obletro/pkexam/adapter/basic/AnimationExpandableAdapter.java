/*
 * Feeds an ExpandableListView from a list of GroupItem, each carrying a list of ChildItem. Counts
 * and items are read straight from that list on every call, and each row shows one title in a row
 * view that is inflated once and then reused.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.fragment.CompetitionF.ChildItem;
import com.obletro.pkexam.fragment.CompetitionF.GroupItem;

import java.util.List;

/**
 * Competition subjects: one group per large type, one child per question bank. Holds the
 * caller's list itself, which the caller refills before notifyDataSetChanged.
 */
public class AnimationExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Read on every call, never copied; each group's items list must be non-null, since
	 * getChildrenCount and getChild call into it directly.
	 */
	private List<GroupItem> groups;
	private Context context;

	public AnimationExpandableAdapter(List<GroupItem> groups, Context context) {
		this.groups = groups;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).items.size();
	}

	@Override
	public GroupItem getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public ChildItem getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are positions, so they change whenever the list changes, which is why hasStableIds
	 * returns false. A child id is unique only within its group: the first child of group 0 and
	 * the first child of group 1 both get 0.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row still gets its text set below, so it never keeps a stale title.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.competation_listview_groupitem, null);
		}
		((TextView) convertView.findViewById(R.id.group_tv)).setText(getGroup(groupPosition).groupTitle);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.competation_listview_sonitem, null);
		}
		((TextView) convertView.findViewById(R.id.son_tv)).setText(getChild(groupPosition, childPosition).childTitle);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
