/*
 * Gives list rows a fixed pattern. getView inflates the subclass's layout only when no row can be
 * reused, pairs each new row with a ViewHolder stored in its tag, then hands the row and holder to
 * getItemView to bind the item at that position.
 */
package com.obletro.pkexam.adapter.basic;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list. Subclasses name the row layout and bind one row through a
 * ViewHolder that caches the row's views by id.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> data;

	public SimpleBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	public abstract int getItemResource();

	public abstract View getItemView(int position, View convertView, ViewHolder holder);

	/** Keeps the given list itself (null shows nothing) and redraws. */
	public void setData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void refreshData(List<T> data) {
		setData(data);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never calls getItem while data is null.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, getItemResource(), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position, convertView, holder);
	}

	public class ViewHolder {
		private SparseArray<View> views = new SparseArray<View>();
		private View convertView;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			// Lookups are cached per id, so findViewById runs once per row and id; a null result
			// is not remembered, so a missing id is searched again on each call. The cast is
			// unchecked: asking for the wrong View type fails with ClassCastException where the
			// result is assigned.
			View v = views.get(id);
			if (v == null) {
				v = convertView.findViewById(id);
				views.put(id, v);
			}
			return (V) v;
		}
	}
}
