/*
 * Uploads a recorded voice file over plain HTTP and returns the id the server assigns to it.
 * sendVoiceMessage has getBase64File compress, encrypt and Base64-encode the file into a
 * form-style body, posts it to the messages path under the configured server URL, and reads an id
 * from the JSON reply. Each failure is reported through the listener as a localized message and
 * yields -1, except a non-positive id, which is reported and then returned as received.
 */
package com.ralrivik.web.post;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.security.AESManager;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.StringZipUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class VoiceMessageAudioPost {

    /**
     * Path of the audio service under the server URL of the preferences.
     */
    private static final String URL = "/messages";
    /**
     * JSON key in the reply that holds the server-assigned id.
     */
    private static final String ID = "id";

    /**
     * Blocks until the upload and reply finish. Returns the id, e.g. 42, on success; returns -1
     * when the file is missing, the status is not 200, the reply has no id, or any exception is
     * thrown.
     */
    public static int sendVoiceMessage(Context context, String filePath, QuatenusWSUtils.OnWebServiceResultError listener) {

        // A null listener is replaced with a default instance so the onError calls below need no
        // null checks.
        if (listener == null) {
            listener = new QuatenusWSUtils.OnWebServiceResultError();
        }

        File voiceFile = new File(filePath);
        if (voiceFile.exists()) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(getUrl(context));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setConnectTimeout(15000);

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                try {
                    writer.write(getBase64File(voiceFile));

                    writer.flush();
                } finally {
                    writer.close();
                }
                os.close();

                connection.connect();

                int responseCode = connection.getResponseCode();

                // Only 200 counts as success; any other status, e.g. 500, is reported as the
                // generic network error with " (500)" appended.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    StringBuilder buffer = new StringBuilder();
                    String line;

                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    try {
                        while ((line = br.readLine()) != null) {
                            buffer.append(line);
                        }
                    } finally {
                        br.close();
                    }

                    String result = buffer.toString();
                    // An empty body gives null and falls to the error branch; a body that is not a
                    // JSON object makes Gson throw, which lands in the generic catch below.
                    JsonObject parsedData = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, JsonObject.class);
                    if (parsedData != null && parsedData.has(ID)) {
                        int id = parsedData.get(ID).getAsInt();
                        // A zero or negative id is reported as an upload error but still returned,
                        // so the caller receives it rather than -1.
                        if (id <= 0)
                            listener.onError(context.getResources().getString(R.string.generic_upload_file_error));
                        return id;
                    } else {
                        listener.onError(context.getResources().getString(R.string.generic_upload_file_error));
                    }
                } else {
                    listener.onError(context.getResources().getString(com.dornevan.R.string.networkerror_generic) + " (" + responseCode + ")");
                }
            } catch (UnknownHostException ex) {
                listener.onError(context.getResources().getString(com.dornevan.R.string.exception_unknown_host));
            } catch (SocketTimeoutException ex) {
                listener.onError(context.getResources().getString(com.dornevan.R.string.networkerror_timeout));
            } catch (Exception e) {
                listener.onError(context.getResources().getString(com.dornevan.R.string.networkerror_generic));
            } finally {
                // Runs on every path, including the early return of the id inside the try.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            listener.onError(context.getResources().getString(R.string.file_not_found));
        }
        return -1;
    }

    public static String getUrl(Context context) {
        // Reads the server URL from the preferences singleton on each call, so a changed setting
        // applies to the next upload.
        return ApplicationPreferences.getInstance(context).getUrl() + URL;
    }

    // Compresses, encrypts and base64-encodes the file as a form parameter
    private static String getBase64File(File file) throws Exception {

        byte[] bytes = FileUtils.fileToBytes(file);
        bytes = StringZipUtils.compressBytes(bytes);
        bytes = AESManager.encryptBytesWithHeader(bytes, 8, 8);
        // URL_SAFE uses - and _ in place of + and /, so form decoding cannot turn a + into a
        // space.
        String filePar = Base64.encodeToString(bytes, Base64.URL_SAFE);

        StringBuilder buffer = new StringBuilder();
        buffer.append("&file=").append(filePar);
        return buffer.toString();
    }

}
