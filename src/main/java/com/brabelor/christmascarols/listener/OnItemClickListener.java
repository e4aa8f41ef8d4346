/*
 * Callback for a click on a list item, identified by its position.
 */
package com.brabelor.christmascarols.listener;

public interface OnItemClickListener {
    public void onItemClick(int iPosotion);
}
