package com.obletro.pkexam.piechart;

import java.util.ArrayList;

/**
 * The x labels of a pie and its one data set.
 */
public class PieData {

    private ArrayList<String> mXVals;
    private PieDataSet mDataSet;

    public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public ArrayList<String> getXVals() {
        return mXVals;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }
}
