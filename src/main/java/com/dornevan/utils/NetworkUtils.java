/*
 * Provides static helpers for Android network state, reachability checks and a shared OkHttp
 * client setup. Connectivity queries read ConnectivityManager, WifiManager, TelephonyManager and
 * NetworkInterface. Reachability is measured by requesting a heartbeat path and timing how long a
 * body containing the ">OK<" marker takes to come back. getOkHttpClient lazily builds one shared
 * client whose interceptors pass each response to QuatenusUrlChecker. For XML responses reporting
 * denied access, they renew the token and resend the request once, with the token value swapped by
 * changeRequestNamedValue. pingWithTimeout runs a PingThread on a separate ten-second client,
 * waits on a latch and caches successful times per address for five seconds.
 */
package com.dornevan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.google.common.base.Optional;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusUrlChecker;
import com.dornevan.web.loaders.QuatenusHeartbeatLoader;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_NR;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

/**
 * Network utility class
 */
public class NetworkUtils {

    private static final boolean DBG = false;
    private static final String TAG = "NetworkUtils";
    /**
     * Shared client created lazily by getOkHttpClient and cleared by resetHttpClient, after which
     * the next call builds a new one.
     */
    private static OkHttpClient okHttpClient = null;
    /**
     * Separate lazily built client for pings; resetHttpClient does not touch it, so it lives for
     * the rest of the process.
     */
    private static OkHttpClient quickOkHttpClient = null;

    /**
     * Per-address cache for pingWithTimeout: first is the wall-clock time in milliseconds when the
     * result was stored, second is the measured ping in nanoseconds; a concurrent map because
     * callers on different threads read and write it.
     */
    private static ConcurrentHashMap<String, Pair<Long, Long>> lastPingEpochs = new ConcurrentHashMap<>();

    /**
     * Marker each heartbeat check searches for in the response body; a body without this substring
     * counts as a failed ping even when the HTTP status is 200.
     */
    private static final CharSequence OK = ">OK<";

    public static boolean isIpV4Valid(String ipAdress) {
        final String PATTERN = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

        Pattern pattern = Pattern.compile(PATTERN);

        Matcher m = pattern.matcher(ipAdress);
        return m.find();
    }

    /**
     * Counts a network that is still connecting as online; any exception thrown during the lookup
     * yields false instead of propagating.
     */
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Returns null when there is no active network, when it is not connected, or when WifiManager
     * reports no SSID. An "<unknown ssid>" answer is replaced by the active network's extra info
     * when that is non-empty, and otherwise returned as is.
     */
    public static String getCurrentSsid(Context context) {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }

        if (networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
                if ("<unknown ssid>".equals(ssid)) {
                    if (!TextUtils.isEmpty(networkInfo.getExtraInfo())) {
                        ssid = networkInfo.getExtraInfo();
                    }
                }
            }
        }
        return ssid;
    }

    public static boolean pingURL(final String url, final int timeout) {
        String test = url.replaceFirst("^https", "http");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(test).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            return (200 <= responseCode && responseCode <= 399);
        } catch (IOException exception) {
            return false;
        }
    }

    /**
     * Returns the round trip in nanoseconds, or -1. A stored result younger than 5000 ms is
     * returned without a request: a ping stored at 10,000 ms answers calls up to 15,000 ms from
     * the cache. Only non-negative results are stored, so a failure is retried on the next call.
     */
    public static long pingWithTimeout(final String ipAddress, final long timeOutMilliSeconds) {
        final Pair<Long, Long> last = lastPingEpochs.get(ipAddress);

        if (last != null && last.first != null && last.second != null) {
            if (System.currentTimeMillis() - last.first <= 5000) {
                return last.second;
            }
        }

        // The ping runs on its own thread so this call can stop waiting after timeOutMilliSeconds;
        // the thread counts the latch down when its request ends.
        final CountDownLatch latch = new CountDownLatch(1);
        PingThread thread = new PingThread(ipAddress, latch);
        thread.start();

        try {
            long timeAwait = System.currentTimeMillis();
            latch.await(timeOutMilliSeconds, TimeUnit.MILLISECONDS);
            // A count still at 1 means the wait ran out before the request finished; interrupting
            // the thread cancels its OkHttp call, which makes the blocked request throw and lets
            // the thread end.
            if (latch.getCount() == 1) {
                LogUtils.d(PingThread.class.getSimpleName(), "Wait " + (System.currentTimeMillis() - timeAwait) + " ms for ping");
                thread.interrupt();
            }
        } catch (InterruptedException e) {
            // If the caller's own thread is interrupted while waiting, the ping is cancelled the
            // same way.
            thread.interrupt();
        }

        // pingTime stays -1 unless a body with the marker arrived, so only successful pings reach
        // the cache.
        if (thread.pingTime >= 0) {
            lastPingEpochs.put(ipAddress, new Pair<>(System.currentTimeMillis(), thread.pingTime));
        }

        return thread.pingTime;
    }

    public static long ping(final String ipAddress) {
        // Convenience overload that takes the application context from QuatenusBaseApplication.
        return ping(QuatenusBaseApplication.get().getApplicationContext(), ipAddress);
    }

    public static long ping(final Context context, final String ipAddress) {
        long resultValue = -1;
        OkHttpClient client = getOKHttpClient(context, ipAddress);

        if (null == ipAddress) {
            return resultValue;
        } else {
            String pingUrl = String.format("%s%s", ipAddress, "/Quatenus10/QDats/SrvHeartbeatGet.svc/GetStatus");
            Log.d("Ping", "Ping: " + pingUrl);

            try {
                Request request = new Request.Builder().url(pingUrl).get().build();
                Response response = null;
                Log.d("Ping", "Ping Response: " + response);
                long timeStart = 0;
                try {
                    // Timing starts immediately before execute, so connection setup is part of the
                    // measurement.
                    timeStart = System.nanoTime();
                    response = client.newCall(request).execute();
                } catch (Exception exception) {
                }
                // Exceptions from execute were swallowed above, so a failed call shows up here
                // only as a null response and leaves the result at -1.
                if (null != response) {
                    String s = response.body().string();
                    Log.d("Ping", "Ping Result: " + s);
                    // The end time is taken after string() has read the whole body, so downloading
                    // the body is included in the measured time.
                    resultValue = (s != null && s.contains(OK)) ? System.nanoTime() - timeStart : -1;
                    Log.d("Ping", "Ping rc: " + resultValue);
                }
            } catch (IllegalArgumentException | IOException exception) {
            }
        }
        Log.d("Ping", "Ping done");
        return resultValue;
    }

    /**
     * connectionType goes straight to getSystemService and is cast to ConnectivityManager, so
     * callers must pass Context.CONNECTIVITY_SERVICE. With an active network, the result is true
     * when the Settings.Secure ANDROID_ID lookup returns null or when the active network is Wi-Fi;
     * with no active network it is false.
     */
    public static boolean readyForLongDownloads(Context context, String connectionType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(connectionType);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int dataActivityType = networkInfo.getType();
            String internetProviderName = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (internetProviderName == null) {
                return true;
            }
            if (dataActivityType == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the Wi-Fi network specifically rather than the active one, so the result
        // reflects Wi-Fi even when another network is the default.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True only when the active network is connected and of mobile type; a network that is still
     * connecting gives false here, unlike isOnline.
     */
    public static boolean isConnectedMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return netInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return false;
    }

    /**
     * Sends a GET with HttpURLConnection and returns the status code; IOExceptions propagate to
     * the caller, and the finally block disconnects whether or not the request succeeded.
     */
    public static int getResponseCodeOld(String path) throws IOException {
        HttpURLConnection httpUrlConnection = null;
        int httpStatus;
        try {
            URL urlToRequest = new URL(path);
            httpUrlConnection = (HttpURLConnection) urlToRequest.openConnection();
            httpUrlConnection.setRequestProperty("connection", "close");
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
            httpUrlConnection.connect();
            httpStatus = httpUrlConnection.getResponseCode();
            httpUrlConnection.getContentLength();
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return httpStatus;
    }

    /**
     * Sends the same request through the shared OkHttp client. It returns -1 without any request
     * when HttpUrl.parse rejects the path, for example one lacking an http or https scheme.
     * try-with-resources closes the response, and IOExceptions still propagate.
     */
    public static int getResponseCode(Context context, String path) throws IOException {
        int httpStatus = -1;
        OkHttpClient okHttpClient = getOKHttpClient(context, path);
        if (HttpUrl.parse(path) != null) {
            Request request = new Request.Builder()
                    .url(path)
                    .header("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)")
                    .header("connection", "close").build();
            try (Response response = okHttpClient.newCall(request).execute()) {
                httpStatus = response.code();
            }
        }
        return httpStatus;
    }

    /**
     * Returns the shared client built by getOkHttpClient; the other methods in this class obtain
     * it through this overload.
     */
    public static synchronized OkHttpClient getOKHttpClient(Context context, String path) {
        return getOkHttpClient(context);
    }

    /**
     * Lazily builds a client with 10-second connect, read and write timeouts and no interceptors.
     * PingThread uses it, so pings bypass the token renewal and URL check of the shared client.
     * Synchronization ensures concurrent first calls build only one instance.
     */
    public static synchronized OkHttpClient getQuickOkHttpClient() {
        if (quickOkHttpClient == null) {
            quickOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .connectionSpecs(Arrays.asList(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                    .build();
        }
        return quickOkHttpClient;
    }

    /**
     * Lazily creates the single shared client under the class lock. The context given on the first
     * call is captured by the URL-check interceptor, and its resources supply the timeouts. Both
     * stay fixed until resetHttpClient clears the field.
     */
    public static synchronized OkHttpClient getOkHttpClient(final Context context) {
        if (null == okHttpClient) {

            // add interceptor
            Interceptor interceptor = chain -> {
                // The request is passed on first and the response inspected afterwards; the flag
                // stays false for non-XML responses, so they are returned untouched.
                Response response = null;
                Request request = chain.request();
                response = chain.proceed(request);
                boolean isTokenError = false;

                if (response != null) {
                    // Both the standard "Content-Type" header and a "ContentType" header are
                    // collected, so a server using either spelling still triggers the token check.
                    List<String> contentTypes = new ArrayList<>();
                    contentTypes.addAll(response.headers("Content-Type"));
                    contentTypes.addAll(response.headers("ContentType"));

                    // Perform the check for the token error only with XML responses
                    for (String contentType : contentTypes) {
                        // Matching is a case-insensitive substring test, so "text/xml;
                        // charset=utf-8" and "Application/XML" both qualify; the break means the
                        // body is read and checked at most once.
                        if (contentType.toLowerCase().contains("text/xml".toLowerCase()) || contentType.toLowerCase().contains("application/xml".toLowerCase())) {
                            BufferedSource source = response.body().source();
                            // Requesting Long.MAX_VALUE loads the whole body into the source's
                            // buffer, and reading from a clone leaves that buffer intact, so code
                            // further up can still read the body after this check.
                            source.request(Long.MAX_VALUE); // Buffer the entire body.
                            Buffer buffer = source.buffer();
                            Charset UTF8 = Charset.forName("UTF-8");
                            String responseBodyString = buffer.clone().readString(UTF8);

                            // Check if the response has a token error (invalid, expired etc.)
                            isTokenError = BaseXMLWebServices.checkResponseForAccessDenied(responseBodyString);
                            break;
                        }
                    }

                    if (isTokenError) {
                        // The token is captured before renewal so changeRequestNamedValue can find
                        // this old value in the request and replace it with the token stored after
                        // renewal.
                        String currentToken = ApplicationPreferences.getInstance().getBestToken().getToken();

                        // In a error case get new token from Server and configure request with this token
                        // The third boolean to force renewing. Which means at this point, a token has already wrongly been assumed to be fine.
                        if (TextUtils.isEmpty(BaseXMLWebServices.renewToken(QuatenusBaseApplication.get().getApplicationContext(), ApplicationPreferences.getInstance(), false, true))) {
                            // The request is rebuilt only when renewToken returns null or an empty
                            // string; the pair's first value reports whether the old token was
                            // found in the request and swapped.
                            Pair<Boolean, Request> booleanRequestPair = changeRequestNamedValue(request, "token", currentToken, ApplicationPreferences.getInstance().getBestToken().getToken());
                            request = booleanRequestPair.second;

                            // ...and try again if the token was replaced
                            if (booleanRequestPair.first) {
                                // The retry's response replaces the first one, and there is no
                                // further retry even if the server denies access again.
                                response = chain.proceed(request);
                            }
                        }
                    }
                }

                return response;
            };
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Timeouts are read in seconds from integer resources; the connection specs allow
            // compatible and modern TLS as well as plain HTTP.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(context.getResources().getInteger(R.integer.http_connection_timeout), TimeUnit.SECONDS)
                    .readTimeout(context.getResources().getInteger(R.integer.http_read_timeout), TimeUnit.SECONDS)
                    .writeTimeout(context.getResources().getInteger(R.integer.http_write_timeout), TimeUnit.SECONDS)
                    .connectionSpecs(Arrays.asList(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                    .addInterceptor(chain -> {
                        // Added first, this interceptor wraps the token interceptor, so
                        // QuatenusUrlChecker.check receives the final response, including one
                        // produced by a retry.
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        QuatenusUrlChecker.check(context, response);

                        return response;
                    })
                    .addInterceptor(interceptor)
                    .build();
        }

        return okHttpClient;
    }

    /**
     * Replaces key's value only when the current value equals oldValue, returning true with the
     * rebuilt request, or false with the original request. GET requests have the query parameter
     * rewritten. POST bodies are read as text and passed to the JSON or XML replacer chosen by the
     * media subtype. Requests with any other method come back unchanged.
     */
    public static Pair<Boolean, Request> changeRequestNamedValue(Request request, String key, String oldValue, String newValue) {
        // Method names are lower-cased, so "GET" and "get" both match.
        switch (request.method().toLowerCase()) {
            case "get":
                if (QObjects.equals(request.url().queryParameter(key), oldValue)) {
                    Request.Builder requestBuilder = request.newBuilder();
                    HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
                    // setQueryParameter drops every existing value of key and sets newValue once;
                    // for example "?token=a" becomes "?token=b" when oldValue is "a".
                    httpUrlBuilder.setQueryParameter(key, newValue);
                    requestBuilder = requestBuilder.url(httpUrlBuilder.build());
                    return Pair.create(true, requestBuilder.build());
                }
                break;
            case "post":
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    String requestStr = okHttpRequestBodyToString(requestBody);
                    if (Optional.of(requestStr).isPresent()) {
                        boolean isChanged = false;
                        MediaType mediaType = requestBody.contentType();
                        if (mediaType != null) {
                            // The subtype excludes parameters, so "application/json;
                            // charset=utf-8" selects the JSON branch, while "application/soap+xml"
                            // has subtype "soap+xml" and falls to default without a change.
                            switch (mediaType.subtype().toLowerCase()) {
                                case "json":
                                    Pair<Boolean, String> resultJson = JsonUtils.replaceValue(requestStr, key, oldValue, newValue);
                                    isChanged = resultJson.first;
                                    requestStr = resultJson.second;
                                    break;
                                case "xml":
                                    Pair<Boolean, String> resultXml = XMLUtils.replaceValue(requestStr, key, oldValue, newValue);
                                    isChanged = resultXml.first;
                                    requestStr = resultXml.second;
                                    break;
                                default:
                                    break;
                            }
                            if (isChanged) {
                                // The new body keeps the original content type, and newBuilder
                                // carries over the URL and headers, so only the body differs in
                                // the returned request.
                                RequestBody requestBodyNew = RequestBody.create(requestBody.contentType(), requestStr);
                                Request.Builder requestBuilder = request.newBuilder();
                                requestBuilder = requestBuilder.post(requestBodyNew);

                                return Pair.create(true, requestBuilder.build());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return new Pair(false, request);
    }

    /**
     * Serializes a body by writing it into an in-memory buffer and decoding that as UTF-8; returns
     * null for a null body or when writing throws IOException.
     */
    public static String okHttpRequestBodyToString(final RequestBody requestBody) {
        try {
            final Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                String requestBodyStr = buffer.readUtf8();
                return requestBodyStr;
            } else {
                return null;
            }
        } catch (final IOException ignored) {
        }
        return null;
    }

    /**
     * Returns the heartbeat round trip in milliseconds, or -1. The URL comes from a
     * QuatenusHeartbeatLoader built on path, and the body is read through its getBodyFromResponse.
     * Unlike ping, a failure from execute is logged rather than dropped silently.
     */
    public static long pingElapesedTime(Context context, String path) {
        long resultValue = -1;
        if (null == path) {
            return resultValue;
        }
        QuatenusHeartbeatLoader quatenusHeartbeatLoader = new QuatenusHeartbeatLoader(path);
        String pingUrl = quatenusHeartbeatLoader.getServerUrl();
        try {
            OkHttpClient client = getOKHttpClient(context, pingUrl);
            Request request = new Request.Builder().url(pingUrl).build();
            Response response = null;
            long timeStart = -1;
            try {
                timeStart = System.nanoTime();
                response = client.newCall(request).execute();
            } catch (Exception exception) {
                LogUtils.printException(exception);
            }
            if (null != response) {
                String s = quatenusHeartbeatLoader.getBodyFromResponse(response);
                resultValue = (s != null && s.contains(OK)) ? System.nanoTime() - timeStart : -1;
            }
        } catch (IllegalArgumentException exception) {
            LogUtils.printException(exception);
        }
        // Nanoseconds are converted through a double and truncated, so 1,999,999 ns becomes 1 ms;
        // any negative result maps to -1.
        double millisecond = resultValue;
        return resultValue < 0 ? -1 : (long) (millisecond / 1_000_000.0);
    }

    /**
     * Background worker for pingWithTimeout that sends one GET to the heartbeat path on the quick
     * client. When the body holds the marker, it stores the elapsed nanoseconds in pingTime. When
     * the request ends, it counts down the shared latch so the waiting caller resumes.
     */
    private static final class PingThread extends Thread {
        private final String url;
        private final CountDownLatch latch;
        /**
         * Written by this thread and read by pingWithTimeout after the latch wait; it stays -1
         * unless a body with the marker arrived.
         */
        private long pingTime = -1;
        private long startTime = 0;
        /**
         * Kept so interrupt, called from another thread, can cancel the in-flight request; null
         * until run creates the call.
         */
        private Call callRequest = null;

        private PingThread(String ipAddress, CountDownLatch latch) {
            // Builds the same URL form as ping(Context, String), so the address must include the
            // scheme.
            this.url = String.format("%s%s", ipAddress, "/Quatenus10/QDats/SrvHeartbeatGet.svc/GetStatus");
            this.latch = latch;
        }

        @Override
        public void run() {
            final long tid = System.currentTimeMillis();
            startTime = System.nanoTime();

            final OkHttpClient client = NetworkUtils.getQuickOkHttpClient();
            LogUtils.d(PingThread.class.getSimpleName(), "Start Ping: " + url);
            // An unparsable URL skips the request entirely, leaving pingTime at -1.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                try {
                    callRequest = client.newCall(new Request.Builder().url(httpUrl).get().build());
                    try {
                        // A call cancelled by interrupt makes execute or the body read throw
                        // IOException, which is logged here and leaves pingTime unchanged.
                        Response response = callRequest.execute();
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String s = responseBody.string();
                            pingTime = (s != null && s.contains(OK)) ? System.nanoTime() - startTime : -1;
                        }
                    } catch (IOException e) {
                        LogUtils.d(PingThread.class.getSimpleName(), "Ping Exception: " + e);
                    }
                } finally {
                    // Counting down in finally releases the waiting caller even when the request
                    // throws.
                    latch.countDown();
                }
            }
            latch.countDown();
            LogUtils.d(PingThread.class.getSimpleName(), "Ping Done: " + url + " in " + (System.currentTimeMillis() - tid) + "ms" + ("(" + pingTime + "ns)"));
        }

        @Override
        public void interrupt() {
            if (callRequest != null) {
                callRequest.cancel();
            }
            LogUtils.d(PingThread.class.getSimpleName(), "Ping Interrupted: " + url + "\n" + getCurrentStackTrace());
            super.interrupt();
        }

        /**
         * Reads the stack of whichever thread calls it; from interrupt that is the caller waiting
         * in pingWithTimeout, not the ping thread itself.
         */
        private String getCurrentStackTrace() {
            List<String> stack = new ArrayList<>();

            for (final StackTraceElement element : Thread.currentThread().getStackTrace()) {
                stack.add(element.toString());
            }

            return ArrayUtils.join("\n", stack.toArray(new String[]{}));
        }
    }

    /**
     * Builds a new, uncached client on each call, with TLS set up through the trust manager below
     * and hostnames checked by OkHttp's default verifier. Default timeouts apply, and any
     * exception during setup is rethrown as a RuntimeException.
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Create a trust manager that validates certificate chains against the platform trust store
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        // Client certificate chains pass without any check; only server chains are
                        // examined.
                        @Override
                        public void checkClientTrusted(
                                java.security.cert.X509Certificate[] chain,
                                String authType) throws CertificateException {
                        }

                        // Each server chain is handed to a new SimpleX509TrustManager, and a
                        // CertificateException it throws propagates and aborts the handshake.
                        @Override
                        public void checkServerTrusted(
                                java.security.cert.X509Certificate[] chain,
                                String authType) throws CertificateException {
                            new SimpleX509TrustManager().checkServerTrusted(chain, authType);
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; the array supplies the
            // trust manager used for server checks.
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
            // Create an ssl socket factory with our trust manager
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp takes the trust manager alongside the socket factory, hence the cast of the
            // array's only element.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            });

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void log(String message) {
    }

    /**
     * Resets the HTTP Client.
     */
    public static void resetHttpClient() {
        // Drops the shared client so the next getOkHttpClient call builds a new one with fresh
        // interceptors, context and resource timeouts; the quick ping client is not affected.
        NetworkUtils.okHttpClient = null;
    }

    public static Pair<Boolean, String> isQuatenusServer(Context context, String path) {
        path = path.trim();
        String answer = "";
        if (path.length() < 4 || !path.substring(0, 4).toLowerCase(Locale.US).equals("http")) {
            path   = "http://" + path;
        }
        QuatenusHeartbeatLoader hearbeat = new QuatenusHeartbeatLoader(path);
        String heartbeatUrl = hearbeat.getServerUrl();
        OkHttpClient okHttpClient = getOKHttpClient(context, heartbeatUrl);
        Response response = null;
        boolean success = false;
        // UnknownHostException, SocketTimeoutException and SocketException are all IOException
        // subtypes, so they must be caught before the general IOException to get their own
        // messages.
        try {
            Request request = new Request.Builder().url(heartbeatUrl).build();
            response = okHttpClient.newCall(request).execute();
            success = true;
        } catch (UnknownHostException unknownHostException) {
            answer = context.getString(R.string.exception_resolve_dns);
        } catch (SocketTimeoutException timeoutException) {
            answer = context.getString(R.string.networkerror_timeout);
        } catch (SocketException socketException) {
            answer = context.getString(R.string.networkerror_generic);
        } catch (IOException exception) {
            answer = context.getString(R.string.networkerror_generic);
        } catch (IllegalStateException exception) {
            answer = context.getString(R.string.networkerror_unknown);
        } catch (Throwable t) {
            answer = context.getString(R.string.exception_unknown_host);
        }

        String responseBody = null;
        if (response != null) {
            responseBody = hearbeat.getBodyFromResponse(response);
        }
        // A request that completed but whose body lacks the marker becomes a failure whose message
        // names the path, so a reachable server that is not a heartbeat server is rejected.
        if (success && (responseBody == null || !responseBody.contains(OK))) {
            success = false;
            answer = "\"" + path + "\" " + context.getString(R.string.msg_no_quatenus_server);
        }
        return new Pair(success, answer);
    }

    public static synchronized int getPortByServer(String url) {
        int port;
        if (url.toLowerCase().startsWith("https")) {
            port = 443;
        } else {
            port = 80;
        }
        return port;
    }

    public static double gsmQSignalToPercent(final int gsmQSignal) {
        // Maps a 0 to 31 reading to a percentage, with 99 and negative readings giving 0. Integer
        // division truncates before widening: 15 gives 1500/31 = 48, and 40 gives 129, which the
        // clamp cuts to 100.
        double percent = gsmQSignal != 99 && gsmQSignal >= 0 ? 100 * gsmQSignal / 31 : 0;
        return Math.max(0, Math.min(100, percent));
    }

    /**
     * Groups the TelephonyManager network type into a generation label; any type not listed,
     * including unknown, returns the localized generic_unknown string.
     */
    public static String getNetworkClass(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                return "2G";
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return "3G";
            case NETWORK_TYPE_LTE:
                return "4G";
            case NETWORK_TYPE_NR:
                return "5G";
            default:
                return context.getString(R.string.generic_unknown);
        }
    }

    /**
     * Get IPV4 address from first non-localhost interface
     *
     * @return address or empty string
     */
    public static String getIPV4Address() {
        try {
            // Interfaces and addresses are scanned in the order the platform enumerates them, so
            // with several active interfaces the result depends on that order. Interfaces with
            // only IPv6 addresses are skipped, and any exception yields "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        if (addr instanceof Inet4Address) {
                            return addr.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Get the device mac address
     *
     * @return string of mac address or empty string
     */
    public static String getDeviceWifiPhysicalMacAddress() {
        String address = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, compared case-insensitively, is considered; if
                // none exists the loop ends and "" is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, so bytes 0x0A and
                    // 0xFF give "0A:FF:"; the trailing colon is removed afterwards.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }

        return address;
    }

    /**
     * Get mac address from given IP address from arp table
     *
     * @param ipFinding of the device
     * @return MAC address string or "00:00:00:00" if none was found
     */
    public static String getMacAddressFromIP(String ipFinding) {
        BufferedReader br = null;
        Log.d("IPScanning", "Scan was started!");
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are split on runs of spaces. The header "IP address HW type ..." splits
                // into "IP", "address", "HW", "type", so its fourth field fails the MAC pattern
                // and the header is skipped.
                String[] splitted = line.split(" +");
                if (splitted.length >= 4) {
                    String ip = splitted[0];
                    String mac = splitted[3];
                    if (mac.matches("..:..:..:..:..:..")) {
                        if (ip.equalsIgnoreCase(ipFinding)) {
                            return mac;
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "00:00:00:00";
    }

    /***
     * Checks if the client is connected to the Internet.
     *
     * This may take a few seconds to complete. So, call this on a background
     * thread.
     */
    public static boolean hasInternet() {
        // Only a 1500 ms connect timeout is set, so reading uses the default. Success needs both
        // status 204 and a zero content length, so any other status, such as a 200 with content,
        // returns false; IOExceptions also give false.
        HttpURLConnection urlc = null;
        try {
            urlc = (HttpURLConnection)
                    (new URL("http://clients3.google.com/generate_204")
                            .openConnection());
            urlc.setRequestProperty("User-Agent", "Android");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(1500);
            urlc.connect();
            return (urlc.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT &&
                    urlc.getContentLength() == 0);
        } catch (IOException e) {
        }
        return false;
    }
}
