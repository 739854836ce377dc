/*
 * Function from one item to a result, such as the background work given to
 * BaseAsyncTask.execSimple.
 */
package com.dornevan.callback;

public interface OnItemResultListener<T, R> {
    R onItem(T item);
}
