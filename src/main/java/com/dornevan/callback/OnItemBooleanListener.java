/*
 * Predicate over one item, returning a boolean answer.
 */
package com.dornevan.callback;

public interface OnItemBooleanListener<T> {
    boolean onItemBoolean(T item);
}
