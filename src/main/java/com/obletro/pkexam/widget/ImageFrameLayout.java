/*
 * A FrameLayout whose three constructors all call init, which creates an empty ImageView list;
 * measuring is passed to FrameLayout unchanged.
 */
package com.obletro.pkexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageFrameLayout extends FrameLayout {

	private List<ImageView> imgs;
	
	public ImageFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ImageFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageFrameLayout(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		imgs = new ArrayList<ImageView>();
		getChildCount();
	}

	/**
	 * Delegating straight to FrameLayout means children are measured by the standard frame rules.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
