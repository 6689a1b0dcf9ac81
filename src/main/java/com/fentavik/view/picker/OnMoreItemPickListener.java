package com.fentavik.view.picker;

/**
 * The items picked in each column of a LinkagePicker, with their positions; an unused column
 * gives null and 0.
 */
public interface OnMoreItemPickListener<T> {
    void onItemPicked(T first, T second, T third, int firstIndex, int secondIndex, int thirdIndex);
}
