/*
 * Uploads a batch of queued events to the configured server in one multipart POST and records how
 * each one fared. sendEvents calls send, which first pings the base URL, then builds a form
 * holding a device id, a fixed "pv" value and a gzip-plus-Base64 JSON payload made by
 * createJSONPayLoad, which fills one object per event through SetGpsReadings, SetExternalReadings
 * and SetExtendedReadings. The server's JSON array of codes is matched to the events by position,
 * and updateEvent writes the outcome into each event object. sendEvents then stores sync-log rows
 * and the updated events through the database helpers. Every member is static, so the only shared
 * state is the application context and preferences.
 */
package com.dornevan.eventsqueuer.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.eventsqueuer.utils.EQDeviceUtils;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class QEventSender {
    /**
     * Used only to tag debug logs when URL-encoding fails in SetExtendedReadings.
     */
    private static final String LOG_TAG = "QEventSender";

    /**
     * pEvents must be non-null; pIsResend is copied into every sync-log row so first tries and
     * retries can be told apart.
     */
    public static void sendEvents(EQEvent[] pEvents, boolean pIsResend) {
        // loop through the events to be sent & send them to the server
        Integer[] rawEventNumber = new Integer[pEvents.length];
        int i = 0;
        for (EQEvent event : pEvents) {
            rawEventNumber[i++] = event.getRawEventNumber();
        }
        // result has one entry per event, in the same order as pEvents, and only the value 1 means
        // accepted.
        int[] result = QEventSender.send(pEvents);
        EQLogger.log(
                "send events:[" + TextUtils.join(",", rawEventNumber) + "] result:[" + TextUtils.join(",", ArrayUtils.toIntegerArray(result)) + "]",
                QEventSender.class.getSimpleName());

        List<EQEvent> acceptedEvents = new ArrayList<>();
        List<EQEvent> rejectedEvents = new ArrayList<>();
        List<EQSyncLog> log = new ArrayList<>();
        // Any code other than 1 counts as rejected, including -1 from transport failures. Example:
        // result [1,-1,0] gives one accepted event, two rejected ones and three sync-log rows.
        for (int j = 0; j < result.length; j++) {
            boolean accepted = result[j] == 1;
            if (accepted)
                acceptedEvents.add(pEvents[j]);
            else
                rejectedEvents.add(pEvents[j]);

            log.add(new EQSyncLog(pIsResend, null, pEvents[j], accepted)); // sync log
        }
        // The guards skip helper calls when the batch is empty. Accepted and rejected events are
        // saved by the same helper call with the same flag, accepted first.
        if (!log.isEmpty())
            EQSyncLogHelper.add(log, true);
        if (!acceptedEvents.isEmpty())
            EQEventHelper.add(acceptedEvents, true);
        if (!rejectedEvents.isEmpty())
            EQEventHelper.add(rejectedEvents, true);
    }

    /**
     * Returns an array parallel to eventsToSend: 1 for accepted, the server's own code for a
     * rejection, and -1 when the server was unreachable, the request failed or the response could
     * not be matched. Every path also updates each event object through updateEvent but does not
     * persist it; sendEvents does that.
     */
    public static int[] send(EQEvent[] eventsToSend) {
        Context context = EQApplication.get().getApplicationContext();
        int[] result = new int[eventsToSend.length];
        // Reachability check against the base URL with a 5000 ms timeout. A result of -1 means
        // unreachable, and no request is built at all.
        long ping = NetworkUtils.pingWithTimeout(EQPreferences.get().getAppPreferences().getUrl(), 5000);
        if (ping != -1) {
            // Builds a row-id list such as "[12,13,14]". It becomes the request tag and is
            // embedded in each success message.
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("[");
            if (eventsToSend.length > 0) logMessage.append(eventsToSend[0].getRowId());
            for (int i = 1; i < eventsToSend.length; i++) {
                logMessage.append(",");
                logMessage.append(eventsToSend[i].getRowId());
            }
            logMessage.append("]");

            try {
                String url = addQuatenusIdAndMethodToURL(EQPreferences.get().getAppPreferences().getUrl());
                MultipartBody.Builder multipartEntityBuilder = new MultipartBody.Builder();
                multipartEntityBuilder.setType(MultipartBody.FORM);
                setQueryString(multipartEntityBuilder, Arrays.asList(eventsToSend));
                RequestBody multipartEntity = multipartEntityBuilder.build();

                // The row-id list is attached as the request tag.
                Request httpPost = new Request.Builder().url(url).post(multipartEntity).tag(logMessage.toString()).build();
                OkHttpClient client = NetworkUtils.getOkHttpClient(context);
                // execute() is a blocking call doing network I/O, so on Android this method must
                // run off the main thread.
                Response httpResponse = client.newCall(httpPost).execute();
                // One timestamp taken after the response is shared by the whole batch. On success
                // it serves as both the server time and the last-try time.
                long timestamp = System.currentTimeMillis();
                int statusCode = httpResponse.code();

                // parse response
                if (statusCode == 200) {
                    // Reading the body as a string consumes it and closes the response.
                    String responseString = httpResponse.body().string();
                    JSONArray jArray = new JSONArray(responseString);
                    // The array length must equal the batch size, because codes are matched to
                    // events only by index.
                    if (jArray.length() == eventsToSend.length) {
                        for (int i = 0; i < jArray.length(); i++) {
                            result[i] = jArray.getInt(i);

                            // Acceptance resets the error count to 0 and records the server time.
                            // A rejection increments the count, leaves the server time null and
                            // puts the numeric code into the message.
                            if (result[i] == 1)
                                updateEvent(eventsToSend[i], 0, timestamp, timestamp, String.format(Locale.getDefault(), "OK - %s", logMessage.toString()));
                            else
                                updateEvent(eventsToSend[i],
                                            eventsToSend[i].getNumberOfErrors() + 1,
                                            null, timestamp,
                                            String.format(Locale.getDefault(), context.getString(R.string.eq_rejected_by_server), String.valueOf(result[i])));
                        }
                    } else {
                        // On a length mismatch, every event is marked -1 and the raw response text
                        // goes into its message.
                        for (int i = 0; i < eventsToSend.length; i++) {
                            result[i] = -1;
                            updateEvent(eventsToSend[i], eventsToSend[i].getNumberOfErrors() + 1, null, timestamp,
                                        String.format(Locale.getDefault(), context.getString(R.string.eq_wrong_server_response), responseString));
                        }
                    }
                } else {
                    // For a non-200 status the body is never read. The status code is still read
                    // from the closed response to build the message.
                    httpResponse.close();
                    for (int i = 0; i < eventsToSend.length; i++) {
                        result[i] = -1;
                        updateEvent(eventsToSend[i], eventsToSend[i].getNumberOfErrors() + 1, null, timestamp,
                                    String.format(Locale.getDefault(), context.getString(R.string.eq_invalid_network_response_code_error),
                                                  httpResponse.code()));
                    }
                }
            } catch (Exception ex) {
                // Any failure, such as I/O, JSON parsing or a non-integer entry, marks every event
                // -1. This overwrites codes already set in the loop, and a fresh time is taken
                // because the request may have failed before the shared timestamp existed.
                for (int i = 0; i < eventsToSend.length; i++) {
                    result[i] = -1;
                    updateEvent(eventsToSend[i], eventsToSend[i].getNumberOfErrors() + 1, null, System.currentTimeMillis(),
                                String.format(Locale.getDefault(), context.getString(R.string.eq_network_error),
                                              ex.toString()));
                }
            }
        } else {
            // Unreachable server: each event gets an error and a message naming the configured
            // URL.
            for (int i = 0; i < eventsToSend.length; i++) {
                result[i] = -1;
                updateEvent(eventsToSend[i], eventsToSend[i].getNumberOfErrors() + 1, null, System.currentTimeMillis(),
                            String.format(Locale.getDefault(), context.getString(R.string.eq_could_no_connect_server),
                                          EQPreferences.get().getAppPreferences().getUrl()));
            }
        }
        return result;
    }

    /**
     * Changes only the in-memory event. A null commServerEpochUTC clears the server time on failed
     * attempts.
     */
    private static void updateEvent(EQEvent event, int numberOfErrors, Long commServerEpochUTC, long commLastTryEpochUTC, String commLastErrorMessage) {
        event.setNumberOfErrors(numberOfErrors);
        event.setCommServerEpochUTC(commServerEpochUTC);
        event.setCommLastTryEpochUTC(commLastTryEpochUTC);
        event.setCommLastErrorMessage(commLastErrorMessage);
    }

    /**
     * Appends a fixed path, then a qid made of the last six characters of the IMEI. Example:
     * "123456789012345" gives "?qid=012345". A null IMEI or one shorter than six characters adds
     * no query string.
     */
    private static String addQuatenusIdAndMethodToURL(String baseUrl) {
        baseUrl += "/Quatenus10/QDats/LocationSet";
        String imei = EQDeviceUtils.getDeviceIMEI();

        if (imei != null && imei.length() >= 6)
            baseUrl = baseUrl.concat(String.format("?qid=%s", imei.substring(imei.length() - 6)));

        return baseUrl;
    }

    /**
     * The list must be non-empty, since get(0) is read. The id comes from the first event's IMEI,
     * or the device IMEI when that is empty. pl carries the compressed payload.
     */
    private static void setQueryString(MultipartBody.Builder builder, final List<EQEvent> pEvent) {
        // set query string
        builder.addFormDataPart("id", TextUtils.isEmpty(pEvent.get(0).getImei()) ? EQDeviceUtils.getDeviceIMEI() : pEvent.get(0).getImei());
        builder.addFormDataPart("pv", "2");
        builder.addFormDataPart("pl", createJSONPayLoad(pEvent));
    }

    /**
     * Produces one JSON object per event, in list order, so the server's codes line up with
     * eventsToSend by index.
     */
    private static String createJSONPayLoad(final List<EQEvent> pEvents) {
        JSONArray jsonArray = new JSONArray();
        JSONObject currentJSONObject;

        for (EQEvent pEvent : pEvents) {
            currentJSONObject = new JSONObject();
            // If a reader throws partway through, the rest of that event's fields are skipped. The
            // finally block still appends the partial object, which keeps the array length equal
            // to the event count.
            try {
                SetGpsReadings(pEvent, currentJSONObject);
                SetExternalReadings(pEvent, currentJSONObject);
                SetExtendedReadings(pEvent, currentJSONObject);
            } catch (Exception ex) {
                //swallow
            } finally {
                jsonArray.put(currentJSONObject);
            }
        }

        // The whole array is serialized once and then compressed and encoded as a single string.
        return compressAndEncode(jsonArray.toString());
    }

    /**
     * US symbols force '.' as the decimal separator whatever the device locale. Latitude and
     * longitude get eight decimals, e.g. 38.7223 becomes "38.72230000", and missing coordinates
     * are sent as "0". Time is formatted in UTC with milliseconds and no zone suffix, e.g. epoch 0
     * becomes "1970-01-01T00:00:00.000".
     */
    private static void SetGpsReadings(final EQEvent pEvent, JSONObject currentJSONObject) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        DecimalFormat df40 = new DecimalFormat("0.00000000", symbols);

        SetParameter("lat", pEvent.getLatitude() != null ? df40.format(pEvent.getLatitude()) : "0", currentJSONObject);
        SetParameter("lon", pEvent.getLongitude() != null ? df40.format(pEvent.getLongitude()) : "0", currentJSONObject);
        SetParameter("time", sdf.format(pEvent.getQEventEpochUTC()), currentJSONObject);

        DecimalFormat df30 = new DecimalFormat("0.000", symbols);
        // Speed gets three decimals, e.g. 12.3456 becomes "12.346". Like the other optional
        // fields, it is omitted when null.
        if (pEvent.getSpeed() != null) SetParameter("sp", df30.format(pEvent.getSpeed()), currentJSONObject);

        // shortValue truncates the heading, e.g. 359.7 becomes "359".
        if (pEvent.getHeading() != null) SetParameter("hd", String.valueOf(pEvent.getHeading().shortValue()), currentJSONObject);

        // Altitude and DOP get two decimals.
        DecimalFormat df20 = new DecimalFormat("0.00", symbols);
        if (pEvent.getAltitude() != null) SetParameter("a", df20.format(pEvent.getAltitude()), currentJSONObject);

        if (pEvent.getNavigationDistance() != null) SetParameter("d", pEvent.getNavigationDistance().toString(), currentJSONObject);

        // Booleans are sent as "1" or "0".
        if (pEvent.getGpsFix() != null) SetParameter("f", pEvent.getGpsFix() ? "1" : "0", currentJSONObject);

        if (pEvent.getGpsSatellitesCount() != null) SetParameter("s", pEvent.getGpsSatellitesCount().toString(), currentJSONObject);

        if (pEvent.getGpsDop() != null) SetParameter("dop", df20.format(pEvent.getGpsDop()), currentJSONObject);

        if (pEvent.getGsmSignalStrength() != null) SetParameter("gss", pEvent.getGsmSignalStrength().toString(), currentJSONObject);
    }

    /**
     * Optional fields are added only when non-null, and strings only when non-empty. "re" (raw
     * event number) and "d4" (row id) are always present.
     */
    private static void SetExternalReadings(final EQEvent pEvent, final JSONObject currentJSONObject) {
        if (pEvent.getTemperature() != null) SetParameter("t", pEvent.getTemperature().toString(), currentJSONObject);

        if (pEvent.getBatPowerPerc() != null) SetParameter("bpp", pEvent.getBatPowerPerc().toString(), currentJSONObject);

        if (pEvent.getProcessorUsage() != null) SetParameter("pu", pEvent.getProcessorUsage().toString(), currentJSONObject);

        SetParameter("re", String.valueOf(pEvent.getRawEventNumber()), currentJSONObject);

        if (pEvent.getRfid() != null && pEvent.getRfid().length() > 0) SetParameter("rfid", pEvent.getRfid(), currentJSONObject);

        if (pEvent.getDataDigitalIO1() != null) SetParameter("dio1", pEvent.getDataDigitalIO1() ? "1" : "0", currentJSONObject);

        if (pEvent.getDataDigitalIO2() != null) SetParameter("dio2", pEvent.getDataDigitalIO2() ? "1" : "0", currentJSONObject);

        if (pEvent.getDataTxtIO1() != null && pEvent.getDataTxtIO1().length() > 0)
            SetParameter("dtxt1", pEvent.getDataTxtIO1(), currentJSONObject);

        if (pEvent.getDataTxtIO2() != null && pEvent.getDataTxtIO2().length() > 0)
            SetParameter("dtxt2", pEvent.getDataTxtIO2(), currentJSONObject);

        SetParameter("d4", String.valueOf(pEvent.getRowId()), currentJSONObject);
    }

    /**
     * Declared to throw because deserialize and JSONObject.put can fail. createJSONPayLoad catches
     * this, which leaves the event's object partly filled.
     */
    private static void SetExtendedReadings(final EQEvent pEvent, JSONObject currentJSONObject) throws Exception {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);

        if (pEvent.getDeviceSoftwareVersion() != null && pEvent.getDeviceSoftwareVersion().length() > 0)
            SetParameter("sv", pEvent.getDeviceSoftwareVersion(), currentJSONObject);

        // The firmware version and notes are URL-encoded before being placed in the JSON. UTF-8 is
        // always supported, so the catch blocks only log.
        if (pEvent.getDeviceFirmwareVersion() != null && pEvent.getDeviceFirmwareVersion().length() > 0) {
            try {
                SetParameter("fv", URLEncoder.encode(pEvent.getDeviceFirmwareVersion(), "UTF-8"), currentJSONObject);
            } catch (UnsupportedEncodingException ex) {
                LogUtils.d(LOG_TAG, ex.toString());
            }
        }

        // Always "UTC", matching how the time field is formatted.
        SetParameter("tz", "UTC", currentJSONObject);

        if (pEvent.getMapLocX() != null) SetParameter("mlx", pEvent.getMapLocX().toString(), currentJSONObject);

        if (pEvent.getMapLocY() != null) SetParameter("mly", pEvent.getMapLocY().toString(), currentJSONObject);

        if (pEvent.getMapLocZ() != null) SetParameter("mlz", pEvent.getMapLocZ().toString(), currentJSONObject);

        if (pEvent.getCellId() != null && pEvent.getCellId().length() > 0) SetParameter("cid", pEvent.getCellId(), currentJSONObject);

        if (pEvent.getMotionX() != null)
            SetParameter("mtx", new DecimalFormat("0.000", symbols).format(pEvent.getMotionX()), currentJSONObject);

        if (pEvent.getMotionY() != null)
            SetParameter("mty", new DecimalFormat("0.000", symbols).format(pEvent.getMotionY()), currentJSONObject);

        if (pEvent.getMotionZ() != null)
            SetParameter("mtz", new DecimalFormat("0.000", symbols).format(pEvent.getMotionZ()), currentJSONObject);

        if (pEvent.getNotes() != null && pEvent.getNotes().length() > 0) {
            try {
                SetParameter("n", URLEncoder.encode(pEvent.getNotes(), "UTF-8"), currentJSONObject);
            } catch (UnsupportedEncodingException ex) {
                LogUtils.d(LOG_TAG, ex.toString());
            }
        }

        // Application data is loaded lazily through the helper before it is read.
        if (!pEvent.isApplicationDataLoaded()) EQEventHelper.loadApplicationData(pEvent);

        if (pEvent.getApplicationData() != null) {
            // The stored bytes are a Java-serialized String[], each entry shaped "name=value". The
            // key is the text before the first '=', and the value is everything after it, so
            // "mode=a=b" gives key "mode" and value "a=b". Null entries are skipped.
            final String[] eqApplicationDataValues = (String[]) deserialize(pEvent.getApplicationData());
            for (int i = 0; i != eqApplicationDataValues.length; i++) {
                if (eqApplicationDataValues[i] != null) {
                    final String eqApplicationDataName = eqApplicationDataValues[i];
                    final String[] nameValue = eqApplicationDataName.split("=");
                    // Entries are put straight into the event object, so a name matching a
                    // standard key overwrites that field.
                    currentJSONObject.put(nameValue[0], eqApplicationDataName.substring(nameValue[0].length() + 1, eqApplicationDataName.length()));
                }
            }
        }
    }

    /**
     * Null input returns null. The stream is closed only when readObject succeeds.
     */
    private static Object deserialize(byte[] byteArray) throws Exception {
        if (byteArray == null) return null;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        Object object = objectInputStream.readObject();
        objectInputStream.close();
        return object;
    }

    /**
     * Gzips the input's bytes in the platform default charset, then Base64-encodes them with the
     * URL-safe alphabet and no line wrapping, so the result fits one form field. On an IOException
     * it returns the empty string.
     */
    private static String compressAndEncode(String input) {
        String compressedAndEncodedString = "";

        try {
            // Input length is only the initial buffer size; the stream grows as needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length());
            GZIPOutputStream gos = new GZIPOutputStream(baos);
            gos.write(input.getBytes());
            // Closing the gzip stream before toByteArray writes the remaining compressed data and
            // the trailer; reading earlier would give truncated output.
            gos.close();

            byte[] compressed = baos.toByteArray();
            baos.close();

            compressedAndEncodedString = Base64.encodeToString(compressed, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (IOException e) {
            // swallow any IOException
        }

        return compressedAndEncodedString;
    }

    /**
     * All values are stored as strings. A JSONException is swallowed, so the field is silently
     * left out.
     */
    private static void SetParameter(String name, String value, JSONObject currentJSONObject) {
        try {
            currentJSONObject.put(name, value);
        } catch (JSONException e) {
            // swallow
        }
    }
}
