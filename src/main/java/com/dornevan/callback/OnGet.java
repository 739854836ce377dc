package com.dornevan.callback;

/**
 * Something that gets a T from a P. Each use declares its own get method (e.g. get(String url)),
 * so classes implementing a use raw only have that one method to write.
 */
public interface OnGet<T, P> {
}
