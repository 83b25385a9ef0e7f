/*
 * Holds the number TextView of a reused answer-sheet grid cell.
 */
package com.obletro.pkexam.practice;

import android.widget.TextView;

public class SheetHolder {
	public TextView question_tv;
}
