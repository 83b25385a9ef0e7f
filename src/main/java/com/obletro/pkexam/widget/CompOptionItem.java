/*
 * A competition option row: both constructors inflate option_competition_item into this
 * LinearLayout and expose the row container, checkbox, title and plain-text answer as public
 * fields, so callers fill and style them directly after construction.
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
 * 竞赛选项
 * 
 */
public class CompOptionItem extends LinearLayout {
	private Context mContext;
	public View option_item_layout;
	public CheckBox option_checkbox;
	public TextView option_title;
	public TextView option_answer;

	public CompOptionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public CompOptionItem(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext)
				.inflate(R.layout.option_competition_item, this);
		// These lookups run after inflate has attached the layout as children; an id missing from
		// that layout leaves its field null.
		option_item_layout = findViewById(R.id.option_item_layout);
		option_checkbox = (CheckBox) findViewById(R.id.option_checkbox);
		option_title = (TextView) findViewById(R.id.option_title);
		option_answer = (TextView) findViewById(R.id.option_answer);
	}
}
