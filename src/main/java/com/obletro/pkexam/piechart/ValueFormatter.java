package com.obletro.pkexam.piechart;

/**
 * This interface can be used to provide pre-formatted values for a data-based
 * chart. This formatting is applied to all String-values of the DataSet before
 * being displayed. The float value in this class corresponds to the float value
 * passed to the Entry object via the constructor. This
 * can be used to append the same string to all entries in the DataSet, perform
 * value-based formatting, append currencies, etc.
 * 
 * 
 */
public interface ValueFormatter {

    /**
     * Called when drawing the value and allows direct formatting of the value.
     * 
     * @param value the value that is to be drawn
     * @return the formatted string representation
     */
    public String getFormattedValue(float value);
}
