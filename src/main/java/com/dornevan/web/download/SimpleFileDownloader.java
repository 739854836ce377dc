/*
 * Downloads one URL to a file synchronously with OkHttp, so download blocks and must run off the
 * main thread. It first makes sure ApplicationPreferences holds a token, reading one if needed,
 * then appends the token to the URL. It streams the body into a ".part" sibling and then swaps
 * that into place. Each failure is reported twice: through onError, which logs and calls the
 * optional callback, and as a SimpleFileDownloadResult carrying the HTTP code, or -1 when no
 * response arrived.
 */
package com.dornevan.web.download;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one server file (digital documents, images) into a local file, with the user's
 * token. The token is read first when there is none; an "Access is denied." answer renews it
 * through the client's interceptor.
 */
public class SimpleFileDownloader {

    private final Context mContext;
    private final QuatenusWSUtils.OnWebServiceResultError mOnWsResult;

    public SimpleFileDownloader(Context context, QuatenusWSUtils.OnWebServiceResultError onWsResult) {
        mContext = context;
        mOnWsResult = onWsResult;
    }

    /**
     * mOnWsResult may be null; then errors are only logged.
     */
    private void onError(String message) {
        LogUtils.d(SimpleFileDownloader.class.getSimpleName(), message);
        if (mOnWsResult != null) {
            mOnWsResult.onError(message);
        }
    }

    /**
     * The file is written to a temporary sibling and renamed when complete, so a failed download
     * never leaves a partial file under the target name.
     */
    public SimpleFileDownloadResult download(String url, File file) {
        ApplicationPreferences preferences = ApplicationPreferences.getInstance(mContext);
        // The token counts as missing when the holder is null, its string is null, or the string
        // is empty. Only then is the synchronous token read attempted.
        if (preferences.getBestToken() == null || preferences.getBestToken().getToken() == null
                || preferences.getBestToken().getToken().isEmpty()) {
            new QuatenusTokenReader().read(mContext, preferences, false);
        }
        // Checked again because the read may not produce a token. In that case no request is sent
        // and the code is -1.
        if (preferences.getBestToken() == null || preferences.getBestToken().getToken() == null
                || preferences.getBestToken().getToken().isEmpty()) {
            onError("download: no token");
            return new SimpleFileDownloadResult(false, -1, file, "no token");
        }
        String tokenUrl = QuatenusWSUtils.addTokenToUrl(url, preferences.getBestToken().getToken());

        OkHttpClient client = NetworkUtils.getOkHttpClient(mContext);
        Request request = new Request.Builder().url(tokenUrl).get().build();
        Response response = null;
        // For /x/doc.pdf this is /x/doc.pdf.part. FileOutputStream truncates any leftover from an
        // earlier attempt.
        File tmpFile = new File(file.getAbsolutePath() + ".part");
        try {
            response = client.newCall(request).execute();
            // Any status other than 200, e.g. 404, returns a failure with that code before
            // anything is written.
            if (response.code() != HttpURLConnection.HTTP_OK || response.body() == null) {
                onError("download: http " + response.code() + " " + url);
                return new SimpleFileDownloadResult(false, response.code(), file, "http " + response.code());
            }
            File parent = file.getParentFile();
            // Missing parent directories are created. If mkdirs returns false, the download fails
            // before the body is read.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                onError("download: can't create directory " + parent.getAbsolutePath());
                return new SimpleFileDownloadResult(false, response.code(), file, "can't create directory");
            }
            InputStream inputStream = response.body().byteStream();
            OutputStream outputStream = new FileOutputStream(tmpFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                // The finally block closes both streams even when a read or write throws. That
                // IOException then reaches the catch, which deletes the part file.
                outputStream.close();
                inputStream.close();
            }
            // An existing target is deleted before the rename, so a failure here leaves the old
            // file untouched.
            if (file.exists() && !file.delete()) {
                onError("download: can't replace " + file.getAbsolutePath());
                return new SimpleFileDownloadResult(false, response.code(), file, "can't replace file");
            }
            if (!tmpFile.renameTo(file)) {
                onError("download: can't write " + file.getAbsolutePath());
                return new SimpleFileDownloadResult(false, response.code(), file, "can't write file");
            }
            return new SimpleFileDownloadResult(true, response.code(), file, null);
        } catch (IOException e) {
            // Covers IOExceptions from the call, the read and the write. The part file is removed,
            // and the code is -1 when execute itself threw.
            tmpFile.delete();
            onError("download: " + e.getMessage());
            return new SimpleFileDownloadResult(false, response == null ? -1 : response.code(), file, e.getMessage());
        } finally {
            // The response is closed on every path, including the early returns, which releases
            // its connection.
            if (response != null) {
                response.close();
            }
        }
    }
}
