/*
 * Static helpers that convert between primitive arrays, boxed collections, delimited strings and
 * JSON arrays, and cut arrays into fixed-size chunks. The join overloads and toString build text
 * by appending the first element and then delimiter-element pairs, so no trailing delimiter
 * appears. split(String, String) and splitLong work the other way, parsing tokens and logging any
 * that fail through LogUtils. No state is shared between calls: the class holds only a log tag and
 * cannot be instantiated.
 */
package com.dornevan.utils;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class ArrayUtils {
    /**
     * Tag passed to LogUtils.d when a token fails to parse in split(String, String) and splitLong.
     */
    private static final String LOG_TAG = "ArrayUtils";

    /**
     * The private constructor keeps the class static-only.
     */
    private ArrayUtils() {
    }

    /**
     * Unboxes through toIntArray first, so a null collection gives an empty string; for example,
     * [4, 5, 6] with ", " yields "4, 5, 6".
     */
    public static <T> String join(String delim, Collection<Integer> list) {
        int[] a = ArrayUtils.toIntArray(list);
        StringBuilder sb = new StringBuilder();

        if (a != null && a.length > 0) {
            sb.append(a[0]);
            for (int idx = 1, n = a.length; idx < n; ++idx) {
                sb.append(delim).append(a[idx]);
            }
        }
        return sb.toString();
    }

    /**
     * Elements go through StringBuilder.append(Object), so a null element appears as "null"; a
     * null or empty array gives "".
     */
    public static <T> String join(String delim, T[] list) {
        StringBuilder sb = new StringBuilder();

        if (list != null && list.length > 0) {
            sb.append(list[0]);
            for (int idx = 1, n = list.length; idx < n; ++idx) {
                sb.append(delim).append(list[idx]);
            }
        }
        return sb.toString();
    }

    /**
     * Uses the same append scheme as the other join overloads; a null or empty array gives an
     * empty string.
     */
    public static String join(String delim, int[] list) {
        int[] a = list;
        StringBuilder sb = new StringBuilder();

        if (a != null && a.length > 0) {
            sb.append(a[0]);
            for (int idx = 1, n = a.length; idx < n; ++idx) {
                sb.append(delim).append(a[idx]);
            }
        }
        return sb.toString();
    }

    public static String join(String delim, String[] list) {
        String[] a = list;
        StringBuilder sb = new StringBuilder();

        if (a != null && a.length > 0) {
            sb.append(a[0]);
            for (int idx = 1, n = a.length; idx < n; ++idx) {
                sb.append(delim).append(a[idx]);
            }
        }
        return sb.toString();
    }

    public static String join(String delim, long[] list) {
        long[] a = list;
        StringBuilder sb = new StringBuilder();

        if (a != null && a.length > 0) {
            sb.append(a[0]);
            for (int idx = 1, n = a.length; idx < n; ++idx) {
                sb.append(delim).append(a[idx]);
            }
        }
        return sb.toString();
    }

    /**
     * The chunk count is the ceiling of length / size: for length 7 and size 3, n = 2 + 1 = 3,
     * giving rows [0,3), [3,6) and [6,7). Each row is a new copy. size must be positive, because
     * zero makes the division throw ArithmeticException; an empty array gives zero rows.
     */
    public static int[][] split(int[] array, int size) {
        int n = (array.length / size) + ((array.length % size == 0) ? 0 : 1);
        int[][] result = new int[n][];
        for (int idx = 0; idx < n; ++idx) {
            int start = idx * size;
            int end = (idx + 1) * size;
            // Clamps the last chunk so copyOfRange does not pad it with default values past the
            // end of the input.
            if (end >= array.length) end = array.length;
            result[idx] = Arrays.copyOfRange(array, start, end);
        }
        return result;
    }

    /**
     * Applies the same chunking as the int version to chars, including the clamp on the last
     * chunk.
     */
    public static char[][] split(char[] array, int size) {
        int n = (array.length / size) + ((array.length % size == 0) ? 0 : 1);
        char[][] result = new char[n][];
        for (int idx = 0; idx < n; ++idx) {
            int start = idx * size;
            int end = (idx + 1) * size;
            if (end >= array.length) end = array.length;
            result[idx] = Arrays.copyOfRange(array, start, end);
        }
        return result;
    }

    public static long[][] split(long[] array, int size) {
        int n = (array.length / size) + ((array.length % size == 0) ? 0 : 1);
        long[][] result = new long[n][];
        for (int idx = 0; idx < n; ++idx) {
            int start = idx * size;
            int end = (idx + 1) * size;
            if (end >= array.length) end = array.length;
            result[idx] = Arrays.copyOfRange(array, start, end);
        }
        return result;
    }

    /**
     * Generic chunking in which the rows keep the input's runtime component type, so a String[]
     * input yields String[] rows.
     */
    public static <T> T[][] split(T[] array, int size) {
        // The default result is a zero-length outer array whose component type is the input's
        // array class; it is returned when the input is empty.
        T[][] result = (T[][]) Array.newInstance(array.getClass(), 0);
        if (array != null && array.length > 0) {
            int n = (array.length / size) + ((array.length % size == 0) ? 0 : 1);
            // The row type comes from the declared component type of the array. Rows start empty and
            // are replaced below.
            result = (T[][]) Array.newInstance(array.getClass().getComponentType(), n, 0);

            for (int idx = 0; idx < result.length; ++idx) {
                int start = idx * size;
                int end = (idx + 1) * size;
                if (end >= array.length) end = array.length;
                // copyOfRange returns the same array class as its input, so each row fits the
                // typed outer array.
                result[idx] = Arrays.copyOfRange(array, start, end);
            }
        }
        return result;
    }

    /**
     * delim is a regular expression passed to String.split. Each token is trimmed and parsed, and
     * tokens that fail are logged and dropped, so "1, x,3" with "," gives {1, 3}. A null or empty
     * str, or a null delim, gives an empty array.
     */
    public static int[] split(String str, String delim) {
        int[] result;
        if (TextUtils.isEmpty(str) || delim == null) {
            result = new int[0];
        } else {
            List<Integer> lst = new ArrayList<>();
            for (String tmp : str.split(delim)) {
                try {
                    lst.add(Integer.parseInt(tmp.trim()));
                } catch (NumberFormatException e) {
                    LogUtils.d(LOG_TAG, e.toString());
                }
            }
            // The parsed values are copied into a primitive array sized to the list, so dropped
            // tokens leave no gaps.
            result = new int[lst.size()];
            for (int idx = 0, n = lst.size(); idx < n; ++idx) {
                result[idx] = lst.get(idx);
            }
        }
        return result;
    }

    /**
     * Long counterpart of split(String, String), with the same trimming, skipping and empty-input
     * rules.
     */
    public static long[] splitLong(String str, String delim) {
        long[] result;
        if (TextUtils.isEmpty(str) || delim == null) {
            result = new long[0];
        } else {
            List<Long> lst = new ArrayList<>();
            for (String tmp : str.split(delim)) {
                try {
                    lst.add(Long.parseLong(tmp.trim()));
                } catch (NumberFormatException e) {
                    LogUtils.d(LOG_TAG, e.toString());
                }
            }
            result = new long[lst.size()];
            for (int idx = 0, n = lst.size(); idx < n; ++idx) {
                result[idx] = lst.get(idx);
            }
        }
        return result;
    }

    /**
     * Boxes each element in input order; null gives an empty list.
     */
    public static List<Long> longListFromArray(long[] array) {
        List<Long> result = new ArrayList<>();
        if (array != null) {
            for (long id : array) {
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Duplicates collapse into one entry, and HashSet iteration order need not match the array
     * order; null gives an empty set.
     */
    public static Set<Long> longSetFromArray(long[] array) {
        Set<Long> result = new HashSet<>();
        if (array != null) {
            for (long id : array) {
                result.add(id);
            }
        }
        return result;
    }

    public static List<Integer> intListFromArray(int[] array) {
        List<Integer> result = new ArrayList<>();
        if (array != null) {
            for (int id : array) {
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Same rules as longSetFromArray: duplicates collapse, order is not kept, and null gives an
     * empty set.
     */
    public static Set<Integer> intSetFromArray(int[] array) {
        Set<Integer> result = new HashSet<>();
        if (array != null) {
            for (int id : array) {
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Unboxes the values in the collection's iteration order; null gives an empty array. A null
     * element throws NullPointerException when unboxed.
     */
    public static int[] toIntArray(Collection<Integer> list) {
        int[] result;

        if (list != null) {
            result = new int[list.size()];
            int idx = 0;
            for (int value : list) {
                result[idx] = value;
                ++idx;
            }
        } else {
            result = new int[0];
        }

        return result;
    }

    /**
     * There is no null check here, unlike toIntArray(Collection), so the collection must be
     * non-null.
     */
    public static long[] toLongArray(Collection<Long> list) {
        long[] result = new long[list.size()];
        int idx = 0;
        for (long value : list) {
            result[idx] = value;
            ++idx;
        }
        return result;
    }

    /**
     * Widens each int to a boxed Long and keeps the iteration order.
     */
    public static Long[] intCollectionToLongArray(Collection<Integer> list) {
        Long[] result = new Long[list.size()];
        int idx = 0;
        for (int value : list) {
            result[idx] = (long) value;
            ++idx;
        }
        return result;
    }

    public static Integer[] toIntegerArray(int[] list) {
        Integer[] result = new Integer[list.length];
        int idx = 0;
        for (int value : list) {
            result[idx] = value;
            ++idx;
        }
        return result;
    }

    /**
     * Convert <code>int</code> array to {@link JSONArray}
     *
     * @param integers Integer array
     * @return JSON array
     */
    public static JSONArray toJsonArray(int[] integers) {
        JSONArray result = new JSONArray();
        for (int value : integers) {
            result.put(value);
        }

        return result;
    }

    /**
     * Join integers
     *
     * @param integers Integer array
     * @return String that represents comma separated string
     */
    public static String toString(int[] integers) {
        // The delimiter is a bare comma with no space, so {1, 2, 3} gives "1,2,3".
        StringBuilder sb = new StringBuilder();
        int length = integers.length;
        if (length > 0) {
            sb.append(integers[0]);
            for (int idx = 1; idx < length; ++idx) {
                sb.append(",").append(integers[idx]);
            }
        }
        return sb.toString();
    }

    /**
     * Unlike split(String, String), tokens are neither trimmed nor skipped: Integer.parseInt
     * throws NumberFormatException on a token such as " 2" or "x". delimiter is a regular
     * expression; a null or empty items string gives an empty array.
     */
    public static int[] toIntArray(String items, String delimiter) {
        int[] result = new int[0];
        if (items != null && items.length() > 0) {
            String[] tmp = items.split(delimiter);
            if (tmp != null && tmp.length > 0) {
                result = new int[tmp.length];
                int idx = 0;
                for (String item : tmp) {
                    result[idx] = Integer.parseInt(item);
                    ++idx;
                }
            }
        }

        return result;
    }

    /**
     * Returns the varargs array itself, so when an existing array is passed in, the same reference
     * comes back rather than a copy.
     */
    public static int[] of(int... numbers) {
        return numbers;
    }

    public static long[] of(long... numbers) {
        return numbers;
    }

    /**
     * As with the primitive of overloads, the varargs array is returned as-is.
     */
    public static <T> T[] ofT(T... elements) {
        return elements;
    }
}
