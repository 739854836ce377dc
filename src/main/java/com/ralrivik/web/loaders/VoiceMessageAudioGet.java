/*
 * Fetches the audio of one voice message by id with a plain HttpURLConnection GET. It expects a
 * JSON object whose "file" field holds the encoded audio, decodes it and writes it to a file named
 * after the id. getVoiceMessage does blocking network and file I/O, so it has to run off the main
 * thread. Failures are never thrown to the caller: each becomes a localized message passed to the
 * listener, and the method returns null.
 */
package com.ralrivik.web.loaders;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevan.security.AESManager;
import com.dornevan.utils.StringZipUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.web.post.VoiceMessageAudioPost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Downloads the audio of a voice message from the same audio service VoiceMessageAudioPost
 * uploads to, and stores it under files/qmessages/download/voice/.
 */
public class VoiceMessageAudioGet {

    /**
     * ID names the query parameter that carries the audio id; FILE is the JSON key holding the
     * audio in the reply.
     */
    private static final String ID = "id";
    private static final String FILE = "file";

    /**
     * Returns the path of the downloaded file, or null on failure. Every failure is also reported
     * to the listener.
     */
    public static String getVoiceMessage(Context context, int audioId, QuatenusWSUtils.OnWebServiceResultError listener) {

        // A default listener lets every error path below call onError without a null check; the
        // caller then sees only the null return.
        if (listener == null) {
            listener = new QuatenusWSUtils.OnWebServiceResultError();
        }

        try {
            // The int id needs no escaping, so audio 42 gives the post URL followed by "?id=42".
            URL url = new URL(VoiceMessageAudioPost.getUrl(context) + "?" + ID + "=" + audioId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The inner try makes disconnect run on every path, including the return and the
            // exceptions, before the outer catches map them.
            try {
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);

            // getResponseCode sends the request. Anything but 200, including other 2xx codes, gets
            // the generic network error with the code appended, such as " (404)".
            int responseCode = connection.getResponseCode();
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
                // An empty body yields null instead of calling Gson and is reported as file not
                // found. A body that is not a JSON object makes Gson throw and ends in the generic
                // catch.
                JsonObject parsedData = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, JsonObject.class);
                if (parsedData != null && parsedData.has(FILE) && !parsedData.get(FILE).isJsonNull()) {
                    // The reverse of VoiceMessageAudioPost.getBase64File: base64, then decrypt,
                    // then inflate.
                    byte[] bytes = Base64.decode(parsedData.get(FILE).getAsString(), Base64.URL_SAFE);
                    // A decryption or inflation failure throws and is reported as the generic
                    // network error.
                    bytes = AESManager.decryptWithHeaderToBytes(bytes, 8, 8);
                    bytes = StringZipUtils.decompressBytes(bytes);

                    File dir = new File(context.getFilesDir() + "/qmessages/download/voice/");
                    // The result of mkdirs is ignored; if the folder cannot be made, the
                    // FileOutputStream below throws and the generic error is reported.
                    dir.mkdirs();
                    // The file is named by audio id, so downloading the same id again overwrites
                    // the earlier file.
                    File file = new File(dir, audioId + ".mp4");
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(bytes);
                    } finally {
                        fos.close();
                    }
                    // On success the absolute path is the only result, and the listener is not
                    // called.
                    return file.getAbsolutePath();
                } else {
                    listener.onError(context.getResources().getString(R.string.file_not_found));
                }
            } else {
                listener.onError(context.getResources().getString(com.dornevan.R.string.networkerror_generic) + " (" + responseCode + ")");
            }
            } finally {
                connection.disconnect();
            }
        } catch (UnknownHostException ex) {
            listener.onError(context.getResources().getString(com.dornevan.R.string.exception_unknown_host));
        } catch (SocketTimeoutException ex) {
            listener.onError(context.getResources().getString(com.dornevan.R.string.networkerror_timeout));
        } catch (Exception e) {
            listener.onError(context.getResources().getString(com.dornevan.R.string.networkerror_generic));
        }
        // Reached after every reported failure, including non-200 codes and a missing or null file
        // field.
        return null;
    }
}
