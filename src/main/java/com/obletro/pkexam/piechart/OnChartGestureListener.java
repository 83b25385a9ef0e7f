package com.obletro.pkexam.piechart;

import android.view.MotionEvent;

/**
 * Callbacks for touch gestures on a chart. Each one receives the raw MotionEvent(s); a fling gets
 * both the start and end events plus their velocities.
 */
public interface OnChartGestureListener {

    /**
     * Called when a chart is single tapped.
     * 
     * @param me
     */
    void onChartSingleTapped(MotionEvent me);

    /**
     * Called when a chart is long pressed.
     * 
     * @param me
     */
    void onChartLongPressed(MotionEvent me);

    /**
     * Called when a chart is double tapped.
     * 
     * @param me
     */
    void onChartDoubleTapped(MotionEvent me);

    /**
     * Called when a chart is flung (fast swipe)
     * 
     * @param me1
     * @param me2
     * @param velocityX
     * @param velocityY
     */
    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);



}
