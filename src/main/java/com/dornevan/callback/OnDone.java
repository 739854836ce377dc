/*
 * Callback taking no arguments and returning nothing, run when something finishes.
 */
package com.dornevan.callback;

public interface OnDone {
    void onDone();
}
