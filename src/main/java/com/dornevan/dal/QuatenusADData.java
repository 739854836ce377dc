/*
 * Bundles a user's login, password, user id, company id and server with an optional JSON string of
 * extra key/value pairs. Instances come from a Bundle whose six string values may be encoded with
 * QuatenusCrypt, from ApplicationPreferences in plain form, or from explicit strings.
 * toEncodedBundle writes the values back under the same keys the static getters read, so a bundle
 * round-trips through the Bundle constructor. Missing bundle keys fall back to the Default
 * sentinels, and the hasValid checks compare against those sentinels.
 */
package com.dornevan.dal;

import android.os.Bundle;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

public class QuatenusADData {

    /**
     * Sentinels the static Bundle getters return for missing keys; "-1" is a string because every
     * bundle value, ids included, is stored as text.
     */
    private static class Default {
        public static final String STRING = "";
        public static final String NUMBER = "-1";
    }

    private String mJsonExtras;
    private String mUserLogin;
    private String mUserPassword;
    private int    mUserId;
    private int    mUserCompanyId;
    private String mServer;

    public QuatenusADData(boolean encoded, String userLogin, String userPassword, String userId, String userCompanyId, String server) {
        this(encoded, userLogin, userPassword, userId, userCompanyId, server, null);
    }

    public QuatenusADData(boolean encoded, String userLogin, String userPassword, String userId, String userCompanyId, String server, String jsonExtras) {

        // When encoded is true, all six values are decoded first; decode returns its input
        // unchanged if QuatenusCrypt throws one of the caught exceptions.
        if (encoded) {
            userLogin       = QuatenusADData.decode(userLogin);
            userPassword    = QuatenusADData.decode(userPassword);
            userId          = QuatenusADData.decode(userId);
            userCompanyId   = QuatenusADData.decode(userCompanyId);
            server          = QuatenusADData.decode(server);
            jsonExtras      = QuatenusADData.decode(jsonExtras);
        }
        mJsonExtras     = jsonExtras;
        mUserLogin      = userLogin;
        mUserPassword   = userPassword;
        mServer         = server;

        // A value that fails to parse is logged and leaves the field at its int default of 0: "-1"
        // parses to -1, while "abc" leaves 0.
        try {
            mUserId = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }

        try {
            mUserCompanyId = Integer.parseInt(userCompanyId);
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }
    }

    public QuatenusADData(boolean encoded, Bundle userData) {
        // Missing keys yield "" or "-1". A missing extras key gives "", which getExtras later
        // fails to parse and turns into an empty Bundle.
        this(encoded, QuatenusADData.getUserLogin(userData), QuatenusADData.getUserPassword(userData), QuatenusADData.getUserId(userData), QuatenusADData.getUserCompanyId(userData), QuatenusADData.getServer(userData), QuatenusADData.getExtras(userData));
    }

    public QuatenusADData(Bundle userData) {
        // Treats the bundle as encoded, matching what toEncodedBundle writes.
        this(true, userData);
    }

    public QuatenusADData(ApplicationPreferences pref) {
        // Preferences hold plain values, so nothing is decoded. The ids become strings only to be
        // parsed back to ints, and with no extras passed, mJsonExtras stays null.
        this(false, pref.getUserName(), pref.getPassword(), String.valueOf(pref.getUserId()), String.valueOf(pref.getCompanyId()), pref.getUrl());
    }

    public QuatenusADData(ApplicationPreferences pref, Map<String, String> params) {
        this(false, pref.getUserName(), pref.getPassword(), String.valueOf(pref.getUserId()), String.valueOf(pref.getCompanyId()), pref.getUrl(), jsonStringFromMap(params));
    }

    /**
     * A null map gives null extras. Otherwise each entry becomes a JSON string member, so {user=a}
     * gives {"user":"a"}, and an entry whose put fails is logged and skipped.
     */
    private static String jsonStringFromMap(Map<String, String> params) {
        String jsonString = null;
        if (params != null) {
            JSONObject jsonObject = new JSONObject();
            for (String key : params.keySet()) {
                try {
                    jsonObject.put(key, params.get(key));
                } catch (JSONException e) {
                    LogUtils.printException(e, false);
                }
            }
            jsonString = jsonObject.toString();
        }
        return jsonString;
    }

    public boolean isValid() {
        // Each field must differ from its sentinel, and the checks stop at the first one that
        // fails.
        return hasValidUserLogin() &&
               hasValidUserPassword() &&
               hasValidUserId() &&
               hasValidCompanyId() &&
               hasValidServer();
    }

    public Bundle getExtras() {
        Bundle extras = new Bundle();
        // With no extras JSON, an empty Bundle is returned.
        if (mJsonExtras == null) {
            return extras;
        }

        try {
            JSONObject jsonObject = new JSONObject(mJsonExtras);

            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                // getString turns each member into text. If a parse error occurs part-way, the
                // keys copied so far are kept in the returned Bundle.
                extras.putString(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            LogUtils.printException(e, false);
        }
        return extras;
    }

    public boolean hasValidUserLogin() {
        // Only the exact sentinel "" counts as invalid, so a null login passes this check.
        return !Default.STRING.equals(getUserLogin());
    }

    public boolean hasValidUserPassword() {
        return !Default.STRING.equals(getUserPassword());
    }

    public boolean hasValidServer() {
        return !Default.STRING.equals(getServer());
    }

    public boolean hasValidUserId() {
        // The id is compared as text, so only -1 is invalid; 42 becomes "42" and is valid.
        return !Default.NUMBER.equals(String.valueOf(getUserId()));
    }

    public boolean hasValidCompanyId() {
        return !Default.NUMBER.equals(String.valueOf(getUserCompanyId()));
    }

    public String getUserLogin() {
        return mUserLogin;
    }

    public String getUserPassword() {
        return mUserPassword;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getUserCompanyId() {
        return mUserCompanyId;
    }

    public String getServer() {
        return mServer;
    }

    public String getJsonExtras() {
        return mJsonExtras;
    }

    public Bundle toEncodedBundle() {
        return this.toEncodedBundle(null);
    }

    public Bundle toEncodedBundle(Bundle userData) {
        // A given Bundle is filled in place and returned with its other keys kept; a null one is
        // replaced by a new Bundle.
        userData = userData != null ? userData : new Bundle();
        userData.putString("com.dornevan.QUATENUS_AD_LOGIN", encode(getUserLogin()));
        userData.putString("com.dornevan.QUATENUS_AD_PASSWORD", encode(getUserPassword()));
        // Ids are written as text, matching the String getters that read them back.
        userData.putString("com.dornevan.QUATENUS_AD_USER_ID", encode(String.valueOf(getUserId())));
        userData.putString("com.dornevan.QUATENUS_AD_COMPANY_ID", encode(String.valueOf(getUserCompanyId())));
        userData.putString("com.dornevan.QUATENUS_AD_SERVER", encode(getServer()));
        // Null extras are passed to encode as null, and whatever QuatenusCrypt returns is stored.
        userData.putString("com.dornevan.QUATENUS_AD_EXTRAS", encode(getJsonExtras()));
        return userData;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof QuatenusADData) {
            QuatenusADData other = (QuatenusADData) o;
            // Extras are not compared; the other five fields must all match.
            equals = getUserLogin().equals(other.getUserLogin()) &&
                     getUserPassword().equals(other.getUserPassword()) &&
                     getUserId() == other.getUserId() &&
                     getUserCompanyId() == other.getUserCompanyId() &&
                     getServer().equals(other.getServer());
        }
        return equals;
    }

    /**
     * On any of the caught exceptions, the input comes back unchanged and only a debug line is
     * logged.
     */
    public static String decode(String value){
        String result = value;
        try {
            result = QuatenusCrypt.getInstance().decode(value, -1);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException
                | BadPaddingException | IllegalArgumentException | IOException e) {
            LogUtils.d(QuatenusADData.class.getSimpleName(), e.toString());
        }
        return result;
    }

    public static String encode(String value){
        String result = value;
        try {
            // Uses the same fallback as decode: on a caught exception, the plain value is
            // returned.
            result = QuatenusCrypt.getInstance().encrypt(value, -1);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                 BadPaddingException | ArithmeticException | IOException e) {
            LogUtils.d(QuatenusADData.class.getSimpleName(), e.toString());
        }
        return result;
    }

    public static String getUserLogin(Bundle userData) {
        // Returns Default.STRING when the key is absent, and the other getters below do the same
        // with their own sentinel.
        return userData.getString("com.dornevan.QUATENUS_AD_LOGIN", Default.STRING);
    }

    public static String getUserPassword(Bundle userData) {
        return userData.getString("com.dornevan.QUATENUS_AD_PASSWORD", Default.STRING);
    }

    public static String getUserId(Bundle userData) {
        return userData.getString("com.dornevan.QUATENUS_AD_USER_ID", Default.NUMBER);
    }

    public static String getUserCompanyId(Bundle userData) {
        return userData.getString("com.dornevan.QUATENUS_AD_COMPANY_ID", Default.NUMBER);
    }

    public static String getServer(Bundle userData) {
        return userData.getString("com.dornevan.QUATENUS_AD_SERVER", Default.STRING);
    }
    public static String getExtras(Bundle userData) {
        return userData.getString("com.dornevan.QUATENUS_AD_EXTRAS", Default.STRING);
    }
}
