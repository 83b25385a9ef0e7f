/*
 * Callback given an item's old and new index after a move.
 */
package com.obletro.pkexam.ui.wishwall;

public interface OnRearrangeListener {
    public void onRearrange(int oldIndex, int newIndex);
}
