package com.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView to pull down for a refresh. The header is the list's first item, so item positions
 * given to listeners are one more than the adapter's.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The layout's ListView attributes (divider, selector...) apply to the list. */
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs, View header) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		listView.addHeaderView(header, null, false);
		return listView;
	}
}
