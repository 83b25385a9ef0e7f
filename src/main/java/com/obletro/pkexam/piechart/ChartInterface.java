package com.obletro.pkexam.piechart;

import android.graphics.RectF;
import android.view.View;

/**
 * Interface that provides everything there is to know about the dimensions,
 * bounds, and range of the chart.
 * 
 * 
 */
public interface ChartInterface {

    /**
     * Returns the delta-y value (y-value range).
     * 
     * @return
     */
    float getDeltaY();

    /**
     * Returns the minimum y value of the chart.
     * 
     * @return
     */
    float getYChartMin();

    /**
     * Returns the maximum y value of the chart.
     * 
     * @return
     */
    float getYChartMax();

    /**
     * Returns the total x range of the chart.
     * 
     * @return
     */
    float getDeltaX();

    /**
     * Returns the number of px the chart is high.
     * 
     * @return
     */
    int getHeight();

    /**
     * Returns the number of px the chart is wide.
     * 
     * @return
     */
    int getWidth();

    /**
     * Returns the rectangular content value of the chart.
     * 
     * @return
     */
    RectF getContentRect();

    /**
     * Returns the distance in pixels between the top inner edge of the chart
     * and the top viewport edge.
     * 
     * @return
     */
    float getOffsetTop();

    /**
     * Returns the distance in pixels between the right inner edge of the chart
     * and the right viewport edge.
     * 
     * @return
     */
    float getOffsetRight();

    /**
     * Returns the distance in pixels between the bottom inner edge of the chart
     * and the bottom viewport edge.
     * 
     * @return
     */
    float getOffsetBottom();

    /**
     * Returns the distance in pixels between the left inner edge of the chart
     * and the left viewport edge.
     * 
     * @return
     */
    float getOffsetLeft();

    /**
     * Returns the view required for animations and highlights.
     * 
     * @return
     */
    View getChartView();

}
