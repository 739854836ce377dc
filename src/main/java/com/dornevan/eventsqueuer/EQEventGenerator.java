/*
 * Builds tracking events from a Bundle of extras. The event is either handed to an external
 * tracker content provider or stored locally as an EQEvent row. generateQEvent first scans the
 * keys: a bundle with no key starting with QEVENT_ goes to the tracker, and the work ends there if
 * a row id other than -1 comes back. Otherwise a location is resolved in one of three ways: the
 * caller's location, a fused last-known location fetched asynchronously with a 15-second fallback,
 * or none. The private generateEvent then fills the event from cell data, bundle values, file
 * contents and battery level, inserts it through EQEventHelper and reports the row id to the
 * optional listener.
 */
package com.dornevan.eventsqueuer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.utils.EQDeviceUtils;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.utils.EQObjectUtils;
import com.dornevan.eventsqueuer.utils.EQStringUtils;
import com.dornevan.eventsqueuer.utils.EQTelephonyManagerUtils;
import com.dornevan.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EQEventGenerator {
    
    /**
     * Passes no location and no listener, so the caller never learns whether the event was stored
     * or which row it got.
     */
    public static void generateEvent(Bundle extraData) {
        generateQEvent(extraData, null);
    }
    
    public static void generateQEvent(Bundle extraData, QEventGeneratorListener listener) {
        generateQEvent(null, extraData, listener);
    }
    
    /**
     * When a location is given and the local path is taken, it is used directly, with no
     * permission check and no fused lookup.
     */
    public static void generateQEvent(Location location, Bundle extraData, QEventGeneratorListener listener) {
        EQApplication.get().checkLocationObserver();
        Context context = EQApplication.get().getApplicationContext();
    
        // Bundles without any QEVENT_ key are first handed to the tracker's content provider
        boolean sendSimpleEvent = true;
        // A null bundle becomes an empty one, so the key scan finds nothing and the tracker is
        // tried with no extras. Later code can also call containsKey without null checks.
        if (extraData == null)
            extraData = new Bundle();
        // The scan stops at the first QEVENT_ key. For example, a bundle holding only
        // RAW_EVENT_NUMBER goes to the tracker, but adding QEVENT_RFID skips the tracker entirely.
        for (String key : extraData.keySet()) {
            if (key.startsWith("QEVENT_")) {
                sendSimpleEvent = false;
                break;
            }
        }
        boolean generateLocalEvent = true;
        if (sendSimpleEvent) {
            long rowId = -1;
            try {
                // QEVENT_FILE_URI itself starts with QEVENT_, so on this path only
                // QUATENUS_INTENT_FILE_URI can select the ADD_FILE method.
                Bundle result = context.getContentResolver().call(EQConstants.Tracker.QTRACKER_URI,
                        extraData.containsKey("QUATENUS_INTENT_FILE_URI") || extraData.containsKey("QEVENT_FILE_URI")
                                ? "QTRACKER_METHOD_ADD_FILE"
                                : "QTRACKER_METHOD_ADD", "", extraData);
                // A null result leaves rowId at -1, which is treated the same as a rejected call,
                // so the event is then generated locally.
                if (result != null)
                    rowId = result.getLong("QTRACKER_RETURN_CODE_LONG");
            } catch (NullPointerException | IllegalArgumentException ignored) {
                LogUtils.d(EQEventGenerator.class.getSimpleName(), "Send event by EQEventGenerator, tracker not installed");
            }
            // Any value other than -1 counts as accepted here, including 0. The local path, by
            // contrast, reports success only for row ids above 0.
            if (rowId != -1) {
                if (listener != null)
                    listener.onEventGenerated(true, rowId);
                generateLocalEvent = false;
            }
        }
    
        if (generateLocalEvent) {
            if (location != null) {
                generateEvent(location, extraData, listener);
            }
            else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                // The listener starts its 15-second timeout in its constructor, so the timeout is
                // already counting before the task callbacks are attached.
                LocationSettingsResponseListener locationSettingsResponseListener = new LocationSettingsResponseListener(extraData, listener);
                // A successful task can deliver a null location; onSuccess passes it through and
                // the event is then built as if no location were known.
                Task<Location> lastLocationTask = mFusedLocationClient.getLastLocation();
                lastLocationTask.addOnSuccessListener(locationSettingsResponseListener);
                lastLocationTask.addOnFailureListener(locationSettingsResponseListener);
            }
            else {
                generateEvent(null, extraData, listener);
            }
        }
    }

    
    /**
     * Runs on the caller's thread, or on a worker thread after an asynchronous location lookup. It
     * gathers device readings and bundle values into one EQEvent and inserts it.
     */
    private static void generateEvent(Location fusedLocation, Bundle extraData, QEventGeneratorListener listener) {
        Context context = EQApplication.get().getApplicationContext();
        EQEvent event = new EQEvent();
        if (extraData.containsKey("QEVENT_IMEI"))
            event.setImei(extraData.getString("QEVENT_IMEI"));
        // The first element of the pair feeds the GSM signal strength and the second feeds the
        // cell id; either may be null.
        Pair<Integer, String> cellInfoData = EQTelephonyManagerUtils.getCellInfoData();
        if (cellInfoData.first != null)
            event.setGsmSignalStrength(cellInfoData.first.shortValue());
        // A bundle value overrides the measured signal. The cast to short keeps only the low 16
        // bits of out-of-range ints.
        if (extraData.containsKey("QEVENT_GSM_SIGNAL_STRENGTH"))
            event.setGsmSignalStrength((short)extraData.getInt("QEVENT_GSM_SIGNAL_STRENGTH", 0));
        
        // Whenever QEVENT_LOCATION_PROVIDER is non-empty, the injected location wins over the
        // fused one.
        Location injectedLocation = getInjectedLocation(extraData);
        Location location = fusedLocation;
        if (injectedLocation != null)
            location = injectedLocation;
        
        // The satellite count comes from the application, unless the bundle supplies its own.
        int maxFixedSatellited = EQApplication.get().getFixedSatellitesCount();
        if (extraData.containsKey("QEVENT_LOCATION_SATELLIES_FIX")) {
            maxFixedSatellited = extraData.getInt("QEVENT_LOCATION_SATELLIES_FIX");
        }
        
        
        if (location != null) {
            event.setLatitude(location.getLatitude());
            event.setLongitude(location.getLongitude());
            event.setGpsDop((double) location.getAccuracy());
            event.setSpeed((double) location.getSpeed());
            event.setHeading((double) location.getBearing());
            event.setAltitude(location.getAltitude());
            // A fix is reported from three satellites up: a count of 2 gives false, and a count of
            // 3 gives true.
            event.setGpsFix(maxFixedSatellited >= 3);
            event.setGpsSatellitesCount((short) maxFixedSatellited);
            String provider = "";
            // Injected locations are built with an empty provider, so for them the location type
            // stays unset and the provider text stays empty.
            if (!TextUtils.isEmpty(location.getProvider())) {
                provider = location.getProvider();
                if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                    event.setLocationType(1);
                }
                else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                    event.setLocationType(2);
                }
            }
            // Injected events keep the fused reading in the notes for comparison and also store
            // the cell id. Fused-only events get no cell id.
            if (injectedLocation != null) {
                StringBuilder injectedNotes = new StringBuilder("Injected Location.");
                if (fusedLocation != null) {
                    injectedNotes.append(" FusedLocation: ").append(fusedLocation.toString());
                }
                event.setNotes(injectedNotes.toString());
                if (cellInfoData.second != null)
                    event.setCellId(cellInfoData.second);
            }
            else {
                event.setNotes("Location from *** " + provider + " provider (FusedLocationProviderClient)  *** " + "by qmxEventsQueuer");
            }
        }
        else if (cellInfoData.second != null) {
            event.setLatitude(0.0);
            event.setLongitude(0.0);
            event.setCellId(cellInfoData.second);
            event.setLocationType(3);
            event.setNotes("Location from *** cellId *** by qmxEventsQueuer");
        }
        else {
            event.setLatitude(0.0);
            event.setLongitude(0.0);
        }
        String notes = event.getNotes();
        // Text is appended only to existing notes. In the no-location, no-cell branch the notes
        // are empty, so QEVENT_NOTES_APPEND is dropped.
        if (!TextUtils.isEmpty(notes) && extraData.containsKey("QEVENT_NOTES_APPEND")) {
            String notesAppend = extraData.getString("QEVENT_NOTES_APPEND");
            if (!TextUtils.isEmpty(notesAppend)) {
                event.setNotes(notes + "\n\n" + notesAppend);
            }
        }
        // Precedence is android.intent.extra.UID, then RAW_EVENT_NUMBER, then 0.
        event.setRawEventNumber(extraData.containsKey("android.intent.extra.UID") ? extraData.getInt("android.intent.extra.UID")
                : extraData.containsKey("RAW_EVENT_NUMBER") ? extraData.getInt("RAW_EVENT_NUMBER")
                : 0);
        // QUATENUS_ keys take precedence over QEVENT_ keys for both the time and the delay. For
        // example, a time of 1000 with a delay of 500 stores 1500.
        long epochTime = System.currentTimeMillis();
        if ((extraData.containsKey("QUATENUS_INTENT_UTC_EPOCH_TIME")))
            epochTime = extraData.getLong("QUATENUS_INTENT_UTC_EPOCH_TIME");
        else if ((extraData.containsKey("QEVENT_EPOCH_UTC_TIME")))
            epochTime = extraData.getLong("QEVENT_EPOCH_UTC_TIME");
        long epochTimeDelay = 0;
        if (extraData.containsKey("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY"))
            epochTimeDelay = extraData.getLong("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY");
        else if ((extraData.containsKey("QEVENT_EPOCH_UTC_TIME_DELAY")))
            epochTimeDelay = extraData.getLong("QEVENT_EPOCH_UTC_TIME_DELAY");
        epochTime += epochTimeDelay;
        event.setQEventEpochUTC(epochTime);
        // Absent motion, map and distance keys default to 0.
        event.setMotionX(extraData.getDouble("QEVENT_MOTION_X", 0));
        event.setMotionY(extraData.getDouble("QEVENT_MOTION_Y", 0));
        event.setMotionZ(extraData.getDouble("QEVENT_MOTION_Z", 0));

        event.setMapLocX(extraData.getDouble("QEVENT_MAP_LOCK_X", 0));
        event.setMapLocY(extraData.getDouble("QEVENT_MAP_LOCK_Y", 0));
        event.setMapLocZ(extraData.getDouble("QEVENT_MAP_LOCK_Z", 0));
        if (extraData.containsKey("QEVENT_TEMPERATURE"))
            event.setTemperature(extraData.getDouble("QEVENT_TEMPERATURE", 0));
        event.setNavigationDistance(extraData.getDouble("QEVENT_NAVIGATION_DISTANCE", 0));
        // Absent string keys leave the corresponding fields null.
        event.setRfid(extraData.getString("QEVENT_RFID"));
        if (extraData.containsKey("QEVENT_DATA_DIGITAL_IO1"))
            event.setDataDigitalIO1(extraData.getBoolean("QEVENT_DATA_DIGITAL_IO1"));
        if (extraData.containsKey("QEVENT_DATA_DIGITAL_IO2"))
            event.setDataDigitalIO2(extraData.getBoolean("QEVENT_DATA_DIGITAL_IO2"));
        event.setDataTxtIO1(extraData.getString("QEVENT_DATA_TXT_IO1"));
        event.setDataTxtIO2(extraData.getString("QEVENT_DATA_TXT_IO2"));
        event.setProcessorUsage(EQDeviceUtils.getCPUUsage());

        // The delete flag is acted on only after a successful insert, and only for a file that was
        // actually read.
        boolean appendedFileShouldBeDeleted = false;
        if (extraData.containsKey("QUATENUS_INTENT_DELETE_FILE"))
            appendedFileShouldBeDeleted = extraData.getBoolean("QUATENUS_INTENT_DELETE_FILE", false);
        else if (extraData.containsKey("QEVENT_FILE_URI_DELETE"))
            appendedFileShouldBeDeleted = extraData.getBoolean("QEVENT_FILE_URI_DELETE", false);

        String fileUriString = null;
        if (extraData.containsKey("QUATENUS_INTENT_FILE_URI"))
            fileUriString = extraData.getString("QUATENUS_INTENT_FILE_URI", null);
        else if (extraData.containsKey("QEVENT_FILE_URI"))
            fileUriString = extraData.getString("QEVENT_FILE_URI", null);

        String extraDataFromFileStringBase64 = null;
        File extraDataFromFile = null;
        // The file is attached only when its path exists. Its base64 content, prefixed with "s3=",
        // goes after any extra strings. On an IOException, extraDataFromFile stays null, so the
        // file is neither attached nor deleted.
        if (!TextUtils.isEmpty(fileUriString)) {
            Uri fileUri = Uri.parse(fileUriString);
            if (fileUri.getPath() != null) {
                File f = new File(fileUri.getPath());
                if (f.exists()) {
                    try {
                        extraDataFromFileStringBase64 = String.format("s3=%s", EQStringUtils.encodeFileToBase64Binary(f));
                        extraDataFromFile = f;
                    }
                    catch (IOException e) {
                        LogUtils.printException(e, true);
                    }
                }
            }
        }
        String[] extraDataStringArray = null;
        // Intent.EXTRA_TEXT is checked before QEVENT_EXTRA_DATA; only string-array values are
        // read.
        if (extraData.containsKey(Intent.EXTRA_TEXT))
            extraDataStringArray = extraData.getStringArray(Intent.EXTRA_TEXT);
        else if (extraData.containsKey("QEVENT_EXTRA_DATA"))
            extraDataStringArray = extraData.getStringArray("QEVENT_EXTRA_DATA");
        List<String> extraDataToAdd = new ArrayList<>();
        if (extraDataStringArray != null && extraDataStringArray.length > 0) {
            extraDataToAdd.addAll(Arrays.asList(extraDataStringArray));
        }
        if (!TextUtils.isEmpty(extraDataFromFileStringBase64)) {
            extraDataToAdd.add(extraDataFromFileStringBase64);
        }
        // If serialization fails, applicationData stays null and the blob size is 0, but the event
        // is still stored.
        if (!extraDataToAdd.isEmpty()) {
            byte[] applicationData = null;
            try {
                applicationData = EQObjectUtils.toBytes(extraDataToAdd.toArray(new String[0]));
            }
            catch (Exception e) {
                LogUtils.printException(e, true);
            }
            event.setApplicationData(applicationData);
            event.setBlobSize(applicationData == null ? 0 : applicationData.length);
        }
        // The whole battery block is skipped when QEVENT_BATERY_PERCENTAGE_IGNORE is true;
        // otherwise the system capacity is read first.
        if (!extraData.getBoolean("QEVENT_BATERY_PERCENTAGE_IGNORE", false)) {
            BatteryManager bm = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                // Negative readings are skipped, which leaves the battery field unset.
                int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (batLevel >= 0)
                    event.setBatPowerPerc((short)batLevel);
            }
            // A custom level replaces the system reading and is clamped to 0..100: 150 becomes 100
            // and -5 becomes 0. A non-int value yields Integer.MIN_VALUE, which clamps to 0.
            if (extraData.containsKey("QEVENT_BATERY_PERCENTAGE")) {
                int customLevel = extraData.getInt("QEVENT_BATERY_PERCENTAGE", Integer.MIN_VALUE);
                if (customLevel < 0)
                    customLevel = 0;
                if (customLevel > 100)
                    customLevel = 100;
                event.setBatPowerPerc((short) customLevel);
            }
        }
        // Communication fields are cleared so the stored row starts out as never sent, with no
        // errors.
        event.setCommServerEpochUTC(null);
        event.setCommLastTryEpochUTC(null);
        event.setCommLastErrorMessage(null);
        event.setNumberOfErrors(0);
        long rowId = EQEventHelper.add(event, true);
        // The file deletion runs inside the log message expression, so it happens only on this
        // success branch.
        if (rowId > 0) {
            event.setRowId(rowId);
            EQLogger.log("generateEvent() - SUCCESS(" + rowId + ") " + (
                        appendedFileShouldBeDeleted && extraDataFromFile != null ?
                                (extraDataFromFile.delete() ? "file deleted " : "file not deleted ") : "")
                    + "- " + event.toString(), EQEventGenerator.class.getSimpleName());
        }
        else {
            EQLogger.log("generateEvent() - FAIL(" + rowId + ") - " + event.toString(), EQEventGenerator.class.getSimpleName());
        }
        // The listener is called on whatever thread ran this method; after an asynchronous lookup,
        // that is the worker thread started below.
        if (listener != null)
            listener.onEventGenerated(rowId > 0, rowId);
    }
    
    /**
     * Returns null unless QEVENT_LOCATION_PROVIDER is non-empty. Missing coordinates, accuracy,
     * speed, bearing, altitude and time default to 0, and the provider string itself is not
     * copied.
     */
    private static Location getInjectedLocation(Bundle extraData) {
        Location location = null;
        if (!TextUtils.isEmpty(extraData.getString("QEVENT_LOCATION_PROVIDER"))) {
            location = new Location("");
            location.setLatitude(extraData.getDouble("QEVENT_LOCATION_LATITUDE", 0));
            location.setLongitude(extraData.getDouble("QEVENT_LOCATION_LONGITUDE", 0));
            location.setAccuracy(extraData.getFloat("QEVENT_LOCATION_ACCURACY", 0));
            location.setSpeed(extraData.getFloat("QEVENT_LOCATION_SPEED", 0));
            location.setBearing(extraData.getFloat("QEVENT_LOCATION_BEARING", 0));
            location.setAltitude(extraData.getDouble("QEVENT_LOCATION_ALTITUDE", 0));
            location.setTime(extraData.getLong("QEVENT_LOCATION_TIME", 0));
        }
        return location;
    }
    
    
    /**
     * Resolves the race between the location task and a main-looper timeout. The timeout sets
     * isStopped so that late task callbacks do nothing, and a task callback removes the pending
     * timeout. Either way the event is built through the inner generateEvent.
     */
    private static class LocationSettingsResponseListener implements OnSuccessListener<Location>, OnFailureListener {
        private static final int GET_LOCATION_TIMEOUT = 15000;
        private volatile boolean isStopped = false;
        final private Bundle mExtras;
        final private QEventGeneratorListener mListener;
        private final Handler mHandler;
        
        LocationSettingsResponseListener(Bundle extras, QEventGeneratorListener listener) {
            mExtras = extras;
            mListener = listener;
            // Using the main looper lets the timeout fire even when generateQEvent was called from
            // a thread without a looper.
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isStopped = true;
                    generateEvent(null);
                }
            }, GET_LOCATION_TIMEOUT);
        }
        
        @Override
        public void onFailure(Exception e) {
            if (!isStopped) {
                // Clears the pending timeout; the handler belongs to this instance alone, so no
                // other messages are affected.
                mHandler.removeCallbacksAndMessages(null);
                generateEvent(null);
            }
        }
        
        @Override
        public void onSuccess(final Location location) {
            if (!isStopped) {
                mHandler.removeCallbacksAndMessages(null);
                generateEvent(location);
            }
        }
        
        /**
         * Building the event involves database insertion, file reading and base64 encoding;
         * running it on a new thread keeps that work off the thread delivering the callbacks.
         */
        private void generateEvent(final Location location) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    EQEventGenerator.generateEvent(location, mExtras, mListener);
                }
            }.start();
        }
    }
    
    /**
     * success is true when the tracker returned a row id other than -1, or when the local insert
     * returned a row id above 0. eventRowId carries that value either way.
     */
    public interface QEventGeneratorListener {
        void onEventGenerated(boolean success, long eventRowId);
    }
}
