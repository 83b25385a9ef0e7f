package com.obletro.pkexam.piechart;

import java.util.ArrayList;

/**
 * The entries of a pie with their colours and the space (in degrees) between slices.
 */
public class PieDataSet {

    private ArrayList<Entry> mYVals;
    private ArrayList<Integer> mColors = new ArrayList<Integer>();
    private float mSliceSpace = 0f;

    public PieDataSet(ArrayList<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public ArrayList<Entry> getYVals() {
        return mYVals;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : mYVals)
            sum += Math.abs(e.getVal());
        return sum;
    }

    public void setColors(ArrayList<Integer> colors) {
        mColors = colors;
    }

    /** The colour of the x-index, so a slice keeps its colour when others are left out. */
    public int getColor(int xIndex) {
        return mColors.get(xIndex % mColors.size());
    }

    public void setSliceSpace(float degrees) {
        mSliceSpace = degrees;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }
}
