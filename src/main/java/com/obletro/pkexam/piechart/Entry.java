package com.obletro.pkexam.piechart;

/**
 * One value of a chart, at its x-index, with optional data of the caller's.
 */
public class Entry {

    private float mVal;
    private int mXIndex;
    private Object mData;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        mVal = val;
        mXIndex = xIndex;
        mData = data;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public Object getData() {
        return mData;
    }

    public Entry copy() {
        return new Entry(mVal, mXIndex, mData);
    }
}
