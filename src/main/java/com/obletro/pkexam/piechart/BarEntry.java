package com.obletro.pkexam.piechart;

/**
 * Entry class for the BarChart. (especially stacked bars)
 * 
 * 
 */
public class BarEntry extends Entry {

    /** the vaules that form that one bar */
    private float[] mVals;

    /**
     * The entry's value is the sum of the stack, e.g. {2, 3, 5} gives 10. vals must not be null,
     * since calcSum iterates it.
     */
    public BarEntry(float[] vals, int xIndex) {
        super(calcSum(vals), xIndex);
        this.mVals = vals;
    }

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public BarEntry(float[] vals, int xIndex, String label) {
        super(calcSum(vals), xIndex, label);
        this.mVals = vals;
    }

    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }

    @Override
    public BarEntry copy() {
        BarEntry copied = new BarEntry(getVal(), getXIndex(), getData());
        // The copy shares the same mVals array rather than a cloned one.
        copied.mVals = mVals;
        return copied;
    }

    /**
     * Returns the stacked values this Entry holds, null if the entry is not
     * stacked.
     * 
     * @return
     */
    public float[] getVals() {
        return mVals;
    }

    /**
     * Sets the array of values this BarEntry should represent, null if you want
     * this entry to be drawn as a single bar.
     * 
     * @param vals
     */
    public void setVals(float[] vals) {
        mVals = vals;
    }

    /**
     * Returns the index of the value within the stack of values with the
     * closest distance to the provided value.
     * 
     * @param val
     * @return
     */
    public int getClosestIndexAbove(float val) {

        int index = 0;

        if (mVals == null) {
            index = 0;
        } else {

            float dist = Float.MAX_VALUE;
            for (int i = 0; i < mVals.length; i++) {

                // Only stack values above val qualify. With vals {2, 3, 5} (sum 10) and val 4,
                // only 5 qualifies: |10 - 5 - 4| = 1, giving index 2. If nothing qualifies or the
                // entry is unstacked, 0 is returned.
                float newDist = Math.abs((getVal() - mVals[i]) - val);

                if ((newDist < dist) && mVals[i] > val) {
                    dist = newDist;
                    index = i;
                }
            }
        }

        return index;
    }

    private static float calcSum(float[] vals) {

        float sum = 0f;
        for (float f : vals)
            sum += f;

        return sum;
    }
}
