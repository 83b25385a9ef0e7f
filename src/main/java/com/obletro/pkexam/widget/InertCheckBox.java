package com.obletro.pkexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * A CheckBox that shows a state only: it takes neither focus nor touch, so the list row gets the
 * click and the adapter sets the state.
 */
public class InertCheckBox extends CheckBox {

	public InertCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		setClickable(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
