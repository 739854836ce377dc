package com.dornevan.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;

import com.google.gson.JsonObject;
import com.dornevan.R;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusUserConnection;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationPreferences implements Serializable {
    public static class Keys {
        static boolean INITIALIZED;
        public static final String URL = "url";
        public static final String URLCOMMSERVER = "urlcommserver";
        public static final String PORTCOMMSERVER = "portcommserver";
        public static final String USER_NAME = "user_name";
        public static final String USERID = "userid";
        public static final String USER = "user";
        public static final String PASSWORD = "password";
        public static final String PIN = "pin";
        public static final String TIMEZONE = "timezone";
        public static final String COMPANY = "companies";
        public static final String TOKEN = "token";
        public static final String DEBUG = "debug";
        public static final String USERSTATEWIDGETREFRESH = "userstatewidget";
        static final String DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS = "device_roles_last_sync";
        static final String USER_ROLES_LAST_SYNC_EPOCH_UTC_MS = "user_roles_last_sync";

        static final String CURRENT_APP_VERSION_CODE = "com.dornevan.current.versionCode";

        public static final String LAST_VERSION_CODE_SHOWED = "lastversioncodeshowed";

        public static final String LAST_MAP_TYPE_IS_SATELLITE = "LAST_MAP_TYPE_IS_SATELLITE";

        public static final String LOGIN_SUCCESSFULLY = "login.successfully";
        public static final String USER_DISPLAY_NAME = "user_display_name";
        public static final String FCM_SERVER_IDENTIFIER = "FCM_SERVER_IDENTIFIER";

        private static final String JSON_FIELD_IMEI = "imei";
        private static final String JSON_FIELD_DEVICE_BRAND = "deviceBrand";
        private static final String JSON_FIELD_DEVICE_MODEL = "deviceModel";
        private static final String JSON_FIELD_DEVICE_OS_VERSION = "deviceOSVersion";

        private static final String COMPANY_COUNTRY_ISO3166_ALPHA_CODE = "companyCountryIso3166Alpha2Code";

        public static final String EMPLOYEE_NUMBER = "employeeNumber";

        public static class Default {
            static boolean INITIALIZED;

            public static final String URL = "https://services.tracker.example";
            public static final String USER = "";
            public static final String PASSWORD = "";
            /**
             * Parsed with Integer.parseInt to -1 when no user id row exists.
             */
            public static final String USERID = "-1";
            public static final String TIMEZONE = "";
            /**
             * Parsed to 0, which fails the company check in isValid while validateCompany is true.
             */
            public static final String COMPANY = "0";
            public static final String PORTCOMMSERVER = "30500";
            public static final boolean DEBUG = false;
            public static final String PIN = "";
            /**
             * null means never synced. getContentValues writes these as NULL.
             */
            static final Long DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS = null;
            static final Long USER_ROLES_LAST_SYNC_EPOCH_UTC_MS = null;

            public static final long CURRENT_APP_VERSION_CODE = 0L;

            public static final int LAST_VERSION_CODE_SHOWED = -1;

            public static final int LAST_MAP_TYPE_IS_SATELLITE = 0;

            public static final boolean LOGIN_SUCCESSFULLY = false;

            public static final String FCM_SERVER_IDENTIFIER = "";

            /**
             * A null default is written as NULL by save and omitted by getAllJSONObject.
             */
            public static final String EMPLOYEE_NUMBER = null;
            public static final String COMPANY_COUNTRY_ISO3166_ALPHA_CODE = "";
        }

        static {
            Default.INITIALIZED = true;
        }
    }

    /** The Constant JSON_TAG. */
    public static final String JSON_TAG = "com.dornevan.preferences.ApplicationPreferences";

    private String companyCountryIso3166Alpha2Code;

    public interface IPreferencesItem<T extends IPreferencesItem.Interface> {
        ContentValues getContentValues(T value);
        String getKey();
        interface Interface {}
        boolean setDefault(T what);
        boolean setValue(T what, Cursor cursor, int columnIndex);
    }

    /** The instance. */
    private static volatile ApplicationPreferences instance = null;

    static {
        Keys.INITIALIZED = true;
    }

    /**
     * Fixed serialVersionUID, so that serialized instances stay compatible as fields are added.
     */
    private static final long serialVersionUID = -5461157586843775157L;

    /** The url. */
    // the url to the webservice server
    private String url = null;

    /** The url of the communication server. */
    // the url to the communication server
    private String urlCommunicationServer = null;

    /** The user name. */
    // the user of the user account to be used
    private String userName = null;

    private String userDisplayName = null;

    /** The password. */
    // password of the user account to be used
    private String password = null;

    /** The last user name. */
    private String lastUserName = null;

    /** The last password. */
    private String lastPassword = null;

    /** The last url. */
    private String lastUrl = null;

    /** The time zone id. */
    // The timezone id to be used for date formatting. This is a Java Language
    // timezone ID
    private String timeZoneId = null;

    /** The pin. */
    // current application pin
    private String pin = null;

    /** The user id. */
    // id of the user logged on the user account
    private int userId = 0;

    /** The company id. */
    // id of the default company/organization
    private int companyId = 0;

    /** The communication port. */
    private String communicationPort = null;

    /** The app version code. */
    private long mAppVersionCode;

    /** The debug on. */
    private boolean debugOn;

    /** The last version code showed log. */
    private int lastVersionCodeShowedLog;

    /** The last map is satellite. */
    private int lastMapIsSatellite;

    private boolean loginSuccessfully;

    private String fcmServerIdentifier;

    /**
     * The current application PIN, updated whenever the PIN is set.
     */
    private String currentApplicationPin;

    /**
     * Last device roles sync, epoch UTC milliseconds.
     */
    private Long deviceRolesLastSyncEpochUTCMS;

    /**
     * Last user roles sync, epoch UTC milliseconds.
     */
    private Long userRolesLastSyncEpochUTCMS;

    /** The validate company. */
    private boolean validateCompany = true;

    /** The is session registered. */
    private boolean isSessionRegistered = false;

    /** The tag. */
    private final String TAG = ApplicationPreferences.class.getSimpleName();

    /** The has checked for updates. */
    private boolean hasCheckedMarket = false;

    private String employeeNumber = null;

    /**
     * Gets the current application pin.
     *
     * @return the current application pin
     * */
    public String getCurrentApplicationPin() {
        return currentApplicationPin;
    }

    /**
     * Set current application PIN.
     *
     * @param currentApplicationPin
     *            the new current application pin
     */
    public void setCurrentApplicationPin(String currentApplicationPin) {
        this.currentApplicationPin = currentApplicationPin;
    }

    /**
     * Gets the single instance of ApplicationPreferences.
     *
     * @param ctx
     *            the ctx
     * @return single instance of ApplicationPreferences
     */
    public static ApplicationPreferences getInstance(Context ctx) {
        // The first call that has a context creates the instance and loads it from the provider.
        // Later calls return that instance, and their ctx is ignored.
        if (instance == null) {
            synchronized (ApplicationPreferences.class) {
                if (instance == null) {
                    instance = new ApplicationPreferences(ctx);
                }
            }
        }
        return instance;
    }

    // singleton implementation

    public static ApplicationPreferences getInstance() {
        // Returns null until getInstance(Context) has run at least once.
        return instance;
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    public String getUrl() {
        if (url == null) {
            return "";
        }
        if (url.length() < 4) {
            return "http://" + url;
        }
        if (url.substring(0, 4).toLowerCase(Locale.US).equals("http")) {
            return url;
        } else {
            return "http://" + url;
        }
    }

    private Context mContext = null;

    public Context getContext() {
        return mContext;
    }

    /**
     * Instantiates a new application preferences.
     *
     * @param ctx
     *            the ctx
     */
    protected ApplicationPreferences(Context ctx) {
        // Only the application context is kept, since this singleton outlives any single activity.
        mContext = ctx.getApplicationContext();
        load();
    }

    /**
     * Sets the url.
     *
     * @param url
     *            the url
     * @return the application preferences
     */
    public ApplicationPreferences setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Load.
     *
     */
    public ApplicationPreferences load() {
        // temporary collection of the loaded preferences
        Set<String> loadedPreferences = new HashSet<>();
        Cursor c;
        String key;

         final String projection[] = {
         Keys.USER, Keys.USER_DISPLAY_NAME, Keys.LOGIN_SUCCESSFULLY, Keys.PASSWORD, Keys.PIN, Keys.URL, Keys.USERID,
         Keys.TIMEZONE, Keys.COMPANY, Keys.URLCOMMSERVER, Keys.PORTCOMMSERVER, Keys.TOKEN, Keys.DEBUG,
         Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS, Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS,
         Keys.CURRENT_APP_VERSION_CODE, Keys.LAST_VERSION_CODE_SHOWED, Keys.LAST_MAP_TYPE_IS_SATELLITE,
         Keys.FCM_SERVER_IDENTIFIER,
         Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE,
         Keys.EMPLOYEE_NUMBER
         };
         // The provider returns one row per preference, with "key" and "value" columns.
         c = getContext().getContentResolver().query(
         PreferenceConstants.URI.getApplicationPreferencesUri(getContext()), projection, null, null,
                null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    key = c.getString(c.getColumnIndex("key"));

                    int columnIndex = c.getColumnIndex("value");
                    switch (key) {
                        case Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE:
                            setCompanyCountryIso3166Alpha2Code(c.getString(columnIndex));
                            loadedPreferences.add(Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE);
                            break;
                        case Keys.FCM_SERVER_IDENTIFIER:
                            setFcmServerIdentifier(c.getString(columnIndex));
                            loadedPreferences.add(Keys.FCM_SERVER_IDENTIFIER);
                            break;
                        case Keys.URL:
                            setUrl(c.getString(columnIndex));
                            loadedPreferences.add(Keys.URL);
                            break;
                        case Keys.USER_DISPLAY_NAME:
                            // A decode failure is only logged. The key is then left out of
                            // loadedPreferences, so loadDefaults resets the field to its default.
                            try {
                                setUserDisplayName(QuatenusCrypt.getInstance().decode(c.getString(columnIndex)));
                                loadedPreferences.add(Keys.USER_DISPLAY_NAME);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException
                                    | IllegalBlockSizeException | BadPaddingException | IOException e) {
                                LogUtils.d(this.getClass().toString(), e.toString());
                            }
                            break;
                        case Keys.USER:
                            try {
                                setUserName(QuatenusCrypt.getInstance().decode(c.getString(columnIndex)));
                                loadedPreferences.add(Keys.USER);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException
                                    | IllegalBlockSizeException | BadPaddingException | IOException e) {
                                LogUtils.d(this.getClass().toString(), e.toString());
                            }
                            break;
                        case Keys.LOGIN_SUCCESSFULLY:
                            // Any non-zero stored integer reads as true, and 0 reads as false.
                            setLoginSuccessfully(c.getInt(columnIndex) != 0);
                            loadedPreferences.add(Keys.LOGIN_SUCCESSFULLY);
                            break;
                        case Keys.PASSWORD:
                            try {
                                setPassword(QuatenusCrypt.getInstance().decode(c.getString(columnIndex)));
                                loadedPreferences.add(Keys.PASSWORD);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException
                                    | IllegalBlockSizeException | BadPaddingException | IOException e) {
                                LogUtils.d(this.getClass().toString(), e.toString());
                            }
                            break;
                        case Keys.USERID:
                            // The stored value must be a decimal integer string. Anything else
                            // makes Integer.parseInt throw NumberFormatException, which is not
                            // caught here and leaves load.
                            int uid = Integer.parseInt(c.getString(columnIndex));
                            setUserId(uid);
                            loadedPreferences.add(Keys.USERID);
                            break;
                        case Keys.TIMEZONE:
                            setTimeZoneId(c.getString(columnIndex));
                            loadedPreferences.add(Keys.TIMEZONE);
                            break;
                        case Keys.COMPANY:
                            int comp = Integer.parseInt(c.getString(columnIndex));
                            setCompanyId(comp);
                            loadedPreferences.add(Keys.COMPANY);
                            break;
                        case Keys.URLCOMMSERVER:
                            setUrlCommunicationServer(c.getString(columnIndex));
                            loadedPreferences.add(Keys.URLCOMMSERVER);
                            break;
                        case Keys.PORTCOMMSERVER:
                            setCommunicationPort(c.getString(columnIndex));
                            loadedPreferences.add(Keys.PORTCOMMSERVER);
                            break;
                        case Keys.DEBUG:
                            setDebugOn(PreferencesUtils.booleanFromInt(c.getInt(columnIndex)));
                            loadedPreferences.add(Keys.DEBUG);
                            break;
                        case Keys.TOKEN:
                            // Builds the user token from its stored JSON
                            QuatenusToken qt = new QuatenusToken();
                            qt.loadFromJsonString(getContext(), c.getString(columnIndex));
                            userToken = qt;
                            loadedPreferences.add(Keys.TOKEN);
                            break;
                        case Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS:
                            deviceRolesLastSyncEpochUTCMS = c.getLong(columnIndex);
                            loadedPreferences.add(Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS);
                            break;
                        case Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS:
                            userRolesLastSyncEpochUTCMS = c.getLong(columnIndex);
                            loadedPreferences.add(Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS);
                            break;
                        case Keys.CURRENT_APP_VERSION_CODE:
                            mAppVersionCode = c.getLong(columnIndex);
                            loadedPreferences.add(Keys.CURRENT_APP_VERSION_CODE);
                            break;
                        case Keys.LAST_VERSION_CODE_SHOWED:
                            lastVersionCodeShowedLog = c.getInt(columnIndex);
                            loadedPreferences.add(Keys.LAST_VERSION_CODE_SHOWED);
                            break;
                        case Keys.LAST_MAP_TYPE_IS_SATELLITE:
                            setLastMapIsSatellite(c.getInt(columnIndex));
                            loadedPreferences.add(Keys.LAST_MAP_TYPE_IS_SATELLITE);
                            break;
                        case Keys.PIN:
                            try {
                                setPin(QuatenusCrypt.getInstance().decode(c.getString(columnIndex)));
                                loadedPreferences.add(Keys.PIN);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException
                                    | IllegalBlockSizeException | BadPaddingException | IOException e) {
                                LogUtils.d(this.getClass().toString(), e.toString());
                            }
                            break;
                        case Keys.EMPLOYEE_NUMBER:
                            setEmployeeNumber(c.getString(columnIndex));
                            loadedPreferences.add(Keys.EMPLOYEE_NUMBER);
                            break;
                    }
                } while (c.moveToNext());
            }

            // The cursor is closed here only on the normal path. An exception thrown inside the
            // loop leaves this line unreached.
            if (!c.isClosed()) {
                c.close();
            }
        }

        // what preferences were not loaded, will be loaded with defaults
        loadDefaults(loadedPreferences);

        // if USER is valid, and credentials has changed, start connection to the webservice
        if(!TextUtils.isEmpty(getPassword()) &&
                !TextUtils.isEmpty(getUserName()) &&
                        credentialsHasChanged()) {
            saveCredentials();
            // if the best available token is not valid, put empty token
            if (getBestToken() == null || !getBestToken().isValid()) {
                // The token is swapped for a new empty one before the connection thread starts.
                // The thread reads the userToken field when it runs, so it works on whichever
                // token is current at that moment.
                userToken = new QuatenusToken();
            }
            // the connection runs in a separate thread so that the caller does not wait for it
            Thread qCon = new Thread(new StartQuatenusConnection(getContext()), "startQuatenusConnection");
            qCon.start();
            try {
                // give the connection thread a head start
                Thread.sleep(200);
            }
            catch(InterruptedException e) {
                LogUtils.d(this.getClass().toString(), e.toString());
            }
        }

        // notify observers that the preferences were read
        getContext().getContentResolver().notifyChange(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()).buildUpon().appendPath("read").build(),
                null, false);

        return this;
    }

    /**
     * Load defaults.
     *
     * @param alreadyLoadedKeys
     *            the already loaded keys
     * @return the application preferences
     */
    private ApplicationPreferences loadDefaults(Set<String> alreadyLoadedKeys) {
        StringBuilder sb = new StringBuilder();
        for (String k : alreadyLoadedKeys) {
            sb.append(k).append("\n");
        }

        if (!alreadyLoadedKeys.contains(Keys.USER)) {
            setUserName(Keys.Default.USER);
        }

        if (!alreadyLoadedKeys.contains(Keys.USER_DISPLAY_NAME)) {
            // A missing display name gets the user name default, the empty string.
            setUserDisplayName(Keys.Default.USER);
        }

        if (!alreadyLoadedKeys.contains(Keys.PASSWORD)) {
            setPassword(Keys.Default.PASSWORD);
        }

        if (!alreadyLoadedKeys.contains(Keys.PIN)) {
            setPin(Keys.Default.PIN);
        }

        if (!alreadyLoadedKeys.contains(Keys.URL)) {
            setUrl(Keys.Default.URL);
        }

        if (!alreadyLoadedKeys.contains(Keys.USERID)) {
            setUserId(Integer.parseInt(Keys.Default.USERID));
        }

        if (!alreadyLoadedKeys.contains(Keys.TIMEZONE)) {
            setTimeZoneId(Keys.Default.TIMEZONE);
        }

        if (!alreadyLoadedKeys.contains(Keys.COMPANY)) {
            setCompanyId(Integer.parseInt(Keys.Default.COMPANY));
        }

        if (!alreadyLoadedKeys.contains(Keys.URLCOMMSERVER)) {
            setUrlCommunicationServer(getUrl());
        }

        if (!alreadyLoadedKeys.contains(Keys.PORTCOMMSERVER)) {
            setCommunicationPort(Keys.Default.PORTCOMMSERVER);
        }

        if (!alreadyLoadedKeys.contains(Keys.DEBUG)) {
            setDebugOn(Keys.Default.DEBUG);
        }

        if (!alreadyLoadedKeys.contains(Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS)) {
            deviceRolesLastSyncEpochUTCMS = Keys.Default.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS;
        }

        if (!alreadyLoadedKeys.contains(Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS)) {
            userRolesLastSyncEpochUTCMS = Keys.Default.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS;
        }

        if (!alreadyLoadedKeys.contains(Keys.CURRENT_APP_VERSION_CODE)) {
            mAppVersionCode = Keys.Default.CURRENT_APP_VERSION_CODE;
        }

        if (!alreadyLoadedKeys.contains(Keys.LAST_VERSION_CODE_SHOWED)) {
            lastVersionCodeShowedLog = Keys.Default.LAST_VERSION_CODE_SHOWED;
        }

        if (!alreadyLoadedKeys.contains(Keys.LAST_MAP_TYPE_IS_SATELLITE)) {
            setLastMapIsSatellite(Keys.Default.LAST_MAP_TYPE_IS_SATELLITE);
        }

        if (!alreadyLoadedKeys.contains(Keys.LOGIN_SUCCESSFULLY)) {
            setLoginSuccessfully(Keys.Default.LOGIN_SUCCESSFULLY);
        }

        if (!alreadyLoadedKeys.contains(Keys.FCM_SERVER_IDENTIFIER)) {
            setFcmServerIdentifier(Keys.Default.FCM_SERVER_IDENTIFIER);
        }

        if (!alreadyLoadedKeys.contains(Keys.EMPLOYEE_NUMBER)) {
            setEmployeeNumber(Keys.Default.EMPLOYEE_NUMBER);
        }

        if (!alreadyLoadedKeys.contains(Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE)) {
            setCompanyCountryIso3166Alpha2Code(Keys.Default.COMPANY_COUNTRY_ISO3166_ALPHA_CODE);
        }

        return this;

    }

    /**
     * Save credentials.
     *
     * @return the application preferences
     */
    private ApplicationPreferences saveCredentials() {

        // Snapshot of the credentials, compared by credentialsHasChanged on the next load.
        lastUrl = url;
        lastPassword = password;
        lastUserName = userName;
        return this;
    }

    /**
     * Returns true when any of the three snapshots is null or empty. Otherwise it returns true
     * when any of password, user name or url differs from its snapshot. hasChanged holds "all
     * three match", so the method returns its negation.
     */
    private boolean credentialsHasChanged() {
        if (lastPassword == null || lastPassword.equals("")) return true;
        if (lastUserName == null || lastUserName.equals("")) return true;
        if (lastUrl == null || lastUrl.equals("")) return true;

        boolean hasChanged = lastPassword.equals(password) &&
                lastUserName.equals(userName) &&
                lastUrl.equals(url);

        return !hasChanged;
    }

    /**
     * Gets the token.
     *
     * @return the token
     */
    public QuatenusToken getUserToken() {
        return userToken;
    }

    /**
     * Sets the token.
     * <p>
     * If token is not null and has a user id, it will be saved.
     *
     * @param userToken
     *            the new token
     * @return the token
     */
    public ApplicationPreferences setUserToken(QuatenusToken userToken) {
        return setUserToken(getContext(), userToken);
    }

    /**
     * The in-memory token is always replaced, even by null. It is written to the token store only
     * when it is non-null and its user id is not 0.
     */
    public ApplicationPreferences setUserToken(Context ctx, QuatenusToken userToken) {
        this.userToken = userToken;

        if (userToken == null) return this;

        if (userToken.getUserId() == 0) return this;

        // persist the token
        ContentValues cv = new ContentValues();
        String s = userToken.getJsonString(ctx);
        cv.put(Keys.TOKEN, s);
        ctx.getContentResolver().insert(PreferenceConstants.URI.getTokenPreferencesUri(ctx), cv);

        return this;
    }

    public ApplicationPreferences clearToken(Context ctx) {
        userToken = new QuatenusToken();
        // A delete on the token URI removes the stored tokens.
        ctx.getContentResolver().delete(PreferenceConstants.URI.getTokenPreferencesUri(ctx), null, null);
        return this;
    }

    /**
     * Gets the user secure token.
     * <p>
     * The user secure token is the token that is returned from a secure
     * connection to the webservice.
     *
     * @return the user secure token
     */
    public QuatenusToken getUserSecureToken() {
        return userSecureToken;
    }

    public String getFcmServerIdentifier() {
        return fcmServerIdentifier;
    }

    public ApplicationPreferences setFcmServerIdentifier(String fcmServerIdentifier) {
        this.fcmServerIdentifier = fcmServerIdentifier;
        return this;
    }

    /**
     * Sets the user secure token.
     *
     * @param userSecureToken
     *            the new user secure token
     * @return the token
     */
    public ApplicationPreferences setUserSecureToken(QuatenusToken userSecureToken) {
        this.userSecureToken = userSecureToken;
        return this;
    }

    /**
     * This method will report whether the user has a secure token access or
     * not.
     *
     * @return true, if successful
     */
    public boolean hasSecureConnection() {
        // Only the token string is checked, not isValid. A null or whitespace-only string counts
        // as no secure connection.
        return userSecureToken != null && userSecureToken.getToken() != null && userSecureToken.getToken().trim().length() > 0;
    }

    /**
     * Starts the secure connection to the web service.
     * <p>
     * When the connection completes, it assigns the secure token to the user
     * secure token.
     *
     * @param context
     *            the context
     * @param listener
     *            the listener
     * @return the secure connection token
     */
    public ApplicationPreferences initSecureConnection(Context context, QuatenusWSUtils.onWebServiceResult listener) {
        QuatenusTokenReader tokenReader = new QuatenusTokenReader();
        tokenReader.readSecure(context, this, true);
        // The listener is told only if the secure token is valid once readSecure returns.
        if (getUserSecureToken().isValid() && listener != null) {
            listener.secureConnectStarted();
        }
        return this;
    }

    /**
     * Gets the token.
     * <p>
     * If a secure token is valid, it will return the secured token else it will return the
     * unsecured token.
     *
     * @return the token
     */
    public QuatenusToken getToken() {
        // The secure token wins only when it is valid. Otherwise the user token is returned, even
        // if it is invalid or null.
        if (getUserSecureToken() != null && getUserSecureToken().isValid()) {
            return getUserSecureToken();
        } else {
            return getUserToken();
        }
    }

    /**
     * Gets the user login history id.
     *
     * @return the user login history id
     */
    public int getUserLoginHistoryId() {
        return userLoginHistoryId;
    }

    /**
     * Sets the user login history id.
     *
     * @param userLoginHistoryId
     *            the new user login history id
     * @return the application preferences
     */
    public ApplicationPreferences setUserLoginHistoryId(int userLoginHistoryId) {
        this.userLoginHistoryId = userLoginHistoryId;
        return this;
    }

    /**
     * Gets the user name.
     *
     * @return the user name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the user name.
     *
     * @param newUser
     *            the new user name
     * @return the application preferences
     */
    public ApplicationPreferences setUserName(String newUser) {
        userName = newUser;
        return this;
    }

    // Country of the company (organization) for which the user is registered for. Iso 3166 Alpha2 code
    public String getCompanyCountryIso3166Alpha2Code() {
        return companyCountryIso3166Alpha2Code;
    }

    // Country of the company (organization) for which the user is registered for. Iso 3166 Alpha2 code
    public ApplicationPreferences setCompanyCountryIso3166Alpha2Code(String companyCountryIso3166Alpha2Code) {
        this.companyCountryIso3166Alpha2Code = companyCountryIso3166Alpha2Code;
        return this;
    }

    // User display name, stored separately from the user name
    public String getUserDisplayName() {
        return userDisplayName;
    }

    // User display name, stored separately from the user name
    public ApplicationPreferences setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
        return this;
    }

    public boolean isLoginSuccessfully() {
        return loginSuccessfully;
    }

    public ApplicationPreferences setLoginSuccessfully(boolean loginSuccessfully) {
        this.loginSuccessfully = loginSuccessfully;
        return this;
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password.
     *
     * @param newPass
     *            the new password
     * @return the application preferences
     */
    public ApplicationPreferences setPassword(String newPass) {
        password = newPass;
        return this;
    }

    /**
     * Checks if is valid with token validation performed.
     *
     * @param ctx
     *            the ctx
     * @param showMessage
     *            the show message
     * @return true, if is valid
     */
    public boolean isValid(Context ctx, boolean showMessage) {
        return isValid(ctx, true, showMessage);
    }

    /**
     * Checks if is valid.
     *
     * @param ctx
     *            the ctx
     * @param validateToken
     *            the validate token
     * @param showMessage
     *            the show message
     * @return true, if is valid
     */
    public boolean isValid(Context ctx, boolean validateToken, boolean showMessage) {
        return isValid(ctx, validateToken, true, showMessage);
    }

    /**
     * Checks if is valid. The system checks for URL, User Name, Password,
     * TimeZone and company selected; if any of this is violated an error
     * message can be displayed.
     *
     * @param ctx
     *            the ctx
     * @param validateToken
     *            the validate token
     * @param validateTimezone
     *            the validate timezone
     * @param showMessage
     *            the show message
     * @return true, if is valid
     */
    public boolean isValid(Context ctx, boolean validateToken, boolean validateTimezone, boolean showMessage) {
        // The checks run in order: token, credentials, url, timezone, company. Each later check
        // runs only while isOK is still true, so the message describes the first failure. A null
        // token fails with no message, and therefore shows no toast.
        boolean isOK = true;
        String message = null;

        if (validateToken) {
            if (getUserToken() == null) {
                isOK = false;
            }
            // After startConnection the token validity is read again. The token's own error
            // message is used when it is still not valid.
            if (isOK && !(getUserToken().isValid())) {
                // token expired or is missing, request a new one
                QuatenusUserConnection.startConnection(ctx);
                isOK = getUserToken().isValid();
                if (!isOK) {
                    message = getUserToken().getErrorMessage();
                }
            }
        }

        if (isOK && (getUserName() == null || getUserName().equals("") || getPassword() == null || getPassword().equals(""))) {
            message = ctx.getString(R.string.msg_no_user_account_selected);
            isOK = false;
        }

        if (isOK && (getUrl() == null || getUrl().equals(""))) {
            message = ctx.getString(R.string.msg_no_server_selected);
            isOK = false;
        }

        if (isOK && validateTimezone) {
            if (getTimeZoneId() == null || getTimeZoneId().equals("")) {
                message = ctx.getString(R.string.msg_no_timezone_selected);
                isOK = false;
            }
        }

        if (isOK) {
            // With the default company "0", this check fails whenever company validation is on.
            // Any id of 0 or below counts as unset.
            if (validateCompany && getCompanyId() <= 0) {
                message = ctx.getString(R.string.msg_no_company_selected);
                isOK = false;
            }
        }

        if (!isOK) {
            if (showMessage && message != null && message.length() > 0) {
                Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_LONG);
                toast.show();
            }
        }

        return isOK;
    }

    /**
     * Sets the time zone id.
     *
     * @param id
     *            the new time zone id
     * @return the application preferences
     */
    public ApplicationPreferences setTimeZoneId(String id) {
        this.timeZoneId = id;
        return this;
    }

    /**
     * Gets the time zone id.
     *
     * @return the time zone id
     */
    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * Gets the user id.
     *
     * @return the user id
     */
    public int getUserId() {
        return userId;
    }

    public long getAppVersionCode() {
        return mAppVersionCode;
    }

    public ApplicationPreferences setAppVersionCode(long mAppVersionCode) {
        this.mAppVersionCode = mAppVersionCode;
        return this;
    }

    /**
     * Sets the user id.
     *
     * @param userId
     *            the new user id
     * @return the application preferences
     */
    public ApplicationPreferences setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public ApplicationPreferences setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
        return this;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    /**
     * Gets the url communication server.
     *
     * @return the url communication server
     */
    public String getUrlCommunicationServer() {
        // The prefix rule is the same as in getUrl, but there is no null check, so the field must
        // be non-null when this is called. getContentValues calls this during every save.
        if (urlCommunicationServer.length() < 4) {
            return "http://" + urlCommunicationServer;
        }
        if (urlCommunicationServer.substring(0, 4).toLowerCase(Locale.US)
                .equals("http")) {
            return urlCommunicationServer;
        } else {
            return "http://" + urlCommunicationServer;
        }
    }

    /**
     * Sets the url communication server.
     *
     * @param uRLCommServer
     *            the new url communication server
     * @return the application preferences
     */
    public ApplicationPreferences setUrlCommunicationServer(
            String uRLCommServer) {
        urlCommunicationServer = uRLCommServer;
        return this;
    }

    /**
     * Change credentials.
     *
     * @param token
     *            the token
     * @param newPassword
     *            the new password
     * @return the application preferences
     */
    public ApplicationPreferences changeCredentials(String token,
                                                    String newPassword) {
        // The current user token object is changed in place, then passed back through
        // setUserToken. That call persists it only if its user id is non-zero. The secure token is
        // cleared so that getToken and getBestToken fall back to the updated user token. save then
        // writes every preference.
        userToken.setToken(token);
        setPassword(newPassword);
        setUserToken(userToken);
        setUserSecureToken(null);
        save();
        return this;
    }

    /**
     * Gets the best token.
     *
     * @return the best token
     */
    public QuatenusToken getBestToken() {
        // Same preference order as getToken: a valid secure token, else the user token.
        if (userSecureToken != null && userSecureToken.isValid()) {
            return userSecureToken;
        }
        return userToken;
    }

    /**
     * Gets the company id.
     *
     * @return the company id
     */
    public int getCompanyId() {
        return companyId;
    }

    /**
     * Sets the company id.
     *
     * @param companyId
     *            the new company id
     * @return the application preferences
     */
    public ApplicationPreferences setCompanyId(int companyId) {
        this.companyId = companyId;
        return this;
    }

    /**
     * Gets the communication port.
     *
     * @return the communication port
     */
    public String getCommunicationPort() {
        return communicationPort;
    }

    /**
     * Sets the communication port.
     *
     * @param port
     *            the new communication port
     * @return the application preferences
     */
    public ApplicationPreferences setCommunicationPort(String port) {
        communicationPort = port;
        return this;
    }

    /** The user token. */
    private volatile QuatenusToken userToken;

    /** The user secure token. */
    private volatile QuatenusToken userSecureToken;

    /**
     * The user login history id.
     */
    private int userLoginHistoryId;

    /**
     * Gets the pin.
     *
     * @return the pin
     */
    public String getPin() {
        return pin;
    }

    /**
     * Sets the pin.
     *
     * @param pin
     *            the new pin
     * @return the application preferences
     */
    public ApplicationPreferences setPin(String pin) {
        // The current application PIN is kept equal to pin on every set, including during load and
        // when defaults are applied.
        this.pin = pin;

        setCurrentApplicationPin(pin);

        return this;
    }

    /**
     * Sets whether to validate that a company is set in the preferences.
     *
     * @return the application preferences
     */
    public ApplicationPreferences setValidateCompany(boolean b) {
        validateCompany = b;
        return this;
    }

    /**
     * Checks if is session registered.
     *
     * @return true, if is session registered
     */
    public boolean isSessionRegistered() {
        return isSessionRegistered;
    }

    /**
     * Sets the session registered.
     *
     * @param isSessionRegistered
     *            the new session registered
     * @return the application preferences
     */
    public ApplicationPreferences setSessionRegistered(boolean isSessionRegistered) {
        this.isSessionRegistered = isSessionRegistered;
        return this;
    }

    /**
     * Checks if is checked for updates.
     *
     * @return true, if is checked for updates
     */
    public boolean isHasCheckedMarket() {
        return hasCheckedMarket;
    }

    /**
     * Sets the checked for updates.
     *
     * @param hasCheckedForUpdates
     *            the new checked for updates
     * @return the application preferences
     */
    public ApplicationPreferences setHasCheckedMarket(boolean hasCheckedForUpdates) {
        this.hasCheckedMarket = hasCheckedForUpdates;
        return this;
    }

    /**
     * Gets the device roles last sync epoch utc ms.
     *
     * @return the device roles last sync epoch utc ms
     */
    public Long getDeviceRolesLastSyncEpochUTCMS() {
        return deviceRolesLastSyncEpochUTCMS;
    }

    /**
     * Sets the device roles last sync epoch utc ms.
     *
     * @param deviceRolesLastSyncEpochUTCMS
     *            the device roles last sync epoch utcms
     * @return the application preferences
     */
    public ApplicationPreferences setDeviceRolesLastSyncEpochUTCMS(Long deviceRolesLastSyncEpochUTCMS) {
        this.deviceRolesLastSyncEpochUTCMS = deviceRolesLastSyncEpochUTCMS;
        return this;
    }

    /**
     * Gets the user roles last sync epoch utc ms.
     *
     * @return the user roles last sync epoch utc ms
     */
    public Long getUserRolesLastSyncEpochUTCMS() {
        return userRolesLastSyncEpochUTCMS;
    }

    /**
     * Sets the user roles last sync epoch utc ms.
     *
     * @param userRolesLastSyncEpochUTCMS
     *            the new user roles last sync epoch utc ms
     * @return the application preferences
     */
    public ApplicationPreferences setUserRolesLastSyncEpochUTCMS(Long userRolesLastSyncEpochUTCMS) {
        this.userRolesLastSyncEpochUTCMS = userRolesLastSyncEpochUTCMS;
        return this;
    }

    /**
     * Sets the debug on.
     *
     * @param b
     *            the new debug on
     * @return the application preferences
     */
    public ApplicationPreferences setDebugOn(boolean b) {
        this.debugOn = b;
        return this;
    }

    /**
     * Checks if is debug on.
     *
     * @return true, if is debug on
     */
    public boolean isDebugOn() {
        return debugOn;
    }

    public int getLastVersionCodeShowedLog() {
        return lastVersionCodeShowedLog;
    }

    public ApplicationPreferences setLastVersionCodeShowedLog(int versionCode) {
        lastVersionCodeShowedLog = versionCode;
        return this;
    }

    /**
     * Gets the last map is satellite.
     *
     * @return the last map is satellite
     */
    public int getLastMapIsSatellite() {
        return lastMapIsSatellite;
    }

    /**
     * Sets the last map is satellite.
     *
     * @param b
     *            the b
     * @return the application preferences
     */
    public ApplicationPreferences setLastMapIsSatellite(int b) {
        lastMapIsSatellite = b;
        return this;
    }

    /**
     * Load the <code>ApplicationPreferences</code> object with the supplied
     * preferences.
     * <p>
     * Only loads <code>PIN</code>, <code>TIMEZONE</code> and <code>DEBUG</code>
     *
     * @param jsonObject
     *            the json object
     * @return the application preferences
     */
    public ApplicationPreferences loadJSONObject(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();

            // JSON null values are skipped, so they never overwrite the current field.
            if (!jsonObject.isNull(key)) {
                loadJSONObject(key, jsonObject);
            }
        }
        return this;
    }

    /**
     * Load JSON object.
     *
     * @param key
     *            the key
     * @param jsonObject
     *            the json object
     * @return the application preferences
     */
    public ApplicationPreferences loadJSONObject(String key, JSONObject jsonObject) {
        // Keys other than PIN, TIMEZONE and DEBUG are ignored. optBoolean also accepts the strings
        // "true" and "false".
        switch (key) {
            case ApplicationPreferences.Keys.PIN:
                setPin(jsonObject.optString(key,
                        ApplicationPreferences.Keys.Default.PIN));
                break;
            case ApplicationPreferences.Keys.TIMEZONE:
                setTimeZoneId(jsonObject.optString(key, ApplicationPreferences.Keys.Default.TIMEZONE));
                break;
            case ApplicationPreferences.Keys.DEBUG:
                setDebugOn(jsonObject.optBoolean(key, ApplicationPreferences.Keys.Default.DEBUG));
                break;
        }
        return this;
    }

    /**
     * Sets a supported preference value. Returns a pair of boolean values:
     * 1. tells whether the key is supported, 2. tells whether the preference
     * was updated.
     *
     * @param key
     *            the key
     * @param value
     *            the value
     * @return the pair
     */
    public Pair<Boolean, Boolean> setPreferenceAsync(String key, String value) {
        // Only PIN, TIMEZONE, DEBUG and URL are supported; any other key returns (false, false). A
        // rejected value returns (true, false). Fields are changed only in memory, and nothing
        // here calls save.
        boolean isSupport = true;
        boolean hasSaved = true;
        Pair<Boolean, Boolean> result;
        switch (key) {
            case ApplicationPreferences.Keys.PIN:
                try {
                    // PIN must parse as an int within 0..9999. The original string is stored, not
                    // the parsed number: "0042" is stored as "0042". "12345" and "-1" are
                    // rejected, and "abc" is logged and rejected.
                    final int pinNumber = Integer.parseInt(value);
                    if (pinNumber < 0 || pinNumber > 9999) {
                        hasSaved = false;
                    } else {
                        setPin(value);
                    }
                } catch (NumberFormatException e) {
                    LogUtils.printException(e);
                    hasSaved = false;
                }
                break;
            case ApplicationPreferences.Keys.TIMEZONE:
                setTimeZoneId(value);
                break;
            case ApplicationPreferences.Keys.DEBUG:
                // Only the exact lowercase strings "true" and "false" are accepted. "TRUE" or null
                // is rejected.
                if (value != null && (value.equals("true") || value.equals("false"))) {
                    setDebugOn(Boolean.parseBoolean(value));
                } else {
                    hasSaved = false;
                }
                break;
            case ApplicationPreferences.Keys.URL:
                // checks to see that at least the url base resolves or not
                final long pingMS = NetworkUtils.pingWithTimeout(value, 5000);
                if (pingMS > -1) {
                    setUrl(value);
                } else {
                    hasSaved = false;
                }
                break;
            default:
                isSupport = false;
                hasSaved = false;
        }
        result = new Pair<>(isSupport, hasSaved);
        return result;
    }

    /**
     * Writes timezone, PIN, debug and map type. loadJSONObject reads back only PIN, TIMEZONE and
     * DEBUG, so the map type does not round-trip.
     */
    public JSONObject getJSONObject() {
        JSONObject data = new JSONObject();
        try {
            data.put(ApplicationPreferences.Keys.TIMEZONE, getTimeZoneId());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(ApplicationPreferences.Keys.PIN, getPin());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(ApplicationPreferences.Keys.DEBUG, isDebugOn());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE, getLastMapIsSatellite());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }

        return data;
    }

    /**
     * The query has no projection, so every stored row is returned. Values are copied as the raw
     * stored strings, so encrypted fields appear as stored. ObjectsCompat.equals tolerates a null
     * key.
     */
    public JsonObject getAllJsonObject() {
        Cursor c;

        // get all of the application preferences from the database
        JsonObject preferences = new JsonObject();
        c = getContext().getContentResolver().query(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()), null, null, null, null);

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int keyCol = c.getColumnIndex("key");
                    int valueCol = c.getColumnIndex("value");
                    do {
                        String key = c.getString(keyCol);

                        // never expose PASSWORD / PIN
                        boolean isPassword = ObjectsCompat.equals(Keys.PASSWORD, key);
                        boolean isPin = ObjectsCompat.equals(Keys.PIN, key);
                        // PASSWORD and PIN rows are always left out of this object.
                        if (isPassword || isPin) {
                            continue;
                        }
                        // The value column is read as a string whatever container type it was
                        // saved with.
                        preferences.addProperty(key, c.getString(valueCol));
                    } while (c.moveToNext());
                }

            } finally {

                c.close();

            }
        }
        return preferences;
    }

    /**
     * The user name is written under USER_NAME, not USER, and the company id is written as a
     * string. org.json removes a key whose value is null, so a null employee number, user name or
     * timezone leaves that key absent.
     */
    public JSONObject getAllJSONObject() {
        JSONObject data = new JSONObject();
        try {
            data.put(ApplicationPreferences.Keys.USERID, getUserId());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(Keys.USER_NAME, getUserName());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(ApplicationPreferences.Keys.URL, getUrl());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(ApplicationPreferences.Keys.TIMEZONE, getTimeZoneId());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(ApplicationPreferences.Keys.PIN, getPin());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(ApplicationPreferences.Keys.COMPANY, String.valueOf(getCompanyId()));
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(ApplicationPreferences.Keys.DEBUG, isDebugOn());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(ApplicationPreferences.Keys.LAST_MAP_TYPE_IS_SATELLITE, getLastMapIsSatellite());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        try {
            data.put(Keys.EMPLOYEE_NUMBER, getEmployeeNumber());
        } catch (JSONException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
       return data;
    }

    /**
     * Gets the device info json object.
     *
     * @return the device info json object
     */
    public JSONObject getDeviceInfoJsonObject() {
        // putOpt skips null values, so fields the device cannot supply are simply absent. A
        // JSONException is logged, and any other Throwable is swallowed. Either way, the fields
        // added before the failure are returned.
        JSONObject crashLytics = new JSONObject();
        try {
            try {
                crashLytics.putOpt(Keys.JSON_FIELD_IMEI, DeviceUtils.getDeviceIMEI(getContext()));
                crashLytics.putOpt(Keys.JSON_FIELD_DEVICE_BRAND, DeviceUtils.getDeviceBrand());
                crashLytics.putOpt(Keys.JSON_FIELD_DEVICE_MODEL, DeviceUtils.getDeviceModel());
                crashLytics.putOpt(Keys.JSON_FIELD_DEVICE_OS_VERSION, DeviceUtils.getDeviceOSVersion());
            } catch (JSONException e) {
                Log.e(TAG, "reportCrashLytics: error creating init json object: " + e.getMessage());
            }
        } catch (Throwable e) {
            // any other failure returns what was collected so far
        }

        return crashLytics;
    }

    /**
     * Save the <code>ApplicationPreferences</code> to the database
     *
     * @return true, if successful
     */
    public boolean save() {
        // Returns false only for the listed exceptions, which are logged. Any other exception
        // propagates to the caller.
        try {
                getContext().getContentResolver().insert(
                        PreferenceConstants.URI.getApplicationPreferencesUri(getContext()), getContentValues(true));
        } catch (JSONException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                BadPaddingException | UnsupportedEncodingException | ArithmeticException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
            return false;
        }

        return true;
    }

    /**
     * Clears all Application Preferences
     */
    public void clearAll() {
        // An empty key set makes loadDefaults reset every persisted field before the save. The
        // in-memory user and secure tokens are left as they are.
        loadDefaults(new HashSet<String>()).save();
    }

    /**
     * Initialize ContentValues.
     *
     * <p>To be used when persisting data through {@link PreferenceConstants}
     * @param encrypt true: encrypts the required fields (USER, PASSWORD, PIN, USER_DISPLAY_NAME)
     * @return the content values
     */
    private ContentValues getContentValues(boolean encrypt)
            throws JSONException, InvalidKeyException, BadPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, UnsupportedEncodingException, ArithmeticException {
        // Each non-null value is stored as a PreferenceContainer JSON string under its key, and
        // null fields are written as NULL. User id and company are stored as STRING containers
        // holding decimal text, matching the Integer.parseInt in load.
        ContentValues cv = new ContentValues();

        String val;

        // Application keys, values
        val = getUrl();
        if (val == null) {
            cv.putNull(Keys.URL);
        } else {
            PreferenceContainer<String> c = new PreferenceContainer<>(Keys.URL, val, PreferenceType.STRING);
            cv.put(Keys.URL, c.toJsonString());
        }

        val = getUrlCommunicationServer();
        if (val == null) {
            cv.putNull(Keys.URLCOMMSERVER);
        } else {
            PreferenceContainer<String> c = new PreferenceContainer<>(Keys.URLCOMMSERVER, val, PreferenceType.STRING);
            cv.put(Keys.URLCOMMSERVER, c.toJsonString());
        }

        val = getTimeZoneId();
        if (val == null) {
            cv.putNull(Keys.TIMEZONE);
        } else {
            PreferenceContainer<String> c = new PreferenceContainer<>(Keys.TIMEZONE, val, PreferenceType.STRING);
            cv.put(Keys.TIMEZONE, c.toJsonString());
        }

        String ival = String.valueOf(getUserId());
        PreferenceContainer<String> c = new PreferenceContainer<>(Keys.USERID, ival, PreferenceType.STRING);
        cv.put(Keys.USERID, c.toJsonString());

        ival = String.valueOf(getCompanyId());
        c = new PreferenceContainer<>(Keys.COMPANY, ival, PreferenceType.STRING);
        cv.put(Keys.COMPANY, c.toJsonString());

        val = getCommunicationPort();
        if (val == null) {
            cv.putNull(Keys.PORTCOMMSERVER);
        } else {
            PreferenceContainer<String> q = new PreferenceContainer<>(Keys.PORTCOMMSERVER, val, PreferenceType.STRING);
            cv.put(Keys.PORTCOMMSERVER, q.toJsonString());
        }

        boolean b = isDebugOn();
        PreferenceContainer<Boolean> d = new PreferenceContainer<>(Keys.DEBUG, b, PreferenceType.BOOLEAN);
        cv.put(Keys.DEBUG, d.toJsonString());

        // sensitive keys, values
        val = getUserDisplayName();
        if (val == null) {
            cv.putNull(Keys.USER_DISPLAY_NAME);
        } else {
            // Only display name, user name, password and PIN go through QuatenusCrypt, and only
            // when encrypt is true. load decodes exactly these four keys.
            if (encrypt) {
                val = QuatenusCrypt.getInstance().encrypt(val);
            }
            PreferenceContainer<String> c1 = new PreferenceContainer<>(Keys.USER_DISPLAY_NAME, val, PreferenceType.STRING);
            cv.put(Keys.USER_DISPLAY_NAME, c1.toJsonString());
        }

        val = getUserName();
        if (val == null) {
            cv.putNull(Keys.USER);
        } else {
            if (encrypt) {
                val = QuatenusCrypt.getInstance().encrypt(val);
            }
            PreferenceContainer<String> c2 = new PreferenceContainer<>(Keys.USER, val, PreferenceType.STRING);
            cv.put(Keys.USER, c2.toJsonString());
        }

        val = getPassword();
        if (val == null) {
            cv.putNull(Keys.PASSWORD);
        } else {
            if (encrypt) {
                val = QuatenusCrypt.getInstance().encrypt(val);
            }
            PreferenceContainer<String> c3 = new PreferenceContainer<>(Keys.PASSWORD, val, PreferenceType.STRING);
            cv.put(Keys.PASSWORD, c3.toJsonString());
        }

        val = getPin();
        if (val == null) {
            cv.putNull(Keys.PIN);
        } else {
            if (encrypt) {
                val = QuatenusCrypt.getInstance().encrypt(val);
            }
            PreferenceContainer<String> c4 = new PreferenceContainer<>(Keys.PIN, val, PreferenceType.STRING);
            cv.put(Keys.PIN, c4.toJsonString());
        }

        Long nval;
        nval = getDeviceRolesLastSyncEpochUTCMS();
        if (nval == null) {
            cv.putNull(Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS);
        } else {
            PreferenceContainer<Long> c4 = new PreferenceContainer<>(Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS, nval, PreferenceType.LONG);
            cv.put(Keys.DEVICE_ROLES_LAST_SYNC_EPOCH_UTC_MS, c4.toJsonString());
        }

        nval = getUserRolesLastSyncEpochUTCMS();
        if (nval == null) {
            cv.putNull(Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS);
        } else {
            PreferenceContainer<Long> c4 = new PreferenceContainer<>(Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS, nval, PreferenceType.LONG);
            cv.put(Keys.USER_ROLES_LAST_SYNC_EPOCH_UTC_MS, c4.toJsonString());
        }

        // The primitive version code is boxed to Long for the LONG container.
        Long nlong = getAppVersionCode();
        PreferenceContainer<Long> c5 = new PreferenceContainer<>(Keys.CURRENT_APP_VERSION_CODE, nlong, PreferenceType.LONG);
        cv.put(Keys.CURRENT_APP_VERSION_CODE, c5.toJsonString());

        int nInt = getLastVersionCodeShowedLog();
        PreferenceContainer<Integer> c6 = new PreferenceContainer<>(Keys.LAST_VERSION_CODE_SHOWED, nInt, PreferenceType.INT);
        cv.put(Keys.LAST_VERSION_CODE_SHOWED, c6.toJsonString());

        nInt = getLastMapIsSatellite();
        PreferenceContainer<Integer> c7 = new PreferenceContainer<>(Keys.LAST_MAP_TYPE_IS_SATELLITE, nInt, PreferenceType.INT);
        cv.put(Keys.LAST_MAP_TYPE_IS_SATELLITE, c7.toJsonString());

        b = isLoginSuccessfully();
        PreferenceContainer<Boolean> c8 = new PreferenceContainer<>(Keys.LOGIN_SUCCESSFULLY, b, PreferenceType.BOOLEAN);
        cv.put(Keys.LOGIN_SUCCESSFULLY, c8.toJsonString());

        val = getFcmServerIdentifier();
        if (val == null) {
            cv.putNull(Keys.FCM_SERVER_IDENTIFIER);
        } else {
            PreferenceContainer<String> platformRegistrationId = new PreferenceContainer<>(Keys.FCM_SERVER_IDENTIFIER, val, PreferenceType.STRING);
            cv.put(Keys.FCM_SERVER_IDENTIFIER, platformRegistrationId.toJsonString());
        }

        val = getCompanyCountryIso3166Alpha2Code();
        if (val == null) {
            cv.putNull(Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE);
        } else {
            PreferenceContainer<String> countryIso3166Alpha2Code = new PreferenceContainer<>(Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE, val, PreferenceType.STRING);
            cv.put(Keys.COMPANY_COUNTRY_ISO3166_ALPHA_CODE, countryIso3166Alpha2Code.toJsonString());
        }

        val = getEmployeeNumber();
        if (val == null) {
            cv.putNull(Keys.EMPLOYEE_NUMBER);
        } else {
            PreferenceContainer<String> c9 = new PreferenceContainer<>(Keys.EMPLOYEE_NUMBER, val, PreferenceType.STRING);
            cv.put(Keys.EMPLOYEE_NUMBER, c9.toJsonString());
        }
        return cv;
    }

    /**
     * The Class StartQuatenusConnection. Deals with starting a connection to
     * the webservice and fetching the user preferences.
     *
     */
    private class StartQuatenusConnection extends Thread {

        /**
         * The context.
         */
        private Context context = null;

        /**
         * Instantiates a new connection starter.
         *
         * @param context
         *            the context
         */
        public StartQuatenusConnection(Context context) {
            this.context = context;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */

        @Override
        public void run() {
            // userToken here is the outer field read at run time, not a copy taken when the thread
            // was created.
            QuatenusUserConnection.startConnection(context, ApplicationPreferences.this, userToken);
            if (userToken.isValid()) {
                // fetch the user preferences from the server
                QuatenusUserPreferences qProps = new QuatenusUserPreferences();
                // load passes the application context, so the listener branch is used only when
                // that context implements onWebServiceResult.
                if (context instanceof QuatenusWSUtils.onWebServiceResult) {
                    QuatenusWSReader.getUserPreferences(context,
                            ApplicationPreferences.this, qProps, (QuatenusWSUtils.onWebServiceResult) context);
                } else {
                    QuatenusWSReader.getUserPreferences(context,
                            ApplicationPreferences.this, qProps, null);
                }

                // A user id of -1 is not applied. Any other id is set in memory and also persisted
                // on its own under USERID.
                if (qProps.getUserId() != -1) {
                    // store the user id returned by the server
                    setUserId(qProps.getUserId());
                    PreferencesUtils.savePreference(this.context,
                            ApplicationPreferences.Keys.USERID,
                            Integer.valueOf(qProps.getUserId()));
                }
            }
        }
    }
}
