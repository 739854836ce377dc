/*
 * Callback receiving one item and returning nothing; BaseAsyncTask delivers its result through it.
 */
package com.dornevan.callback;

public interface OnItemListener<T> {
    void onItem(T item);
}
