package com.dornevan.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.utils.FixUtils;
import com.dornevan.utils.TrackerEventSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One event for the tracker app: an event number and its text. The text goes out as "s1=text",
 * the same form TrackerEventSender uses, and the send overloads end in the four-argument send,
 * which hands the bundle to the tracker through TrackerEventSender.
 */
public class TrackerEvent {

    private static final String TAG = TrackerEvent.class.getSimpleName();

    private final int mEventId;
    private final String mText;
    private final boolean mDebugMode;

    public TrackerEvent(Pair<Integer, String> eventInTrackingTime) {
        this(eventInTrackingTime, false);
    }

    public TrackerEvent(Pair<Integer, String> eventInTrackingTime, boolean debugMode) {
        this.mEventId = eventInTrackingTime.first != null ? eventInTrackingTime.first : 0;
        this.mText = eventInTrackingTime.second;
        this.mDebugMode = debugMode;
    }

    public TrackerEvent(int eventFromRawEventList) {
        this(eventFromRawEventList, null);
    }

    public TrackerEvent(int eventFromRawEventList, Object extraInfo) {
        this.mEventId = eventFromRawEventList;
        this.mText = extraInfo != null ? String.valueOf(extraInfo) : null;
        this.mDebugMode = false;
    }

    public int getEventId() {
        return mEventId;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    /**
     * The values in the tracker's "key=value" form; empty when the event has no text.
     */
    public String[] eventToArray() {
        List<String> values = new ArrayList<String>();
        if (mText != null)
            values.add(String.format("%s=%s", "s1", mText));
        return values.toArray(new String[values.size()]);
    }

    public void printLog() {
        Log.d(TAG, "event " + mEventId + " " + Arrays.toString(eventToArray()));
    }

    /**
     * Waits one millisecond, so two events sent one after the other never share an epoch time.
     */
    protected void delay1MS() {
        SystemClock.sleep(1);
    }

    public long send() {
        return send(false);
    }

    public long send(boolean fastSync) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), fastSync);
    }

    public long send(Context context, boolean fastSync) {
        return send(context, fastSync, 0, null);
    }

    public long send(boolean fastSync, int utcEpochTimeDelay, Long utcEpochTime) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), fastSync, utcEpochTimeDelay, utcEpochTime);
    }

    /**
     * Returns what TrackerEventSender.send returns (a row id or one of its CODE_ values); events
     * with an id of zero or less are not sent and return CODE_ERROR.
     */
    public long send(Context context, boolean fastSync, int utcEpochTimeDelay, Long utcEpochTime) {
        if (isDebugMode())
            printLog();
        if (getEventId() <= 0)
            return TrackerEventSender.CODE_ERROR;
        delay1MS();
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, getEventId());
        bundle.putStringArray(Intent.EXTRA_TEXT, eventToArray());
        if (fastSync)
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        if (utcEpochTimeDelay != 0)
            bundle.putInt("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY", utcEpochTimeDelay);
        if (utcEpochTime != null)
            bundle.putLong("QUATENUS_INTENT_UTC_EPOCH_TIME", FixUtils.fixUtcEpochForTracker(context, utcEpochTime));
        TrackerEventSender sender = new TrackerEventSender(context);
        Intent intent = sender.getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        return sender.send(intent, bundle);
    }
}
