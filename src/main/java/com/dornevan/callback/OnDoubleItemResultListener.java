/*
 * Function from two values of possibly different types to a result.
 */
package com.dornevan.callback;

public interface OnDoubleItemResultListener<T, U, R> {
    R onItem(T item, U item2);
}
