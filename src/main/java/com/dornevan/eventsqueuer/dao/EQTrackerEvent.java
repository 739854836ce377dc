/*
 * Sends a tracker event into the event queue by packing its id and contents into a Bundle and
 * passing that Bundle to EQEventGenerator.generateQEvent. Each overload fills in defaults for what
 * it lacks (the application context from QuatenusBaseApplication, no fast sync, zero delay, no
 * epoch, no listener, location or extras) and delegates down to the seven-argument send, which is
 * the only place the Bundle is built. The sendAsync variants run the matching send through
 * BaseAsyncTask.execSimple and give the caller no result.
 */
package com.dornevan.eventsqueuer.dao;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.eventsqueuer.EQEventGenerator;
import com.dornevan.eventsqueuer.EQEventGenerator.QEventGeneratorListener;
import com.dornevan.tracker.TrackerEvent;
import com.dornevan.utils.FixUtils;

public class EQTrackerEvent extends TrackerEvent {

    public EQTrackerEvent(Pair<Integer, String> eventInTrackingTime) {
        super(eventInTrackingTime);
    }
    public EQTrackerEvent(Pair<Integer, String> eventInTrackingTime, boolean debugMode) {
        super(eventInTrackingTime, debugMode);
    }
    public EQTrackerEvent(int eventFromRawEventList) {
        super(eventFromRawEventList);
    }
    public EQTrackerEvent(int eventFromRawEventList, Object extraInfo) {
        super(eventFromRawEventList, extraInfo);
    }
    @Override
    public long send() {
        return send(false);
    }
    /**
     * Runs send(false) through BaseAsyncTask, so the caller gets no return value and no listener
     * is attached.
     */
    public void sendAsync() {
        BaseAsyncTask.execSimple(this, eQTracker -> eQTracker.send(false), null);
    }
    @Override
    public long send(boolean fastSync) {return send(QuatenusBaseApplication.get().getApplicationContext(), fastSync);}
    @Override
    public long send(Context context, boolean fastSync) {return send(context, fastSync, 0, null);}
    @Override
    public long send(boolean fastSync, int utcEpochTimeDelay, Long utcEpochTime) {return send(QuatenusBaseApplication.get().getApplicationContext(), fastSync, utcEpochTimeDelay, utcEpochTime);}
    @Override
    public long send(Context context, boolean fastSync, int utcEpochTimeDelay, Long utcEpochTime) {return send(context, fastSync, utcEpochTimeDelay, utcEpochTime, null, null);}
    public long send(Bundle extras) {
        return send(extras, null);
    }
    public void sendAsync(Bundle extras) {
        BaseAsyncTask.execSimple(this, eQTracker -> eQTracker.send(extras), null);
    }
    public void sendAsync(Bundle extras, Location location) {
        BaseAsyncTask.execSimple(this, eQTracker -> eQTracker.send(extras, location, null), null);
    }
    public long send(Bundle extras, QEventGeneratorListener eQEventGeneratorListener) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), false, 0, null, eQEventGeneratorListener, null, extras);
    }
    public long send(Bundle extras, Location location, QEventGeneratorListener eQEventGeneratorListener) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), false, 0, null, eQEventGeneratorListener, location, extras);
    }
    public long send(QEventGeneratorListener eQEventGeneratorListener) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), false, 0, null, eQEventGeneratorListener, null);
    }
    public long send(QEventGeneratorListener eQEventGeneratorListener, Location location) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), false, 0, null, eQEventGeneratorListener, location);
    }
    /**
     * The listener may be null; it is handed unchanged to EQEventGenerator together with the
     * location.
     */
    public long send(boolean fastSync, @Nullable QEventGeneratorListener listener, Location location) {
        return send(QuatenusBaseApplication.get().getApplicationContext(), fastSync, 0, null, listener, location);
    }
    public long send(Context context, boolean fastSync, int utcEpochTimeDelay, Long utcEpochTime, @Nullable QEventGeneratorListener listener, Location location) {
        return send(context, fastSync, utcEpochTimeDelay, utcEpochTime, listener, location, null);
    }
    /**
     * Returns Long.MAX_VALUE on every path, including when nothing is queued, so the result cannot
     * show whether an event was generated.
     */
    public long send(Context context, boolean fastSync, int utcEpochTimeDelay, Long utcEpochTime, @Nullable QEventGeneratorListener listener, Location location, Bundle extras) {
        if(isDebugMode()) {
            printLog();
        }

        // Only a positive event id builds a Bundle; for 0 or a negative id nothing is generated
        // and the listener is never passed on.
        if(getEventId() > 0) {
            delay1MS(); //delay...
            Bundle bundle = new Bundle();
            bundle.putInt(Intent.EXTRA_UID, getEventId());
            bundle.putStringArray(Intent.EXTRA_TEXT, eventToArray());
            // The force-sync flag is written only when true, so a missing key is the normal case.
            if(fastSync)
                bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
            // A delay of 0 is left out of the Bundle rather than stored as 0.
            if(utcEpochTimeDelay != 0)
                bundle.putInt("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY", utcEpochTimeDelay);
            // A null epoch leaves the key absent; otherwise the value is first adjusted by
            // FixUtils.fixUtcEpochForTracker using the given context.
            if(utcEpochTime != null)
                bundle.putLong("QUATENUS_INTENT_UTC_EPOCH_TIME", FixUtils.fixUtcEpochForTracker(context, utcEpochTime));
            // Extras are merged last, so an extras key equal to one set above, such as
            // Intent.EXTRA_UID, replaces that value.
            if(extras != null)
                bundle.putAll(extras);
            EQEventGenerator.generateQEvent(location, bundle, listener);
        }
        return Long.MAX_VALUE;
    }
}
