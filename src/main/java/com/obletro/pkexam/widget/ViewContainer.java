package com.obletro.pkexam.widget;

import android.content.Context;

/**
 * The network container of BaseNetActivity: content, error, empty and loading views, as
 * ViewCommonContainer builds them.
 */
public class ViewContainer extends ViewCommonContainer {

	public ViewContainer(Context context, int layout, int title) {
		super(context, layout, title);
	}
}
