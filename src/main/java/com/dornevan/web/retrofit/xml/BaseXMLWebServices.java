/*
 * Base for Retrofit services whose XML responses are mapped by Simple XML, plus the token handling
 * those calls need. The constructor creates the endpoint interface once, and subclasses reach it
 * through endPoints(). Calls run through an Executor built with Executor.Builder. exec can renew
 * the user token through QuatenusTokenReader before the call and detect a rejected token from an
 * empty body or a ValueRequiredException. It confirms an access-denied reply with
 * checkResponseForAccessDenied, forces a renewal and repeats the call once. Errors reach the
 * listener as a localized message while exec returns null.
 */
package com.dornevan.web.retrofit.xml;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;
import com.dornevan.dal.QuatenusGenericError;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.GetGenericErrorXmlHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.xml.sax.SAXException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public abstract class BaseXMLWebServices<T> {

    private T endPoints;

    protected BaseXMLWebServices(Class<T> endPointsInterfaceClass) {
        // Non-strict Simple XML conversion lets response classes ignore elements they do not
        // declare, and AnnotationStrategy enables converters declared by annotation on those
        // classes.
        final Retrofit restAdapter = new Retrofit.Builder()
            .addConverterFactory(
                SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())))
            .baseUrl("https://www.dummy.com")
            .client(
                NetworkUtils.getOkHttpClient(QuatenusBaseApplication.get().getApplicationContext()))
            .build();
        this.endPoints = restAdapter.create(endPointsInterfaceClass);
    }

    protected T endPoints() {
        return endPoints;
    }

    /**
     * True when every element is an instance of clazz. An empty collection gives true, and a null
     * element gives false because isInstance(null) is false.
     */
    private static boolean isCollectionOf(Collection<?> c, Class<?> clazz) {
        for (Object obj : c) {
            if (!clazz.isInstance(obj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Renew (get new) user quatenus token.
     *
     * @param context             The current Context or Activity that this method is called from.
     * @param applicationSettings the application settings.
     * @param secureConnection    whether the secure token is read as well.
     * @return the error message on failure; <code>null</code> on success or if the current user
     * token is valid.
     */
    public static String renewToken(Context context,
                                    ApplicationPreferences applicationSettings,
                                    boolean secureConnection) {
        // Non-forced renewal: the reader runs only when the best token is missing, empty or
        // invalid.
        return renewToken(context, applicationSettings, secureConnection, false);
    }

    public static String renewToken(Context context,
                                    ApplicationPreferences applicationSettings,
                                    boolean secureConnection,
                                    boolean forceRenew) {
        // getBestToken decides both whether to renew and whether renewal worked; it is read again
        // after the reader runs.
        QuatenusToken token = applicationSettings.getBestToken();
        if (forceRenew
            || token == null
            || TextUtils.isEmpty(token.getToken())
            || !token.isValid()) {

            // forceRenew is passed on as forceReload. The secure path also resets the stored
            // secure token before reading.
            if (secureConnection) {
                new QuatenusTokenReader()
                    .readSecure(context, applicationSettings, forceRenew);
            } else {
                new QuatenusTokenReader()
                    .read(context, applicationSettings, forceRenew);
            }
            token = applicationSettings.getBestToken();
            // A still-unusable token returns its error message. If it has no message, or is null,
            // null is returned, the same as on success.
            if (token == null
                || TextUtils.isEmpty(token.getToken())
                || !token.isValid()) {
                if (token != null && !TextUtils.isEmpty(token.getErrorMessage())) {
                    return token.getErrorMessage();
                }
            }
        }
        return null;
    }

    /**
     * Consumes the body through string(), so it cannot be read again afterwards; a null body
     * counts as not denied.
     */
    public static boolean checkResponseForAccessDenied(ResponseBody body) throws IOException {
        if (body != null) {
            String responseString = body.string();
            return checkResponseForAccessDenied(responseString);
        }
        return false;
    }

    public static boolean checkResponseForAccessDenied(String response) throws IOException {
        boolean isAccessDenided = false;
        // The prefix test needs 13 characters, hence length > 12. For example, a 12-character
        // reply skips parsing and returns false.
        if (response != null && response.length() > 12) {
            try {
                final ArrayList<QuatenusGenericError> genericResults = new ArrayList<>();
                // Only replies that start with "<error><code>" in any letter case, or that contain
                // faultcode, are parsed as errors.
                if (response.substring(0, 13).toLowerCase(Locale.US).equals("<error><code>") ||
                    response.contains("faultcode")) {
                    QuatenusWSUtils.parseXML(response,
                        new GetGenericErrorXmlHandler(
                            genericResults,
                            new QuatenusEncryptedResult()));
                }

                // When parsing found an error, its first message must equal "Access is denied."
                // exactly; otherwise the raw text is searched for that phrase.
                if (!genericResults.isEmpty()) {
                    isAccessDenided =
                        "Access is denied."
                            .equals(genericResults.get(0).getMessage());
                } else {
                    isAccessDenided = response.contains("Access is denied.");
                }
            } catch (ParserConfigurationException | SAXException e) {
                LogUtils.printException(e);
            }
        }
        return isAccessDenided;
    }

    /**
     * Holds per-call options copied from a Builder. One Executor can run several calls through
     * exec, each reading the current server URL and token.
     */
    public static final class Executor {

        private boolean useToken;
        private boolean useSecureConnection;

        private QuatenusWSUtils.onWebServiceResult wsListener;

        private Executor(Builder builder) {
            this(builder.useToken, builder.useSecureConnection, builder.wsListener);
        }

        private Executor(boolean useToken,
                         boolean useSecureConnection,
                         QuatenusWSUtils.onWebServiceResult wsListener) {
            this.useToken = useToken;
            this.useSecureConnection = useSecureConnection;
            this.wsListener = wsListener;
        }

        /**
         * Builds a Retrofit call for the server URL it is given; exec calls it again to rebuild
         * the request after a token renewal.
         */
        public interface OnGet<T> extends com.dornevan.callback.OnGet<T, String> {

            T get(String url);
        }

        public static class Builder {

            private boolean useToken;
            private boolean useSecureConnection;

            private QuatenusWSUtils.onWebServiceResult wsListener;

            /**
             * Defaults are no token, a plain (non-secure) token read and no listener.
             */
            public Builder() {
                init();
            }

            private void init() {
                useToken = false;
                useSecureConnection = false;
                wsListener = null;
            }

            public Builder useToken() {
                return useToken(true);
            }

            public Builder useToken(boolean useToken) {
                this.useToken = useToken;
                return this;
            }

            public Builder useSecureConnection() {
                return useSecureConnection(true);
            }

            public Builder useSecureConnection(boolean useSecureConnection) {
                this.useSecureConnection = useSecureConnection;
                return this;
            }

            public Builder setWSListener(QuatenusWSUtils.onWebServiceResult wsListener) {
                this.wsListener = wsListener;
                return this;
            }

            public Executor build() {
                return new Executor(this);
            }
        }

        /**
         * Runs the call built by onGet synchronously and returns its body, or null on any error.
         * Errors reach wsListener through onError; success is not reported to it.
         */
        public <RESPONSE> RESPONSE exec(OnGet<Call<RESPONSE>> onGet) {
            RESPONSE result = null;
            Context context = QuatenusBaseApplication.get().getApplicationContext();
            ApplicationPreferences applicationSettings =
                ApplicationPreferences.getInstance(context);
            boolean needToResendRequest = false;
            String errorCode = null;
            // With useToken, a failed renewal stops here: the call is never built and its error
            // message goes to the listener.
            if (useToken) {
                errorCode = renewToken(context, applicationSettings, useSecureConnection);
            }
            if (TextUtils.isEmpty(errorCode)) {
                Call<RESPONSE> call = onGet.get(applicationSettings.getUrl());
                Response<RESPONSE> response = null;
                try {
                    try {
                        response = call.execute();
                        // An empty body on a token call is treated as a possibly rejected token
                        // and checked below; without useToken it simply ends as
                        // invalid_server_response.
                        if (useToken) {
                            if (response.body() == null) {
                                needToResendRequest = true;
                            }
                        }
                    } catch (Exception e) {
                        // Simple XML reports a missing required element with this exception. On a
                        // token call it is treated like an empty body. Without useToken, response
                        // stays null and ends as invalid_server_response. Other exceptions go to
                        // the outer handlers.
                        if (e.getMessage() != null && e.getMessage().contains("ValueRequiredException")) {
                            needToResendRequest = useToken;
                        } else {
                            throw e;
                        }
                    }
                    if (needToResendRequest) {
                        // Re-execute the request with a plain client to check for an access-denied error.
                        Call<RESPONSE> bodyCall = call.clone();
                        Request request = bodyCall.request();
                        OkHttpClient client = NetworkUtils.getOkHttpClient(
                            context);
                        okhttp3.Response call1 = client.newCall(request).execute();
                        needToResendRequest =
                            BaseXMLWebServices.checkResponseForAccessDenied(call1.body());

                    }
                    if (needToResendRequest && applicationSettings.getBestToken() != null) {
                        // Captured before renewal so the old value can be located in the request.
                        // Renewal here is forced, since the server rejected the current token.
                        String oldToken = applicationSettings.getBestToken().getToken();
                        errorCode = renewToken(context,
                            applicationSettings,
                            useSecureConnection,
                            true);
                        if (TextUtils.isEmpty(errorCode) && applicationSettings.getBestToken() != null) {
                            String newToken = applicationSettings.getBestToken().getToken();
                            // Only when changeRequestNamedValue reports, through its first value,
                            // a change of the token in the original request is a new call built
                            // from onGet and executed. Otherwise the earlier response, or null,
                            // goes on to the checks below.
                            Boolean isChangedResult =
                                NetworkUtils.changeRequestNamedValue(call.request(),
                                    "token",
                                    oldToken,
                                    newToken).first;
                            if (isChangedResult) {
                                Call<RESPONSE> newQuerry2 = onGet.get(applicationSettings.getUrl());
                                response = newQuerry2.execute();
                            }
                        }
                    }

                    // HTTP 403 maps to server_to_busy before any body check. For example, a 200
                    // with a null body falls to invalid_server_response, as does a null response
                    // left by the retry path.
                    if (response != null && response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                        errorCode =
                            QuatenusBaseApplication.get().getResources()
                                .getString(R.string.server_to_busy);
                    } else if (response != null
                        && response.isSuccessful()
                        && response.body() != null) {
                        result = response.body();
                    } else {
                        errorCode = QuatenusBaseApplication.get().getResources()
                            .getString(R.string.invalid_server_response);
                    }
                } catch (UnknownHostException e) {
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorCode = QuatenusBaseApplication.get().getResources()
                        .getString(R.string.exception_unknown_host);
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException is reported as an invalid token.
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorCode = QuatenusBaseApplication.get().getResources()
                        .getString(R.string.invalid_quatenus_token);
                } catch (SocketTimeoutException e) {
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorCode = QuatenusBaseApplication.get().getResources()
                        .getString(R.string.networkerror_timeout);
                } catch (SocketException e) {
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorCode = QuatenusBaseApplication.get().getResources()
                        .getString(R.string.networkerror_generic);
                } catch (IOException e) {
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorCode = QuatenusBaseApplication.get().getResources()
                        .getString(R.string.networkerror_generic);
                } catch (IllegalStateException e) {
                    LogUtils.log(Log.WARN, call.request().method(), e.toString());
                    errorCode = QuatenusBaseApplication.get().getResources()
                        .getString(R.string.networkerror_unknown);
                } catch (Exception e) {
                    // A ValueRequiredException raised outside the first execute, such as by the
                    // repeated call, becomes invalid_server_response. Anything else is rethrown to
                    // the caller without notifying the listener.
                    if (e.getMessage() != null && e.getMessage().contains("ValueRequiredException")) {
                        errorCode = QuatenusBaseApplication.get().getResources()
                            .getString(R.string.invalid_server_response);
                    } else {
                        throw e;
                    }
                }
            }
            // The listener hears only about errors, after all handling, and exec still returns
            // null in that case.
            if (wsListener != null) {
                if (!TextUtils.isEmpty(errorCode)) {
                    wsListener.onError(errorCode);
                }
            }
            return result;
        }
    }
}
