/*
 * Upgrades the stored server URL from http to https after it sees that the server redirected a
 * request to HTTPS. check inspects an OkHttp response, and redirected probes the heartbeat
 * endpoint over both schemes before saving anything. checkServerBR separately moves URLs on one
 * particular host to the first default server in the list, once that server answers.
 */
package com.dornevan.web;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.Constants;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Request;
import okhttp3.Response;

public class QuatenusUrlChecker {
    private static final String LOG_TAG = "QuatenusUrlChecker";

    public synchronized static void check(Context context, Response response) {

        if (ApplicationPreferences.getInstance(context).getUrl().contains("http://")) {

            Response priorResponse = response.priorResponse();
            Request tmpRequest = response.request();

            if (tmpRequest != null && tmpRequest.isHttps() && priorResponse != null && priorResponse.isRedirect()) {
                redirected();
            }
        }
    }

    private static void redirected() {

        ApplicationPreferences prefs = ApplicationPreferences.getInstance();
        String oldUrlStr = String.format("%s%s", prefs.getUrl(), "/Quatenus10/QDats/SrvHeartbeatGet.svc/GetStatus");

        try {
            URL tmpOldUrl = new URL(oldUrlStr);

            // HttpURLConnection does not follow a redirect that changes protocol, so a server
            // pushing http to https answers this probe with the 3xx code itself.
            HttpURLConnection oldConnection = (HttpURLConnection) tmpOldUrl.openConnection();
            int oldConnectionResponseCode;
            try {
                oldConnection.setDoInput(true);
                oldConnection.connect();

                oldConnectionResponseCode = oldConnection.getResponseCode();
            } finally {
                oldConnection.disconnect();
            }

            if (isResspondeRedirected(oldConnectionResponseCode)) {

                String newUrlStr = oldUrlStr.replaceFirst("http://", "https://");
                URL tmpNewUrl = new URL(newUrlStr);

                HttpURLConnection newConnection = (HttpURLConnection) tmpNewUrl.openConnection();
                int newConnectionResponseCode;
                try {
                    newConnection.setDoInput(true);
                    newConnection.connect();

                    newConnectionResponseCode = newConnection.getResponseCode();
                } finally {
                    newConnection.disconnect();
                }

                if (newConnectionResponseCode == HttpURLConnection.HTTP_OK) {
                    prefs.setUrl(prefs.getUrl().replaceFirst("http://", "https://"));
                    prefs.save();
                }
            }

        } catch (MalformedURLException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (IOException e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
    }

    public static void checkServerBR(Context ctx) {
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(ctx);

        if (prefs.getUrl().startsWith("http://br-server.example") ||
            prefs.getUrl().startsWith("https://br-server.example")) {
            // The URL is switched only when the candidate server is confirmed, judged by the first
            // value of the returned pair.
            if (NetworkUtils.isQuatenusServer(ctx, Constants.SYNC_SERVER_DEFAULT_PTBR.get(0)).first) {
                prefs.setUrl(Constants.SYNC_SERVER_DEFAULT_PTBR.get(0));
                prefs.save();
            }
        }
    }

    /**
     * Counts 301, 302, 303, 307 and 308 as redirects; 300 and 304 are not counted.
     */
    private static boolean isResspondeRedirected(int responseCode) {
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) return true;
        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM) return true;
        if (responseCode == HttpURLConnection.HTTP_SEE_OTHER) return true;
        if (responseCode == 307) return true;
        if (responseCode == 308) return true;

        return false;
    }
}
