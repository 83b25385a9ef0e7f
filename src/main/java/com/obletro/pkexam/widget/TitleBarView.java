package com.obletro.pkexam.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;

/**
 * Title bar: a left button (id title_btn_left, hidden until setBtnLeft) and a centred title.
 */
public class TitleBarView extends RelativeLayout {

	private ImageButton btnLeft;
	private TextView titleText;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
		if (getBackground() == null) {
			setBackgroundColor(Color.parseColor("#2E8BE6"));
		}
		btnLeft = (ImageButton) findViewById(R.id.title_btn_left);
		titleText = (TextView) findViewById(R.id.title_txt);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	public void setBtnLeft(int icon) {
		btnLeft.setImageResource(icon);
		btnLeft.setVisibility(View.VISIBLE);
	}

	public void setBtnLeftOnclickListener(View.OnClickListener listener) {
		btnLeft.setOnClickListener(listener);
	}
}
