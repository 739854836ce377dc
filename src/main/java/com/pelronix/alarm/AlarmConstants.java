/*
 * Holds a shared static table of TriggerInterval pairs. The first values rise row by row from 1000
 * up to Long.MAX_VALUE, and the second values rise from 0 to 3600000.
 */
package com.pelronix.alarm;

import com.pelronix.alarm.dal.TriggerInterval;

public class AlarmConstants {

    private AlarmConstants() {

    }

    /**
     * Ends with Long.MAX_VALUE as its first value, so the last row bounds every possible long.
     */
    public static TriggerInterval[] TABLE_TRIGGER_INTERVAL = new TriggerInterval[]{
            new TriggerInterval(1000L, 0L),
            new TriggerInterval(15000L, 2000L),
            new TriggerInterval(60000L, 10000L),
            new TriggerInterval(600000L, 30000L),
            new TriggerInterval(1800000L, 60000L),
            new TriggerInterval(3600000L, 300000L),
            new TriggerInterval(7200000L, 900000L),
            new TriggerInterval(86400000L, 1800000L),
            new TriggerInterval(Long.MAX_VALUE, 3600000L),
    };

}
