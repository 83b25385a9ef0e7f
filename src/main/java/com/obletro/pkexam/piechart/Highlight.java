package com.obletro.pkexam.piechart;

/**
 * Identifies one highlighted value by its x-index and the index of its DataSet.
 */
public class Highlight {

    private int mXIndex;
    private int mDataSetIndex;

    public Highlight(int x, int dataSetIndex) {
        this.mXIndex = x;
        this.mDataSetIndex = dataSetIndex;
    }

    /**
     * Returns the index of the DataSet this Highlight belongs to.
     * 
     * @return
     */
    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    /**
     * Returns the x-index of the highlighted value.
     * 
     * @return
     */
    public int getXIndex() {
        return mXIndex;
    }

    /**
     * Returns true if the provided Highlight is equal to this Highlight object,
     * false if not.
     * 
     * @param h
     * @return
     */
    public boolean equalTo(Highlight h) {

        // equals() is not overridden, so compare highlights with this method. A null argument
        // gives false.
        if (h != null) {
            if ((this.mDataSetIndex == h.mDataSetIndex) && (this.mXIndex == h.mXIndex))
                return true;
            else
                return false;
        } else
            return false;
    }
}
