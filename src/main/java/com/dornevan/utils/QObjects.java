package com.dornevan.utils;

/**
 * Null safe object helpers (java.util.Objects is not on every supported API level).
 */
public final class QObjects {

    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}
