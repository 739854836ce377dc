package com.dornevan.callback;

public interface OnGet<T, P> {
    T get(P param);
}
