/*
 * Callback receiving two values of possibly different types, returning nothing.
 */
package com.dornevan.callback;

public interface OnDoubleItemListener<T, U> {
    void onItem(T item, U item2);
}
