package com.dornevan.web;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64InputStream;
import android.util.Log;

import com.dornevan.R;
import com.dornevan.dal.QuatenusGenericError;
import com.dornevan.dal.QuatenusGenericSoapError;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.Constants;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.GetGenericErrorXmlHandler;
import com.dornevan.xml.GetGenericSoapErrorXmlHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class QuatenusWSUtils {

    /**
     * These are compile-time constants, so the guarded Log calls are never made unless a flag is
     * changed here. The message strings passed in are still built at each call.
     */
    private static final boolean DBG = false;
    private static final boolean DBGI = false;
    private static final boolean DBGW = false;
    protected static final String LOG_TAG = QuatenusWSUtils.class.getName();

    public QuatenusWSUtils() {

    }

    /**
     * Logs a string à priori informative
     *
     * @param msg The string to log
     */
    private static void logi(String msg) {
        if (DBGI) {
            Log.i(LOG_TAG, msg);
        }
    }

    /**
     * Logs a string à priori a Warning
     *
     * @param msg The string to log
     */
    private static void logw(String msg) {
        if (DBGW) {
            Log.w(LOG_TAG, msg);
        }
    }

    /**
     * Logs a string à priori a Log
     *
     * @param msg The string to log
     */
    private static void log(String msg) {
        if (DBG) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * Logs a exception a Log
     *
     * @param e The exception to log
     */
    protected static void log(Exception e) {
        // This goes through the DBG-gated log, so exceptions are printed only when DBG is true.
        log(e.toString());
    }

    /**
     * Logs a Throwable a Log
     *
     * @param t The Throwable to log
     */
    protected static void log(Throwable t) {
        log(t.toString());
    }

    //Returns the service body in clear text.
    public static String readAndUncompressURL(URL url)
            throws IOException {
        // The service wraps a Base64 text of gzip data in a single XML-like element. Lines are
        // joined without separators so that Base64 split across lines still decodes.
        BufferedReader reader;
        StringBuilder response = new StringBuilder();
        String line;
        reader = new BufferedReader(new InputStreamReader(url.openStream()));
        while ((line = reader.readLine()) != null)
            response.append(line);
        reader.close();

        //Quitamos hasta el ">"
        while (response.charAt(0) != '>')
            response.deleteCharAt(0);
        response.deleteCharAt(0);

        //Quitamos lo último desde "<"
        while (response.charAt(response.length() - 1) != '<')
            response.deleteCharAt(response.length() - 1);
        response.deleteCharAt(response.length() - 1);


        //base 64 + gzip to UTF-8
        byte[] base64byteArray = response.toString().getBytes();
        // The builder is cleared and reused for the decoded text, so the encoded form is no longer
        // held in it.
        response.setLength(0);
        // The stream order is bytes, then Base64 decoding (flag 0 is Base64.DEFAULT), then gunzip,
        // then UTF-8 read as one text, so a character split between two reads stays whole.
        // Input that is not valid gzip makes GZIPInputStream throw IOException to the caller.
        InputStreamReader sIn = new InputStreamReader(new GZIPInputStream(new Base64InputStream(new ByteArrayInputStream(base64byteArray), 0)), "UTF-8");
        char[] base64Buffer = new char[512];
        int read;
        while ((read = sIn.read(base64Buffer)) > 0) {
            response.append(base64Buffer, 0, read);
        }
        sIn.close();

        return response.toString();
    }

    /**
     * Función utilizada para la ejecución de webservices.
     *
     * @param c               El contexto actual para tomar acciones con Context si se necesita. No puede ser null.
     * @param url             La url utilizada para hacer la conexión. Dicha url se modificará agregando el token si fuera
     *                        necesario. No puede ser null ni vacía.
     * @param applicationPreferences   El objeto de preferencias del usuario para realizar acciones con el mismo, tales como
     *                        actualizar el token. No puede ser null.
     * @param onWebServiceResult      El objeto que recibirá los eventos generados para notificar a la UI. Puede ser null.
     * @return El cuerpo de la respuesta o una cadena vacía en caso de error.
     */
    public synchronized String executeQuatenusWebService(Context c, String url, ApplicationPreferences applicationPreferences,
                                                         onWebServiceResult onWebServiceResult) {
        // The defaults are a non-secure connection, token required, and abort when no token is
        // available.
        return executeQuatenusWebServiceOkHttp(c, url, applicationPreferences, false, onWebServiceResult, true, true);
    }

    /**
     * All execute methods are synchronized on this instance, so calls through one QuatenusWSUtils
     * object run one at a time, including the blocking network waits.
     */
    public synchronized String executeQuatenusWebService(Context c, String url,
                                                         ApplicationPreferences applicationPreferences,
                                                         onWebServiceResult onWebServiceResult,
                                                         boolean useTokenOnRetry) {
        return executeQuatenusWebServiceOkHttp(c, url, applicationPreferences, false, onWebServiceResult, true, useTokenOnRetry);
    }

    public synchronized String executeQuatenusWebService(Context c, String url,
                                                         ApplicationPreferences applicationPreferences,
                                                         onWebServiceResult onWebServiceResult,
                                                         boolean useToken,
                                                         boolean useTokenOnRetry) {
        return executeQuatenusWebServiceOkHttp(c, url, applicationPreferences, false, onWebServiceResult, useToken, useTokenOnRetry);
    }

    /**
     * Función utilizada para la ejecución de un webservice seguro.
     * El resto de los parámetros son ídem a executeQuatenusWebService
     *
     * @param c
     * @param url
     * @param applicationPreferences
     * @param onWebServiceResult
     * @return
     */
    public synchronized String executeSecureQuatenusWebService(Context c, String url, ApplicationPreferences applicationPreferences, onWebServiceResult onWebServiceResult) {
        // This is the same as the plain call except that a missing token is fetched with
        // readSecure instead of read.
        return executeQuatenusWebServiceOkHttp(c, url, applicationPreferences, true, onWebServiceResult, true, true);
    }

    public synchronized String executeSecureQuatenusWebService(Context c, String url, ApplicationPreferences applicationPreferences, onWebServiceResult onWebServiceResult, boolean useTokenOnRetry) {
        return executeQuatenusWebServiceOkHttp(c, url, applicationPreferences, true, onWebServiceResult, true, useTokenOnRetry);
    }

    /**
     * Preferences come from the shared ApplicationPreferences instance for this context.
     */
    public synchronized String executeSecureQuatenusWebService(Context c, String url, onWebServiceResult onWebServiceResult) {
        return executeSecureQuatenusWebService(c, url, ApplicationPreferences.getInstance(c), onWebServiceResult);
    }

    public synchronized String executeSecureQuatenusWebService(Context c, String url, onWebServiceResult onWebServiceResult,
                                                               boolean useTokenOnRetry) {
        return executeSecureQuatenusWebService(c, url, ApplicationPreferences.getInstance(c), onWebServiceResult, useTokenOnRetry);
    }

    public synchronized String executeQuatenusWebService(Context c,
                                                         String url,
                                                         onWebServiceResult onWebServiceResult) {
        return executeQuatenusWebService(c,
                url,
                ApplicationPreferences.getInstance(c),
                onWebServiceResult);
    }

    public synchronized String executeQuatenusWebService(Context c,
                                                         String url,
                                                         onWebServiceResult onWebServiceResult,
                                                         boolean useTokenOnRetry) {
        return executeQuatenusWebService(c,
                url,
                ApplicationPreferences.getInstance(c),
                onWebServiceResult,
                useTokenOnRetry);
    }

    public synchronized String executeQuatenusWebService(Context c,
                                                         String url,
                                                         onWebServiceResult onWebServiceResult,
                                                         boolean useToken, boolean useTokenOnRetry) {
        return executeQuatenusWebService(c,
                url,
                ApplicationPreferences.getInstance(c),
                onWebServiceResult,
                useToken, useTokenOnRetry);
    }

    /**
     * Interface para notificación de eventos durante la ejecución de un webservice
     */
    public interface onWebServiceResult {
        /**
         * Notifica sobre la finalizacion de una conexión segura
         */
        void secureConnectFinished();

        /**
         * Notifica sobre el comienzo de una conexión segura
         */
        void secureConnectStarted();

        /**
         * Notifica sobre los diferentes eventos ocurridos durante la comunicación y sobre la interpretación
         * de los resultados.
         *
         * @param infoStr La descripción de la causa del aviso.
         */
        void onInformationReport(String infoStr);

        /**
         * Notifica sobre las causas en caso de error o aviso.
         *
         * @param infoStr La causa del error o el aviso.
         */
        void onError(String infoStr);


        /**
         * Notifica sobre la finalización de la operación.
         *
         * @param status
         * @param msg
         */
        public void onFinish(boolean status, String msg);

        /**
         * Notifica sobre problemas con la conexion, token invalido, etc
         *
         * @param issue Mensaje a informar al usuario.
         */
        void informSecurityIssue(String issue);

        /**
         * Indica si se posee algún mensaje para informar al usuario como producto de alguno de los eventos anteriores
         *
         * @return True en caso de existir mensaje para el usuario, false en caso contrario.
         */
        boolean hasIssueToInform();

        /**
         * @return La descripción del mensaje para el usuario en caso de existir el mismo o null.
         */
        String getIssueToInform();

        /**
         * Limpia los mensajes para el usuario
         */
        void clearListener();


    }


    /**
     * Clase que implementa la interface onWebServiceResult
     */
    public static class OnWebServiceResultEmpty implements onWebServiceResult {

        /**
         * The callbacks here never change these fields. Only subclasses, which can reach them
         * because they are protected, or clearListener change them, so hasIssueToInform stays
         * false by default.
         */
        protected String mError = null;
        protected boolean mSuccess = true;

        /**
         * @return El mensaje de error.
         */
        public String getError() {
            return mError;
        }

        /**
         * @return El valor indicativo de operación exitosa.
         */
        public boolean isSuccess() {
            return mSuccess;
        }


        @Override
        public void informSecurityIssue(String msg) {
            // Security issues go through onError, so a subclass that overrides onError receives
            // both kinds of report.
            onError(msg);
        }

        @Override
        public boolean hasIssueToInform() {
            return !isSuccess();
        }

        @Override
        public String getIssueToInform() {
            return getError();
        }

        @Override
        public void clearListener() {
            mError = null;
            mSuccess = true;
        }

        @Override
        public void secureConnectStarted() {
            //Overwrite if need
        }

        @Override
        public void secureConnectFinished() {
            //Overwrite if need
        }

        @Override
        public void onInformationReport(String infoStr) {
            //Overwrite if need
        }

        @Override
        public void onError(String infoStr) {
            //Overwrite if need
        }

        @Override
        public void onFinish(boolean status, String msg) {
            //Overwrite if need
        }


    }

    /**
     * Clase que implementa la interface on WebServiceResult
     */
    public static class OnWebServiceResultError implements onWebServiceResult {
        private String mError = null;
        private boolean mSuccess = true;

        /**
         * @return El mensaje de error que puede ser null en caso de que no hubiera ninguno.
         */
        public String getError() {
            return mError;
        }

        /**
         * @return El valor indicativo de operación exitosa.
         */
        public boolean isSuccess() {
            return mSuccess;
        }


        @Override
        public void secureConnectStarted() {

        }

        @Override
        public void secureConnectFinished() {

        }

        @Override
        public void onInformationReport(String msg) {

        }

        @Override
        public void onError(String msg) {
            // The last error wins. Earlier messages are overwritten, not accumulated.
            mError = msg;
            mSuccess = false;
        }

        @Override
        public void onFinish(boolean status, String msg) {
            // onError first records msg and marks failure, then status overrides success. After
            // onFinish(true, msg) the message is kept, but hasIssueToInform() returns false.
            onError(msg);
            mSuccess = status;
        }

        @Override
        public void informSecurityIssue(String msg) {
            onError(msg);
        }

        @Override
        public boolean hasIssueToInform() {
            return !isSuccess();
        }

        @Override
        public String getIssueToInform() {
            return getError();
        }

        @Override
        public void clearListener() {
            mError = null;
            mSuccess = true;
        }

        @Override
        public String toString() {
            return "OnWebServiceResultError{" +
                    "mError='" + mError + '\'' +
                    ", mSuccess=" + mSuccess +
                    '}';
        }
    }




    /**
     * @param url
     * @param applicationPreferences
     * @return
     */
    private String generateOkHttpURL(String url, ApplicationPreferences applicationPreferences, boolean useToken) {
        // getBestToken() is dereferenced without a null check. Callers pass useToken=true only
        // after the token presence check in executeQuatenusWebServiceOkHttp.
        String result = url;


        if (useToken) {
            String token = applicationPreferences.getBestToken().getToken();
            result = addTokenToUrl(url, token);
        }
        return result;
    }

    /**
     * This returns null when the stream is null or reading fails. readStream already closes the
     * stream, so the close here is a second close.
     */
    private String getBodyFromResponse(InputStream responseBody) {
        String result = null;

        if (responseBody != null) {
            try {
                result = readStream(responseBody);
                responseBody.close();
            } catch (IOException e) {
                LogUtils.d(this.getClass().toString(), e.toString());

            }
        }
        return result;
    }


    /**
     * Every line, including the last, gets a trailing "\n". For example, "a\r\nb" becomes
     * "a\nb\n". Read errors are logged, and the text read so far is returned.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        try {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtils.d(LOG_TAG, e.toString());
            }
        }
        return sb.toString();
    }


    /**
     * Agrega el token pasado al url suministrado
     *
     * @param url   El url en string al cual se le agregara el token
     * @param token El token que se usara
     * @return Un string con el nuevo url.
     */
    public static String addTokenToUrl(String url, String token) {
        String result;
        // The token is appended as-is, with no URL encoding. A URL ending in '?' gets "token=",
        // anything else gets "&token=". For example, "a/b?" becomes "a/b?token=T", and "a/b?x=1"
        // becomes "a/b?x=1&token=T". A URL without any query therefore also gets "&token=".
        if (url.trim().substring(url.length() - 1).equals("?")) {
            result = url.trim() + String.format(Locale.US, "token=%s", token);

        } else {
            result = url.trim() + String.format(Locale.US, "&token=%s", token);
        }
        return result;
    }


    /**
     * Procesa un string en formato XML usando el handler especificado.
     *
     * @param data                          El xml en formato cadena.
     * @param defaultHandler      El handler adecuado para manejar el xml.
     * @throws ParserConfigurationException Si existiera algún error en la configuración.
     * @throws SAXException                 Si existiera algún error al parsear.
     * @throws IOException                  Si existiera algún otro error de conexión o de entrada/salida.
     */
    public static void parseXML(String data,
                                DefaultHandler defaultHandler)
            throws ParserConfigurationException, SAXException, IOException {
        // if the data is:
        // 1. Null
        // 2. An empty string
        // then do not parse it.
        if (data == null || data.equals("")) {
            return;
        }

        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        // The same handler receives content, error and DTD callbacks, so parse warnings and errors
        // reach it rather than the default error handling.
        xr.setContentHandler(defaultHandler);
        xr.setErrorHandler(defaultHandler);
        xr.setDTDHandler(defaultHandler);
        // External entities are never loaded
        xr.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });


        InputSource inputSource = new InputSource();

        inputSource.setCharacterStream(new StringReader(data));
        xr.parse(inputSource);

    }


    /**
     * This returns null when the body is absent or reading fails, and the exception is discarded.
     * Callers must handle null as well as "".
     */
    public static String getResponseString(Response response) {
        String result = null;
        try {
            if (response.body() != null) {
                result = response.body().string();
                response.body().close();
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * The whole body is read into memory until end of stream, which read() signals with -1. The
     * result is null on any exception, and any partial data is dropped.
     */
    public static byte[] getResponseAsByteArray(Response response) {
        byte[] result = null;
        try {
            if (response.body() != null) {
                InputStream is = response.body().byteStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayOutputStream buf = new ByteArrayOutputStream();

                int  buffer_size = 1024;

                byte[] byte_arr = new byte[buffer_size];
                while (true) {
                    int nread = bis.read(byte_arr);
                    if (nread == -1) {
                        break;
                    }
                    buf.write(byte_arr, 0, nread);
                }
                result = buf.toByteArray();
            }
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * The stream comes straight from the response body. The caller owns it and must close it to
     * release the connection.
     */
    public static InputStream getResponseAsInputStream(Response response) {
        InputStream result = null;
        try {
            if (response.body() != null) {
                result = response.body().byteStream();
            }
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Renueva el token para dos casos particulares como son la renovación automática en caso de fallo del proceso
     * o la renovación del token por parte del usuario en la UI
     *
     * @param c
     * @param applicationPreferences
     * @return
     */
    public static boolean renewToken(Context c, ApplicationPreferences applicationPreferences) {

        // A fresh token holding only the user id is stored in preferences before the read, so the
        // previous token is replaced even if renewal fails. The method returns true only when the
        // reader leaves error code "ok".
        QuatenusToken token = new QuatenusToken();
        token.setUserId(applicationPreferences.getUserId());
        applicationPreferences.setUserToken(c, token);
        new QuatenusTokenReader().read(c, applicationPreferences, token, true);
        return token.getErrorCode().equals("ok");
    }


    // ------------------------- Web Service Calls ---------------------------------

    /**
     * Función para el llamado de los servicios web.
     *
     * @param c                        El contexto actual. Útil para interacción con la UI.
     * @param url                      El url completo para llamar al webservice más los parámetros adicionales
     *                                 que fueran ncesarios. No puede ser null.
     * @param applicationPreferences   El objeto con las preferenciaes del usuario. No puede ser null.
     * @param secureConnection         Valor indicativo si se conectará utilizando el modo seguro o no.
     * @param onWebServiceResult       El objeto receptor de eventos para notificar a la UI. Puede ser null.
     * @param useToken                 Valor indicativo de si se utiliza el token en la conexión.
     * @param useTokenOnRetry          Valor indicativo de si el token se agrega al url y si se aborta cuando no hay token.
     * @return El resultado una vez finalizada la función.
     */
    public synchronized String executeQuatenusWebServiceOkHttp(Context c, String url,
                                                               ApplicationPreferences applicationPreferences,
                                                               boolean secureConnection, onWebServiceResult onWebServiceResult,
                                                               boolean useToken, boolean useTokenOnRetry) {
        // This method returns "" on early exit or on any caught exception. Otherwise it returns
        // the body of the last request made.
        String result = "";
        long tick0 = System.currentTimeMillis();
        long duration1 = 0;
        long duration2 = 0;
        logi("executeQuatenusWebServiceAndroidHttp:start#" + url);
        OkHttpClient client = NetworkUtils.getOKHttpClient(c, applicationPreferences.getUrl());

        if (useToken) {
            // When the best token is missing, null or empty, one is fetched first, through the
            // secure reader when secureConnection is set. The false argument is passed to
            // read/readSecure on this first attempt, while the re-reads after an access-denied
            // error pass true.
            if ((applicationPreferences.getBestToken() == null) || (applicationPreferences.getBestToken().getToken() == null) ||
                    (applicationPreferences.getBestToken().getToken().equals(""))) {
                log("executeQuatenusWebService: reading token");
                if (secureConnection) {
                    QuatenusTokenReader reader = new QuatenusTokenReader();
                    reader.readSecure(c, applicationPreferences, false);
                } else {
                    new QuatenusTokenReader().read(c, applicationPreferences, false);
                }
                log("executeQuatenusWebService: token readed");
            }
            // The token is checked again after the read. The token's own error message, if it has
            // one, is the text passed to the listener.
            if ((applicationPreferences.getBestToken() == null) || (applicationPreferences.getBestToken().getToken() == null) ||
                    (applicationPreferences.getBestToken().getToken().equals(""))) {
                //There was error
                if (applicationPreferences.getBestToken() != null &&
                        applicationPreferences.getBestToken().getErrorMessage() != null &&
                        !applicationPreferences.getBestToken().getErrorMessage().equals("")) {
                    if (onWebServiceResult != null) {
                        onWebServiceResult.informSecurityIssue(applicationPreferences.getBestToken().getErrorMessage());
                    }
                }
                // With useTokenOnRetry the call stops here and returns "" when no token could be
                // obtained. Without it, the request still goes out, and generateOkHttpURL is then
                // told not to append a token.
                if (useTokenOnRetry) {
                    return result;
                }

            }
        }

        try {
            // Get the full URI including the token if required
            String requestUrl = url;
            String responseBody;

            Request request;
            Response response;
            Call call;
            log("executeQuatenusWebService: Start Executing service:" + url);

            // The token is appended only when both flags are set. By this point such a call has a
            // non-empty token, because the check above returns early otherwise.
            requestUrl = generateOkHttpURL(url, applicationPreferences, useToken && useTokenOnRetry);

            // Allow network operations on the current thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            long tick1 = System.currentTimeMillis();
            // Execute service
            request = new Request.Builder().url(requestUrl).build();
            call = client.newCall(request);
            response = call.execute();
            QuatenusUrlChecker.check(c, response);
            long tick2 = System.currentTimeMillis();
            duration1 = (tick2 - tick1);


            // string() reads the whole body and closes it, so the body cannot be read a second
            // time from this response.
            responseBody = response.body().string();

            long tick3 = System.currentTimeMillis();
            duration2 = (tick3 - tick2);


            // A listener is required for the early return. With a null listener a 403 falls
            // through, and its body is treated like any other response.
            if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                if (onWebServiceResult != null) {
                    onWebServiceResult.informSecurityIssue(c.getResources().getString(R.string.server_to_busy));
                    return "";
                }
            }

            // As with 403, the early "" return happens only when a listener is present. Without
            // one, a non-2xx body goes on to be parsed and returned.
            if (!response.isSuccessful()) {
                if (onWebServiceResult != null) {
                    onWebServiceResult.informSecurityIssue(c.getResources().getString(R.string.invalid_server_response));
                    return "";
                }
            }

            log("executeQuatenusWebService: Finish Executing service:" + url);

            // if the data is:
            // 1. Null
            // 2. An empty string
            // 3. length is less than or equals to 12
            // then do not parse it.
            if (responseBody == null || responseBody.length() <= 12) {
                if (onWebServiceResult != null) {
                    onWebServiceResult.informSecurityIssue(c.getResources().getString(R.string.invalid_server_response));
                }
            } else {
                // If data doesn't contain <error> do nothing
                if (responseBody.substring(0, 13).toLowerCase(Locale.US).equals("<error><code>")) {

                    ArrayList<QuatenusGenericError> errors = new ArrayList<QuatenusGenericError>();

                    errors.clear();


                    QuatenusEncryptedResult infoEncryptedResult = new QuatenusEncryptedResult();

                    GetGenericErrorXmlHandler ggexh = new GetGenericErrorXmlHandler(errors, infoEncryptedResult);

                    parseXML(responseBody, ggexh);

                    // If any errors are returned then the service is called again
                    if (errors.size() > 0) {
                        if (errors.get(0).getMessage().equals("Access is denied.")) {
                            log("executeQuatenusWebService: reading token");
                            if (useToken) {
                                if (secureConnection) {
                                    QuatenusTokenReader reader = new QuatenusTokenReader();
                                    reader.readSecure(c, applicationPreferences, true);
                                } else {
                                    new QuatenusTokenReader().read(c, applicationPreferences, true);
                                }
                                log("executeQuatenusWebService: token readed");
                            }
                            if (useToken && ((applicationPreferences.getBestToken() == null) ||
                                    (applicationPreferences.getBestToken().getToken() == null) ||
                                    (applicationPreferences.getBestToken().getToken().equals("")))) {
                                log("executeQuatenusWebService: token readed 2");

                                if (applicationPreferences.getBestToken() != null &&
                                        applicationPreferences.getBestToken().getErrorMessage() != null &&
                                        !applicationPreferences.getBestToken().getErrorMessage().equals("")) {
                                    if (onWebServiceResult != null) {
                                        onWebServiceResult.informSecurityIssue(applicationPreferences.getBestToken().getErrorMessage());
                                    }
                                }
                                log("executeQuatenusWebService: token readed 3");
                                return "";
                            }
                            log("executeQuatenusWebService: token readed");
                        }

                        // The token is re-read from preferences, so a token renewed above goes
                        // into the repeated request. When useTokenOnRetry is false, no token is
                        // appended on either call.
                        requestUrl = generateOkHttpURL(url, applicationPreferences, useToken && useTokenOnRetry);
                        // Execute service
                        log("executeQuatenusWebService: Start Executing service:" + url);

                        request = new Request.Builder().url(requestUrl).build();
                        call = client.newCall(request);
                        response = call.execute();

                        // These durations are measured from tick1, so duration1 covers both
                        // requests. duration2 is the remaining time, so that duration1 + duration2
                        // equals the total time since tick1.
                        duration1 = System.currentTimeMillis() - tick1;

                        responseBody = getBodyFromResponse(response.body().byteStream());

                        duration2 = System.currentTimeMillis() - tick1 - duration1;


                        if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                            if (onWebServiceResult != null) {
                                onWebServiceResult.informSecurityIssue(c.getResources().getString(R.string.server_to_busy));
                                return "";
                            }
                        }


                        log("executeQuatenusWebService: Finish Executing service:" + url);
                    }
                }
            }
            result = responseBody;
        } catch (UnknownHostException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.exception_unknown_host));
            }
        } catch (IllegalArgumentException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.invalid_quatenus_token));
            }
        } catch (SocketTimeoutException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_timeout));
            }
        } catch (SocketException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IOException e) {
            logw(e.toString());
            log("executeQuatenusWebService: IOException");
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IllegalStateException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_unknown));
            }
        } catch (SAXException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        } catch (ParserConfigurationException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        long tick3 = System.currentTimeMillis();


        logi("executeQuatenusWebServiceOkHttp:status(" + url);
        logi("executeQuatenusWebServiceOkHttp:status(" + StringUtils.repeat("#", 80));
        logi("executeQuatenusWebServiceOkHttp:statusTimes(" + (tick3 - tick0) +
                ":" + duration1 +
                ":" + duration2 + ")");
        logi("executeQuatenusWebServiceOkHttp:status(" + result.length());
        logi("executeQuatenusWebServiceOkHttp:status(" + StringUtils.repeat("#", 80));
        logi("executeQuatenusWebServiceOkHttp:finish(" + url);
        return result;
    }


    public synchronized String executeSoapRequest(Context c, ApplicationPreferences applicationPreferences,
                                                  String url, String soapAction, QuatenusSoapHelper envelope, boolean secureConnection,
                                                  onWebServiceResult onWebServiceResult) {
        return executeSoapRequest(c, applicationPreferences, url, soapAction, envelope, secureConnection,
                onWebServiceResult, true, true);
    }

    public synchronized String executeSoapRequest(Context c, ApplicationPreferences applicationPreferences,
                                                  String url, String soapAction, QuatenusSoapHelper envelope, boolean secureConnection,
                                                  onWebServiceResult onWebServiceResult, boolean useTokenOnRetry) {
        return executeSoapRequest(c, applicationPreferences, url, soapAction, envelope, secureConnection,
                onWebServiceResult, true, useTokenOnRetry);
    }

    public synchronized String executeSoapRequest(Context c, ApplicationPreferences applicationPreferences,
                                                  String url, String soapAction, QuatenusSoapHelper envelope, boolean secureConnection,
                                                  onWebServiceResult onWebServiceResult, boolean useToken, boolean useTokenOnRetry) {
        String result = "";
        OkHttpClient client = NetworkUtils.getOKHttpClient(c, applicationPreferences.getUrl());
        String responseBody = "";


        if (useToken) {
            if ((applicationPreferences.getBestToken() == null) || (applicationPreferences.getBestToken().getToken() == null) ||
                    (applicationPreferences.getBestToken().getToken().equals(""))) {
                log("executeQuatenusWebService: reading token");
                if (secureConnection) {
                    QuatenusTokenReader reader = new QuatenusTokenReader();
                    reader.readSecure(c, applicationPreferences, false);
                } else {
                    new QuatenusTokenReader().read(c, applicationPreferences, false);
                }
                log("executeQuatenusWebService: token readed");
            }
            if ((applicationPreferences.getBestToken() == null) || (applicationPreferences.getBestToken().getToken() == null) ||
                    (applicationPreferences.getBestToken().getToken().equals(""))) {
                //There was error
                if (applicationPreferences.getBestToken() != null &&
                        applicationPreferences.getBestToken().getErrorMessage() != null &&
                        !applicationPreferences.getBestToken().getErrorMessage().equals("")) {
                    if (onWebServiceResult != null) {
                        onWebServiceResult.informSecurityIssue(applicationPreferences.getBestToken().getErrorMessage());
                    }
                }
                if (useTokenOnRetry) {
                    // responseBody is still "" at this point, so a missing token returns "" just
                    // as in the URL-based call.
                    return responseBody;
                }

            }
        }

        try {

            MultipartBody.Builder buider = new MultipartBody.Builder();
            buider.setType(MultipartBody.FORM);

            RequestBody body = RequestBody.create(Constants.MEDIATYPEXML, envelope.getSoapEnvelope());

            Response response = client.newCall(new Request.Builder().header("SOAPAction", soapAction).url(url).post(body).build()).execute();
            QuatenusUrlChecker.check(c, response);
            responseBody = getResponseString(response);

            // As in the URL-based call, the early return on 403 needs a listener. Here the 403
            // body itself is returned, not "".
            if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                if (onWebServiceResult != null) {
                    onWebServiceResult.informSecurityIssue(c.getResources().getString(R.string.server_to_busy));
                    return responseBody;
                }
            }

            // if the data is:
            // 1. Null
            // 2. An empty string
            // 3. length is less than or equals to 12
            // then do not parse it.
            if (responseBody == null || responseBody.length() <= 12) {
                if (onWebServiceResult != null) {
                    onWebServiceResult.informSecurityIssue(c.getResources().getString(R.string.invalid_server_response));
                }

            } else {
                // If data doesn't contain a fault do nothing
                if (responseBody.contains("faultcode")) {

                    ArrayList<QuatenusGenericSoapError> errors = new ArrayList<QuatenusGenericSoapError>();

                    errors.clear();

                    GetGenericSoapErrorXmlHandler ggexh = new GetGenericSoapErrorXmlHandler(
                            errors,
                            new QuatenusEncryptedResult()
                    );

                    parseXML(responseBody, ggexh);

                    // If any errors are returned then the request is sent again
                    if (errors.size() > 0) {
                        if (useToken) {
                            if (errors.get(0).getFaultString().equals("Access is denied.")) {
                                new QuatenusTokenReader().read(c, applicationPreferences, true);
                            }
                        }
                        MultipartBody.Builder buider1 = new MultipartBody.Builder();
                        buider1.setType(MultipartBody.FORM);

                        // getSoapEnvelope() is called again for the resend rather than reusing the
                        // first request body.
                        RequestBody body1 = RequestBody.create(Constants.MEDIATYPEXML, envelope.getSoapEnvelope());

                        Response response1 = client.newCall(new Request.Builder().header("SOAPAction", soapAction).url(url).post(body1).build()).execute();
                        responseBody = getResponseString(response1);
                        if (response1.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                            if (onWebServiceResult != null) {
                                onWebServiceResult.informSecurityIssue(c.getResources().getString(R.string.server_to_busy));
                                return responseBody;
                            }
                        }
                    }
                }
                // This check runs on the body as it stands after the fault retry above. A single
                // call can therefore send the envelope up to three times. Only the ">Invalid
                // UserName/Password/Token<" text causes a forced token re-read before this resend.
                if (responseBody.contains(">Failure<")) {
                    if (responseBody.contains(">Invalid UserName/Password/Token<")) {
                        new QuatenusTokenReader().read(c, applicationPreferences, true);
                    }
                    MultipartBody.Builder buider1 = new MultipartBody.Builder();
                    buider1.setType(MultipartBody.FORM);

                    RequestBody body1 = RequestBody.create(Constants.MEDIATYPEXML, envelope.getSoapEnvelope());

                    Response response1 = client.newCall(new Request.Builder().header("SOAPAction", soapAction).url(url).post(body1).build()).execute();
                    responseBody = getResponseString(response1);
                    if (response1.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                        if (onWebServiceResult != null) {
                            onWebServiceResult.informSecurityIssue(c.getResources().getString(R.string.server_to_busy));
                            return responseBody;
                        }
                    }

                }

            }
        }
        catch (UnknownHostException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.exception_unknown_host));
            }
        } catch (IllegalArgumentException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.invalid_quatenus_token));
            }
        } catch (SocketTimeoutException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_timeout));
            }
        } catch (SocketException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IOException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IllegalStateException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_unknown));
            }
        } catch (SAXException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        } catch (ParserConfigurationException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        } finally {
            // Because this runs in finally, the return value is whatever body was last read, even
            // when a later step threw. That may be the first response's body, or "" if nothing was
            // read.
            result = responseBody;
        }
        return result;
    }

    /**
     * This variant never reads or checks a token, does not look for faults, and never resends. It
     * returns the first body read, null when the body could not be read, or "" after a caught
     * exception.
     */
    public synchronized String executeSoapRequestWithoutToken(Context c, ApplicationPreferences applicationPreferences,
                                                  String url, String soapAction, QuatenusSoapHelper envelope, boolean secureConnection,
                                                  onWebServiceResult onWebServiceResult) {
        String result = "";
        OkHttpClient client = NetworkUtils.getOKHttpClient(c, applicationPreferences.getUrl());
        String responseBody = "";

        try {

            MultipartBody.Builder buider = new MultipartBody.Builder();
            buider.setType(MultipartBody.FORM);

            RequestBody body = RequestBody.create(Constants.MEDIATYPEXML, envelope.getSoapEnvelope());

            Response response = client.newCall(new Request.Builder().header("SOAPAction", soapAction).url(url).post(body).build()).execute();
            QuatenusUrlChecker.check(c, response);
            responseBody = getResponseString(response);

            if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                if (onWebServiceResult != null) {
                    onWebServiceResult.informSecurityIssue(c.getResources().getString(R.string.server_to_busy));
                    return responseBody;
                }
            }

        } catch (UnknownHostException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.exception_unknown_host));
            }
        } catch (IllegalArgumentException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.invalid_quatenus_token));
            }
        } catch (SocketTimeoutException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_timeout));
            }
        } catch (SocketException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IOException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_generic));
            }
        } catch (IllegalStateException e) {
            logw(e.toString());
            if (onWebServiceResult != null) {
                onWebServiceResult.onError(c.getResources().getString(R.string.networkerror_unknown));
            }
        } finally {
            result = responseBody;
        }
        return result;
    }


    /**
     * Unlike the public variants, this one catches nothing: network and parsing exceptions go to
     * the caller. It does no 403 handling and no token handling.
     */
    @Deprecated
    private synchronized String executeSoapRequest(Context c, ApplicationPreferences applicationPreferences,
                                                   String url, String soapAction, String envelop) throws IOException, SAXException, ParserConfigurationException {
        String result = "";
        OkHttpClient client = NetworkUtils.getOKHttpClient(c, applicationPreferences.getUrl());

        MultipartBody.Builder buider = new MultipartBody.Builder();
        buider.setType(MultipartBody.FORM);

        RequestBody body = RequestBody.create(Constants.MEDIATYPEXML, envelop);

        Response response = client.newCall(new Request.Builder().header("SOAPAction", soapAction).url(url).post(body).build()).execute();

        result = getResponseString(response);
        return result;
    }

}
