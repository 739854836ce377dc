/*
 * Packs tracker events into a Bundle and delivers them to an external tracker app, returning a
 * long status for each delivery. Each event is an integer code under Intent.EXTRA_UID plus a
 * String array of "key=value" entries under Intent.EXTRA_TEXT, with optional flags for forced
 * sync, timestamps, emulated identity or an attached file path. The builders copy the bundle into
 * a fresh intent and funnel into send(Intent, Bundle), which picks a transport from the version
 * that TrackerInfo.getVersion reports. File events go through sendFile, which skips that version
 * check, and broadcastServiceCommand skips both paths and always broadcasts. The only shared state
 * is the Context given to the constructor.
 */
package com.dornevan.utils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dornevan.preferences.ApplicationPreferences;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/*
DUMMY
-1 -> Temperature
-2 -> Extended info
-3 -> Failure inputs
*/
public class TrackerEventSender {

    /**
     * Sentinel that send and sendFile start from and return when no delivery path produced a
     * value, such as after a caught SQLiteException or when the boolean call returned false.
     */
    public static final long CODE_ERROR = -1;
    /**
     * Returned by send only for tracker versions 4153 to 4159, when TrackerInfo.sendEventBoolean
     * returned true.
     */
    public static final long CODE_SUCCESS_BOOLEAN = -2;
    /**
     * Returned by send for tracker versions 0 to 4152 once the broadcast has been issued; it says
     * the intent was sent, not that anything received it.
     */
    public static final long CODE_BROADCAST = -3;

    public static final int ACTIVATION_LOCAL = 0;
    public static final int ACTIVATION_REMOTE = 1;

    public static final String QTRACKER_METHOD_ADD = "QTRACKER_METHOD_ADD";

    public static final String QTRACKER_RETURN_CODE_LONG = "QTRACKER_RETURN_CODE_LONG";

    public static final Uri QTRACKER_APP_PROVIDER = Uri.parse("content://com.sinfic.quatenus.qmxat.provider.qmxatexternalapp");

    /**
     * Event codes written under Intent.EXTRA_UID; receivers tell events apart by this integer.
     */
    public static class Code {
        public static final int CAMERA_FRONT = 11002;
        public static final int CAMERA_BACK = 11003;

        public static final int NORMAL_COMMUNICATION = 1;
        public static final int SOS = 2;

        public static final int TIMEMACHINE_ON = 10000;
        public static final int TIMEMACHINE_OFF = 10001;
        public static final int TIMEMACHINE_TIMEOUT = 10002;

        public static final int MAINTENANCE_USER_STATE_CREATED = 10012;

        public static final int MAINTENANCE_ABSENCE_CREATED = 10013;

        /**
         * ADVANCED_TELEMATRICS and RFID both equal 29, so they put the same value under EXTRA_UID.
         */
        public static final int ADVANCED_TELEMATRICS = 29;
        public static final int RFID = 29;
        public static final int IGNITION_ON = 19;
        public static final int IGNITION_OFF = 6;

        public static final int TRACKER_COMMAND = 9998;
        public static final int TRACKER_COMMAND_ERROR = 9999;

        public static final int SCREENSHOT = 11001;

        public static final int REMOTE_ACKNOWLEDGE = 11004;

        public static final int INFORMATION = 8002;

        public static final int TICKET_PRINT_FAILED = 10015;

        /**
         * Input n rises at 200 + 2 * (n - 1) and falls one above that; for example input 5 gives
         * 208 for rising and 209 for falling.
         */
        public static final int DIGITAL_INPUT_1_RAISING_EDGE = 200;
        public static final int DIGITAL_INPUT_1_FALLING_EDGE = 201;
        public static final int DIGITAL_INPUT_2_RAISING_EDGE = 202;
        public static final int DIGITAL_INPUT_2_FALLING_EDGE = 203;
        public static final int DIGITAL_INPUT_3_RAISING_EDGE = 204;
        public static final int DIGITAL_INPUT_3_FALLING_EDGE = 205;
        public static final int DIGITAL_INPUT_4_RAISING_EDGE = 206;
        public static final int DIGITAL_INPUT_4_FALLING_EDGE = 207;
        public static final int DIGITAL_INPUT_5_RAISING_EDGE = 208;
        public static final int DIGITAL_INPUT_5_FALLING_EDGE = 209;
        public static final int DIGITAL_INPUT_6_RAISING_EDGE = 210;
        public static final int DIGITAL_INPUT_6_FALLING_EDGE = 211;
        public static final int DIGITAL_INPUT_7_RAISING_EDGE = 212;
        public static final int DIGITAL_INPUT_7_FALLING_EDGE = 213;
        public static final int DIGITAL_INPUT_8_RAISING_EDGE = 214;
        public static final int DIGITAL_INPUT_8_FALLING_EDGE = 215;
        public static final int DIGITAL_INPUT_9_RAISING_EDGE = 216;
        public static final int DIGITAL_INPUT_9_FALLING_EDGE = 217;
        public static final int DIGITAL_INPUT_10_RAISING_EDGE = 218;
        public static final int DIGITAL_INPUT_10_FALLING_EDGE = 219;
        public static final int DIGITAL_INPUT_11_RAISING_EDGE = 220;
        public static final int DIGITAL_INPUT_11_FALLING_EDGE = 221;
        public static final int DIGITAL_INPUT_12_RAISING_EDGE = 222;
        public static final int DIGITAL_INPUT_12_FALLING_EDGE = 223;

        public static final int PHOTO_RAW_EVENT_NUMBER = 300;
        public static final int ALARM_ON = 301;
        public static final int ALARM_OFF = 302;
        public static final int LOCK = 32;
        public static final int UNLOCK = 33;
        public static final int PREF_PHOTO_ENTER = 34;
        public static final int MEDIA = 64;
        public static final int TEST_FAILED = 57;
        public static final int TEST_SUCCEEDED = 58;
        public static final int CP_USERSTATE_TIMEOUT = 10011;
        public static final int CP_USERSTATE_BACKPRESSED = 10010;
        public static final int POWER_ON_DETECTED = 22;
        public static final int POWER_FAILED = 23;
        public static final int FACIAL_RECGONITION_FAILED = 10014;

        public static final int FCM_MESSAGE_RECEIVED = 9988;

        /**
         * Negative codes matching the block comment above the class; being negative, they cannot
         * equal any of the positive codes declared in Code.
         */
        public static final class Dummy {
            public static final int TEMPERATURE = -1;
            public static final int EXTENDED_INFO = -2;
            public static final int FAILURE_INPUTS = -3;

            /**
             * Private so these constant holders cannot be instantiated.
             */
            private Dummy() {
            }
        }

        private Code() {
            super();
        }
    }

    /**
     * Used for every TrackerInfo call, the version lookup, broadcasts and the app description; the
     * sender holds no other state.
     */
    private Context mContext;

    public TrackerEventSender(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Passes null as value4, so no "t" entry is added.
     */
    public long sendEvent(int code, String value1, String value2, String value3, boolean force) {
        return sendEvent(code, value1, value2, value3, null, force);
    }

    /**
     * Builds the entries in a fixed order; for example (8002, "hi", null, "trace", "x", false)
     * yields ["s1=hi", "s3=trace", "mt=text/plain", "t=x"]. value1 is added even when null, and
     * String.format renders it as "s1=null".
     */
    public long sendEvent(int code, String value1, String value2, String value3, String value4, boolean force) {
        List<String> values = new ArrayList<String>();
        // Mandatory text
        values.add(String.format("%s=%s", "s1", value1));
        // Optional text
        if (value2 != null)
            values.add(String.format("%s=%s", "s2", value2));
        // Optional multimedia
        if (value3 != null) {
            values.add(String.format("%s=%s", "s3", value3));
            // Tags the s3 payload as plain text; sendFacialRecognitionFailed uses the same key to
            // mark a JPEG instead.
            values.add(String.format("%s=%s", "mt", "text/plain"));
        }
        // Optional type
        if (value4 != null) {
            values.add(String.format("%s=%s", "t", value4));
        }
        // Convert to array
        String[] textValues = values.toArray(new String[values.size()]);
        // Build bundle
        Bundle bundle = new Bundle();
        // The same bundle goes to the provider calls and, copied into the intent, to the
        // broadcast, so both transports carry identical data.
        bundle.putInt(Intent.EXTRA_UID, code);
        bundle.putStringArray(Intent.EXTRA_TEXT, textValues);
        if (force) {
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        }
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        // The intent's extras are read only by the broadcast branch of send; the other branches
        // pass the bundle alone.
        intent.putExtras(bundle);
        // Send intent with bundle
        return send(intent, bundle);
    }

    /**
     * One entry per map pair, in the map's iteration order; an empty map yields an empty array,
     * and a null value becomes "key=null".
     */
    public long sendEvent(int code, Map<String, String> parameters, boolean force) {
        List<String> values = new ArrayList<String>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            values.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
        }
        // Convert to array
        String[] textValues = values.toArray(new String[values.size()]);
        // Build bundle
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, code);
        bundle.putStringArray(Intent.EXTRA_TEXT, textValues);
        if (force) {
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        }
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        return send(intent, bundle);
    }

    /**
     * Same as the map overload, plus the IMEI string stored under its own key so the event can be
     * attributed to another device.
     */
    public long sendEmulatedEvent(String imei, int code, Map<String, String> parameters, boolean force) {
        List<String> values = new ArrayList<String>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            values.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
        }
        // Convert to array
        String[] textValues = values.toArray(new String[values.size()]);
        // Build bundle
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, code);
        bundle.putString("QUATENUS_INTENT_EMULATE_IMEI", imei);
        bundle.putStringArray(Intent.EXTRA_TEXT, textValues);
        if (force) {
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        }
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        return send(intent, bundle);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A new Intent on every call, so extras from one event never carry over into the next.
     */
    public Intent getSelectedTransmissionIntent() {
        return new Intent("com.sinfic.quatenus.qmxat.action.QUATENUS_EVENT");
    }

    /**
     * Tracker versions map to transports: greater than 4518 uses sendEventWithoutCheck; 4160 to
     * 4518 and any negative version use sendEvent; 4153 to 4159 use sendEventBoolean; 0 to 4152
     * broadcast. For example 4155 takes the boolean path and 4152 broadcasts.
     */
    public final long send(Intent intent, Bundle bundle) {
        int version = TrackerInfo.getVersion(getContext());
        long value = CODE_ERROR;
        // Older tracker versions only support a boolean result or a plain broadcast
        if (version >= 4160 || version < 0) {
            // A negative version from getVersion falls into the outer branch above and reaches
            // sendEvent here.
            if (version > 4518) {
                try {
                    value = TrackerInfo.sendEventWithoutCheck(getContext(), bundle);
                } catch (SQLiteException e) {
                    // Only SQLiteException is caught; the result stays CODE_ERROR and any other
                    // exception reaches the caller.
                    LogUtils.printException(e, true);
                }
            } else {
                try {
                    value = TrackerInfo.sendEvent(getContext(), bundle);
                } catch (SQLiteException e) {
                    LogUtils.printException(e, true);
                }
            }
        } else {
            // Versions in this branch have no call that returns a numeric result, so success maps
            // to CODE_SUCCESS_BOOLEAN and a false result leaves CODE_ERROR.
            if (version > 4152) {
                try {
                    if (TrackerInfo.sendEventBoolean(getContext(), bundle)) {
                        value = CODE_SUCCESS_BOOLEAN;
                    }
                } catch (SQLiteException e) {
                    LogUtils.printException(e, true);
                }
            } else {
                // Set before broadcasting because a broadcast yields no result to check.
                value = CODE_BROADCAST;
                IntentUtils.sendImplicitBroadcast(getContext(), intent);
            }
        }
        return value;
    }

    /**
     * No delay and no explicit timestamp, so neither time key is written.
     */
    protected final long send(int code, String[] values, boolean force) {
        return send(code, values, force, 0, null);
    }

    protected final long send(int code, String[] values, boolean force, int timeDelayInMillis) {
        return send(code, values, force, timeDelayInMillis, null);
    }

    /**
     * Shared by the protected send overloads that take a prepared values array instead of building
     * one.
     */
    protected final long send(int code, String[] values, boolean force, int timeDelayInMillis, Long utcEpoch) {
        Log.d("DebugTimer", "send");
        // Build bundle
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, code);
        bundle.putStringArray(Intent.EXTRA_TEXT, values);
        if (force) {
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        }
        // A delay of 0 leaves the key out entirely, so 0 means "no delay" and cannot be sent as a
        // value.
        if (timeDelayInMillis != 0) {
            bundle.putInt("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY", timeDelayInMillis);
        }
        if (utcEpoch != null) {
            // The caller's epoch passes through FixUtils.fixUtcEpochForTracker before storage, so
            // the stored value can differ from the argument.
            bundle.putLong("QUATENUS_INTENT_UTC_EPOCH_TIME", FixUtils.fixUtcEpochForTracker(getContext(), utcEpoch));
        }
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        return send(intent, bundle);
    }

    /**
     * Same defaults as send(code, values, force): no delay and no timestamp.
     */
    protected final long sendFile(int code, String[] values, boolean force, String filePath) {
        return sendFile(code, values, force, 0, null, filePath);
    }

    /**
     * Builds the bundle like send(code, values, ...) but also stores filePath, then delivers
     * through sendFile instead of send.
     */
    protected final long sendFile(int code, String[] values, boolean force, int timeDelayInMillis, Long utcEpoch, String filePath) {
        // Build bundle
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, code);
        bundle.putStringArray(Intent.EXTRA_TEXT, values);
        // The path is stored as given; nothing here checks that the file exists.
        bundle.putString("QUATENUS_INTENT_FILE_URI", filePath);
        if (force) {
            bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        }
        if (timeDelayInMillis != 0) {
            bundle.putInt("QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY", timeDelayInMillis);
        }
        if (utcEpoch != null) {
            bundle.putLong("QUATENUS_INTENT_UTC_EPOCH_TIME", FixUtils.fixUtcEpochForTracker(getContext(), utcEpoch));
        }
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        return sendFile(intent, bundle);
    }

    /**
     * Always calls sendEventAddFile, whatever the tracker version, and ignores the intent, so
     * there is no broadcast fallback for files.
     */
    public final long sendFile(Intent intent, Bundle bundle) {
        long value = CODE_ERROR;
        try {
            value = TrackerInfo.sendEventAddFile(getContext(), bundle);
        } catch (SQLiteException e) {
            LogUtils.printException(e, true);
        }
        return value;
    }

    /**
     * Reports a failure under TRACKER_COMMAND_ERROR using the same s1/s2/s3/mt layout as
     * sendEvent. It never sets forced sync and discards the result of send.
     */
    public void sendError(String text, String code, String trace) {
        List<String> values = new ArrayList<String>();
        values.add(String.format("%s=%s", "s1", text));
        if (code != null) {
            values.add(String.format("%s=%s", "s2", code));
        }
        if (trace != null) {
            values.add(String.format("%s=%s", "s3", trace));
            values.add(String.format("%s=%s", "mt", "text/plain"));
        }
        String[] textValues = values.toArray(new String[values.size()]);
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, Code.TRACKER_COMMAND_ERROR);
        bundle.putStringArray(Intent.EXTRA_TEXT, textValues);
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        send(intent, bundle);
    }

    /**
     * Skips send and the tracker provider: always an implicit broadcast on a separate action with
     * code TRACKER_COMMAND, returning nothing.
     */
    public void broadcastServiceCommand(String text, String utcEpoch, String destinationUser) {
        // Build intent
        Intent intent = new Intent("com.dornevan.SERVICE_COMMAND");
        intent.putExtra(Intent.EXTRA_UID, Code.TRACKER_COMMAND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("msg_sent_date", utcEpoch);
        // msg_type is 1 only for a non-empty destinationUser; null and "" both give 0.
        if (!TextUtils.isEmpty(destinationUser)) {
            intent.putExtra("msg_type", 1);
        } else {
            intent.putExtra("msg_type", 0);
        }
        IntentUtils.sendImplicitBroadcast(getContext(), intent);
    }

    /**
     * Reports a failed face match with forced sync. With a bitmap, s3 holds the Base64 JPEG and mt
     * is image/jpeg; without one, s3 is empty and mt stays text/plain.
     */
    public Long sendFacialRecognitionFailed(String content, String notes, Bitmap bitmap) {
        List<String> values = new ArrayList<String>();
        values.add(String.format("%s=%s", "s1", content));
        // Optional notes
        if (notes != null)
            values.add(String.format("%s=%s", "s2", notes));

        String mimeType = "text/plain";
        String scontent = "";
        if (bitmap != null) {
            mimeType = "image/jpeg";
            // Calls ImageUtils.getScaledBitmap with 640 by 640 before compressing, which keeps the
            // encoded s3 string smaller than encoding the source bitmap directly.
            Bitmap bitmapSized = ImageUtils.getScaledBitmap(bitmap, 640, 640);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // JPEG quality 85 on a 0 to 100 scale.
            bitmapSized.compress(Bitmap.CompressFormat.JPEG, 85, stream);

            byte[] byteArray = stream.toByteArray();
            // NO_WRAP leaves out the line breaks Base64 inserts by default, so the whole image
            // stays inside a single "s3=" entry.
            scontent = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        }

        values.add(String.format("%s=%s", "s3", scontent));

        values.add(String.format("%s=%s", "mt", mimeType));
        String[] textValues = values.toArray(new String[values.size()]);

        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, Code.FACIAL_RECGONITION_FAILED);
        bundle.putStringArray(Intent.EXTRA_TEXT, textValues);
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        return send(intent, bundle);
    }

    /**
     * Appends an s2 app description to the caller's list, so a list passed in is changed. The code
     * is TEST_SUCCEEDED for true and TEST_FAILED for false.
     */
    public Long sendCheckUpResult(List<String> values, boolean result) {
        if (values == null)
            values = new ArrayList<String>();

        values.add(String.format("%s=%s", "s2", DeviceUtils.getAppDescription(getContext())));

        // Convert to array
        String[] textValues = values.toArray(new String[values.size()]);

        // Build bundle
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, result ? Code.TEST_SUCCEEDED : Code.TEST_FAILED);
        bundle.putStringArray(Intent.EXTRA_TEXT, textValues);
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        return send(intent, bundle);
    }

    public Long sendCameraPhoto(List<String> values, boolean front) {
        return sendCameraPhoto(values, front, null);
    }

    /**
     * A null code falls back to the camera side, giving 11002 for the front and 11003 for the
     * back. Adds the company id as n1 and the app description as s2 to the caller's list, then
     * sends with forced sync.
     */
    public Long sendCameraPhoto(List<String> values, boolean front, Integer code) {
        if (code == null) {
            code = front ? Code.CAMERA_FRONT : Code.CAMERA_BACK
            ;
        }
        if (values == null)
            values = new ArrayList<String>();
        String desc = DeviceUtils.getAppDescription(getContext());
        int companyId = ApplicationPreferences.getInstance().getCompanyId();
        // %d formats the int companyId as a decimal number, unlike the %s entries elsewhere.
        values.add(String.format("%s=%d", "n1", companyId));
        values.add(String.format("%s=%s", "s2", desc));

        String[] textValues = values.toArray(new String[values.size()]);
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, code);
        bundle.putStringArray(Intent.EXTRA_TEXT, textValues);
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        return send(intent, bundle);
    }

    /**
     * Appends the app description as s2 to the given or new list and sends SCREENSHOT with forced
     * sync.
     */
    public Long sendScreenShot(List<String> values) {
        if (values == null)
            values = new ArrayList<String>();
        String desc = DeviceUtils.getAppDescription(getContext());
        values.add(String.format("%s=%s", "s2", desc));

        String[] textValues = values.toArray(new String[values.size()]);
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, Code.SCREENSHOT);
        bundle.putStringArray(Intent.EXTRA_TEXT, textValues);
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        return send(intent, bundle);
    }

    /**
     * Same layout as sendScreenShot, sent under REMOTE_ACKNOWLEDGE.
     */
    public Long sendRemoteAcknowledge(List<String> values) {
        if (values == null)
            values = new ArrayList<String>();

        String desc = DeviceUtils.getAppDescription(getContext());
        values.add(String.format("%s=%s", "s2", desc));

        String[] textValues = values.toArray(new String[values.size()]);
        Bundle bundle = new Bundle();
        bundle.putInt(Intent.EXTRA_UID, Code.REMOTE_ACKNOWLEDGE);
        bundle.putStringArray(Intent.EXTRA_TEXT, textValues);
        bundle.putBoolean("QUATENUS_INTENT_FORCE_SYNC", true);
        // Build intent
        Intent intent = getSelectedTransmissionIntent();
        intent.putExtras(bundle);
        // Send intent with bundle
        return send(intent, bundle);
    }

    /**
     * Sends the start and end of a user state in two forms each: whole epoch seconds (d2, d3) and
     * UTC minute text (s1, s2). A null bound leaves both of its fields empty.
     */
    public long sendMaintenanceEventUserStateCreated(int companyId, int adminUserId, int userId, int userStateId, Long userStateStartEpochMillis, Long userStateEndEpochMillis) {
        Locale locale = Locale.getDefault();
        // The pattern has no seconds, so the text fields keep only minute precision, while d2 and
        // d3 keep whole seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", locale);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String startString = "";
        String endString = "";
        Long startEpoch = null;
        if(userStateStartEpochMillis!=null)
             startEpoch = userStateStartEpochMillis/1000;
        if(userStateStartEpochMillis!=null)
             startString = simpleDateFormat.format(userStateStartEpochMillis);
        Long endEpoch = null;
        if(userStateEndEpochMillis!=null)
             endEpoch = userStateEndEpochMillis/1000;
        if(userStateEndEpochMillis!=null)
              endString = simpleDateFormat.format(userStateEndEpochMillis);
        // The order is fixed: u, n1, n2, d1, then the start pair, then the end pair.
        String[] values = new String[]{
                String.format(locale, "%s=%d", "u", adminUserId),
                String.format(locale, "%s=%d", "n1", companyId),
                String.format(locale, "%s=%d", "n2", userId),
                String.format(locale, "%s=%d", "d1", userStateId),
                String.format(locale, "%s=%s", "d2", startEpoch!=null?String.valueOf(startEpoch):""),
                String.format(locale, "%s=%s", "s1", startString),
                String.format(locale, "%s=%s", "d3", endEpoch!=null?String.valueOf(endEpoch):""),
                String.format(locale, "%s=%s", "s2", endString)};

        // Goes through send(code, values, force) with forced sync and no delay or timestamp.
        return send(Code.MAINTENANCE_USER_STATE_CREATED, values, true);
    }

    /**
     * Same field layout and null handling as sendMaintenanceEventUserStateCreated, with the
     * absence type id in d1 and the code MAINTENANCE_ABSENCE_CREATED.
     */
    public long sendMaintenanceEventAbsenceCreated(int companyId, int adminUserId, int userId, int absenceTypeId, Long absenceStartEpochMillis, Long absenceEndEpochMillis) {
        Locale locale = Locale.getDefault();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", locale);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String beginDateString = "";
        String endDateString = "";
        Long beginDateEpoch = null;
        if(absenceStartEpochMillis!=null)
            beginDateEpoch = absenceStartEpochMillis/1000;
        if(absenceStartEpochMillis!=null)
            beginDateString = simpleDateFormat.format(absenceStartEpochMillis);
        Long endDateEpoch = null;
        if(absenceEndEpochMillis!=null)
            endDateEpoch = absenceEndEpochMillis/1000;
        if(absenceEndEpochMillis!=null)
            endDateString = simpleDateFormat.format(absenceEndEpochMillis);

        String[] values = new String[]{
                String.format(locale, "%s=%d", "u", adminUserId),
                String.format(locale, "%s=%d", "n1", companyId),
                String.format(locale, "%s=%d", "n2", userId),
                String.format(locale, "%s=%d", "d1", absenceTypeId),
                String.format(locale, "%s=%s", "d2", beginDateEpoch!=null?String.valueOf(beginDateEpoch):""),
                String.format(locale, "%s=%s", "s1", beginDateString),
                String.format(locale, "%s=%s", "d3", endDateEpoch!=null?String.valueOf(endDateEpoch):""),
                String.format(locale, "%s=%s", "s2", endDateString)};

        // Forced sync with no delay or explicit timestamp, as for the user-state event.
        return send(Code.MAINTENANCE_ABSENCE_CREATED, values, true);
    }
}
