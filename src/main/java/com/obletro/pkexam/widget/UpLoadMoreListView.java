/*
 * A ListView subclass whose three constructors only pass through to ListView, so it behaves like a
 * plain ListView.
 */
package com.obletro.pkexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 上拉加载更多
 */
public class UpLoadMoreListView extends ListView{

	public UpLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UpLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpLoadMoreListView(Context context) {
		super(context);
	}

}
