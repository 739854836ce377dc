/*
 * Supplier of a boolean answer, asked with no arguments.
 */
package com.dornevan.callback;

public interface OnIs {
    boolean is();
}
