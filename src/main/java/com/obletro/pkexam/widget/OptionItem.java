/*
 * An answer option row for questions: both constructors inflate option_item into this LinearLayout
 * and publish the row container, checkbox, title and a CustomWebView for the answer as public
 * fields, so callers fill and style them directly; the answer is rendered in a web view rather
 * than plain text.
 */
package com.obletro.pkexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;

/**
 * 选项
 * 
 */
public class OptionItem extends LinearLayout {
	public View option_item_layout;
	private Context mContext;
	public CheckBox option_checkbox;
	public TextView option_title;
	public CustomWebView option_answer;

	public OptionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public OptionItem(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.option_item, this);
		option_item_layout = findViewById(R.id.option_item_layout);
		option_checkbox = (CheckBox) findViewById(R.id.option_checkbox);
		option_title = (TextView) findViewById(R.id.option_title);
		option_answer = (CustomWebView) findViewById(R.id.option_answer);
	}
}
