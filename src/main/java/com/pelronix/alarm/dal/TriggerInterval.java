/*
 * Pairs a threshold with a minimum time gap, and decides from an array of such pairs whether
 * enough time has passed since a previous event to act again.
 */
package com.pelronix.alarm.dal;

public class TriggerInterval {

    private long threshold;
    private long timeInterval;

    public TriggerInterval(long threshold, long timeInterval)
    {
        this.threshold = threshold;
        this.timeInterval = timeInterval;
    }

    public long getThreshold() {
        return threshold;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    /**
     * Returns false only when the gap from previousTimeNow to timeNow is zero or more and shorter
     * than the selected pair's gap; an empty array or a negative gap gives true. Example: pairs
     * (100,10) and (200,50) with timeNow 150 and previous 120 select the second pair, and 30 < 50
     * gives false.
     */
    public static boolean isOnTime(TriggerInterval[] intervals, long timeNow, long previousTimeNow){
        int intervalPosition = -1;
        // Stops at the first interval whose threshold is reached, or at the last one
        while (intervalPosition < intervals.length - 1) {
            intervalPosition++;
            if (timeNow - intervals[intervalPosition].getThreshold() < 1) {
                break;
            }
        }

        if (intervalPosition > -1) {
            long timeDif = timeNow - previousTimeNow;
            if (timeDif >= 0 && timeDif < intervals[intervalPosition].getTimeInterval())
                return false;
        }
        return true;
    }
}
