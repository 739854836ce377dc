package com.dornevan.utils;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Contains collection processing methods
 */
public class QCollectionUtils {
    private QCollectionUtils() {
    }

    /**
     * Applies the given predicate to the list of Ts
     */
    public static <T> List<T> filter(List<T> ts, Pre<T, Boolean> pre) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ts.stream().filter(pre::get).collect(Collectors.toList());
        } else {
            List<T> result = new ArrayList<>();
            for (int i = 0; i < ts.size(); i++) {
                if (pre.get(ts.get(i))) {
                    result.add(ts.get(i));
                }
            }
            return result;
        }
    }

    /**
     * Splits the received collection into other collections with the specified number of elements (or less than that in the
     * case of the last passed collection)
     */
    public static <I> List<List<I>> splitCollection(List<I> received, int noElementsPerPassedCollection) {
        List<List<I>> requestsToSend = new ArrayList<>();
        if (received != null && noElementsPerPassedCollection > 0) {
            if (received.size() == noElementsPerPassedCollection) {
                requestsToSend.add(received);
            } else {
                List<I> passedList = new ArrayList<>();
                for (I current : received) {
                    passedList.add(current);
                    if (passedList.size() == noElementsPerPassedCollection) {
                        // Add a copy, since passedList is cleared below and reused
                        requestsToSend.add(new ArrayList<>(passedList));
                        passedList.clear();
                    }
                }
                // add last one if it wasn't added before because it's not "full" (i.e. it had less elements)
                if (!passedList.isEmpty()) {
                    requestsToSend.add(passedList);
                }
            }
        }
        return requestsToSend;
    }

    /**
     * Function from T to R, used as a predicate by filter
     */
    public interface Pre<T, R> {
        R get(T t);
    }
}
