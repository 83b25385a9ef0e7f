package com.obletro.pkexam.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar view; the drawing is the served de.hdodenhof CircleImageView's.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
