/*
 * A result-page option row that inflates wrong_parse_option_item into itself and exposes a title
 * TextView and a CustomWebView answer as public fields for callers to fill; it has no checkbox.
 */
package com.obletro.pkexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;

/**
 * 竞赛选项
 * 
 */
public class CompResultOptionItem extends LinearLayout {
	private Context mContext;
	public TextView option_title;
	public CustomWebView option_answer;

	public CompResultOptionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public CompResultOptionItem(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.wrong_parse_option_item,
				this);
		option_title = (TextView) findViewById(R.id.option_title);
		// The cast requires the option_answer view in this layout to be a CustomWebView, otherwise
		// construction throws ClassCastException.
		option_answer = (CustomWebView) findViewById(R.id.option_answer);
	}
}
