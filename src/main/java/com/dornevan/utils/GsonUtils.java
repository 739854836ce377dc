/*
 * Thin Gson wrappers: one parses a JSON array into a List of an element class given at runtime,
 * the other builds an instance of a generic type by deserializing an empty JSON object.
 */
package com.dornevan.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {
    public static <T> List<T> toList(String json, Class<T> classe) {
        // getParameterized builds List<classe> at runtime, so the elements are instances of classe
        // and not generic maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, classe).getType());
    }

    public static <T> T newEmptyT(Gson g, TypeToken<T> token)
    {
        return g.fromJson("{}", token.getType());
    }
    public static <T> T newEmptyT(TypeToken<T> token) { return newEmptyT(new Gson(), token); }
}
