/*
 * Sends a device event to the tracker endpoint as a multipart form with three fields: the device
 * id, protocol version "2", and a payload holding the event values as a one-element JSON array,
 * gzip-compressed and URL-safe Base64 encoded. It first pings the configured server with a 5 *
 * 1000 timeout and sends nothing when the ping returns -1. The reply must be HTTP 200 with a JSON
 * array whose first number is 1. Otherwise an error string is returned, while null means the event
 * was sent or skipped. decodeAndUncompress performs the reverse of the payload encoding.
 */
package com.dornevan.web.writers;

import android.content.Context;
import android.util.Base64;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.Constants;
import com.dornevan.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuatenusEventSender {

    /**
     * These are the form field names the endpoint reads: device id, protocol version and payload.
     */
    private static final String ID = "id";
    private static final String PROTOCOL_VERSION = "pv";
    private static final String PAYLOAD = "pl";

    private final Context context;

    public QuatenusEventSender(Context context) {
        this.context = context;
    }

    /**
     * Send an event
     *
     * @param imei id of the device
     * @param evt  event number, used as the request tag
     * @param vals values for the event (from some context properties)
     * @return an error message, or null if the event was sent or the server is unreachable
     * @throws IOException
     * @throws JSONException
     */
    public String sendEvent(String imei, int evt, Map<String, String> vals) throws IOException, JSONException {
        // only sending events if server is online
        String result = null;
        ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance();
        // A return value of -1 means the ping failed, and in that case the method returns null
        // without sending, the same value it returns on success.
        long time = NetworkUtils.pingWithTimeout(applicationPreferences.getUrl(), 5 * 1000);
        if (time != -1) {
            final MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder();
            formBodyBuilder.setType(MultipartBody.FORM);
            // The payload is null if JSONObject.put rejects any entry.
            String payload = getPayload(vals);

            formBodyBuilder.addFormDataPart(ID, imei);
            formBodyBuilder.addFormDataPart(PROTOCOL_VERSION, "2");
            formBodyBuilder.addFormDataPart(PAYLOAD, payload);
            MultipartBody body = formBodyBuilder.build();

            // The event number is attached only as the OkHttp request tag, not as a form field,
            // and the URL is rebuilt from the current preferences on each call.
            final Request request = new Request.Builder().url(getCurrentUrl()).post(body).tag(String.valueOf(evt)).build();
            final Response response = NetworkUtils.getOKHttpClient(context, getCurrentUrl()).newCall(request).execute();
            // The body is read in full before the status check, so it can be included in either
            // error message.
            String responseBodyString = response.body().string();

            if (response.code() == HttpURLConnection.HTTP_OK) {
                // all ok, check the output
                JSONArray response_array = new JSONArray(responseBodyString);
                if (response_array.getInt(0) != 1) {
                    result = String.format("Unable to send event: %s", responseBodyString);
                }
            } else {
                result = String.format("Wrong server response: %s", responseBodyString);
            }

            response.body().close();
        }
        return result;
    }

    private String getPayload(Map<String, String> vals) {
        // Values are wrapped in an array, so {"a":"1"} becomes [{"a":"1"}] before compression.
        final JSONArray json = new JSONArray();
        final JSONObject data = new JSONObject();

        for (String key : vals.keySet()) {
            try {
                data.put(key, vals.get(key));
            } catch (JSONException e) {
                return null;
            }
        }
        json.put(data);
        return compressAndEncode(json.toString());
    }

    /**
     * Unlike getPayload, this returns a bare JSON object that is neither wrapped, compressed nor
     * encoded, and entries that put rejects are skipped instead of aborting.
     */
    public String getQuatenusEventEncodedJSONString(Map<String, String> vals) {
        final JSONObject data = new JSONObject();
        for (String key : vals.keySet()) {
            try {
                data.put(key, vals.get(key));
            } catch (JSONException ignored) {
            }
        }
        return data.toString();
    }

    private String getCurrentUrl() {
        // This is the configured base URL immediately followed by the tracker end point constant,
        // with no separator added here.
        return String.format("%s%s", ApplicationPreferences.getInstance().getUrl(), Constants.TRACKER_COMM_END_POINT);
    }

    private String compressAndEncode(String s) {
        String encoded = "";
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream(
                    s.length());
            GZIPOutputStream gos;
            gos = new GZIPOutputStream(os);
            // getBytes uses the platform default charset, which on Android is UTF-8.
            gos.write(s.getBytes());
            // The gzip stream must be closed before reading the bytes because closing writes the
            // gzip trailer; reading earlier would give truncated data.
            gos.close();
            byte[] compressed = os.toByteArray();
            os.close();
            // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP omits line breaks, so
            // the result is a single line.
            encoded = Base64.encodeToString(compressed,
                    Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (IOException ignored) {
        }

        // On IOException this returns an empty string, not null.
        return encoded;
    }

    /**
     * @param encodedCompressedContent base64 encoded gzip compressed string
     * @return the decoded/uncompressed input as a string, or null on failure
     */
    @SuppressWarnings("unused")
    private String decodeAndUncompress(String encodedCompressedContent) {
        try {
            byte[] decoded = Base64.decode(encodedCompressedContent.getBytes(),
                    Base64.URL_SAFE | Base64.NO_WRAP);
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(decoded));
            BufferedReader bf = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
            String outStr = "";
            String line;
            StringBuffer sb = new StringBuffer();

            // readLine drops line terminators, so multi-line content comes back joined into one
            // line.
            while ((line = bf.readLine()) != null)
                sb.append(line);

            outStr = sb.toString();
            return outStr;
        } catch (IOException ignored) {
        }

        return null;
    }
}
