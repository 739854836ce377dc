/*
 * Holds an authentication token with its error code and message, user ID, user type and a list of
 * major messages. It stores each user's token as JSON in a private SharedPreferences file, keyed
 * by user ID. writeToSharedPreferences stores getJsonString, which encrypts the token through
 * QuatenusCrypt unless it is already encrypted. readFromSharedPreferences reverses this through
 * loadFromJsonString, which decrypts it. copy both takes another token's values and persists the
 * result. isValid, isManager and isAdministrator derive status and role from the error code and
 * user type. rebuild asks QuatenusTokenReader for a fresh token when stored credentials exist but
 * the best token is not valid.
 */
package com.dornevan.dal;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token class
 */
public class QuatenusToken {

    private static final String LOG_TAG = "QuatenusToken";
    /**
     * Compile-time switch for log. While it is false, no debug messages are written, including
     * those carrying token values.
     */
    private static final boolean DBG = false;

    /**
     * Name of the private SharedPreferences file; it holds one JSON entry per user, keyed by the
     * user ID's decimal string.
     */
    private static final String USER_TOKEN = "com.preferences_tk";

    /**
     * isValid compares the lower-cased error code with this constant, so the constant must stay
     * lower case; "OK" and "Ok" both match.
     */
    public static final String VALID_ERROR_CODE = "ok";

    private String errorCode = "";
    private String errorMessage = "";
    private String token = "";
    private int userId;
    private char userType = UserType.UNKNOWN;
    private List<QuatenusMajorMessage> majorMessages;

    public QuatenusToken() {
        clear();
    }

    /**
     * Runs clear through this(), then sets only the token and the error code. User type stays 0
     * and the other fields keep their cleared values.
     */
    public QuatenusToken(String token, String errorCode) {
        this();
        this.token = token;
        this.errorCode = errorCode;
    }

    /**
     * The message list is copied into a new ArrayList, so later adds to either token's list do not
     * reach the other, though the message objects are shared. The copy is then persisted, which
     * replaces any stored entry under the copied user ID.
     */
    public void copy(Context context, QuatenusToken token) {
        this.errorCode = token.getErrorCode();
        this.errorMessage = token.getErrorMessage();
        this.token = token.getToken();
        this.userId = token.getUserId();
        this.userType = token.getUserType();
        this.majorMessages = new ArrayList<>(token.getMajorMessages());
        QuatenusToken.writeToSharedPreferences(context, this);
    }

    /**
     * Leaves a non-null empty message list, which setMajorMessagesFromJSON relies on because it
     * appends rather than replaces.
     */
    public void clear() {
        errorCode = "";
        errorMessage = "";
        token = "";
        userId = 0;
        userType = 0;
        majorMessages = new ArrayList<>();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getToken() {
        log("Token returned: " + this.token);
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public char getUserType() {
        return userType;
    }

    public void setUserType(char userType) {
        this.userType = userType;
    }

    public boolean isValid() {
        // True only when the user type is known and the error code, lower-cased with the US
        // locale, equals "ok". A cleared token, whose error code is "", is never valid.
        return !((userType == UserType.UNKNOWN) || !(errorCode.toLowerCase(Locale.US).equals(VALID_ERROR_CODE)));
    }

    /**
     * Removes the entries of all users, not one. commit writes synchronously before returning.
     */
    public static void clearTokenCache(Context ctx) {
        log("Token cleared");
        SharedPreferences shared = ctx.getApplicationContext()
                .getSharedPreferences(USER_TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.clear();
        editor.commit();
    }

    public static void writeToSharedPreferences(Context ctx, QuatenusToken token) {
        log("Token writed: " + token.token);
        log("Token error: " + token.errorMessage);
        SharedPreferences shared = ctx.getApplicationContext()
                .getSharedPreferences(USER_TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // A token with userId 42 replaces whatever was stored under "42"; tokens whose user ID is
        // still 0 share the key "0".
        editor.putString(String.valueOf(token.getUserId()), token.getJsonString(ctx));
        editor.commit();
    }

    public String getJsonString(Context ctx) {
        JSONObject o = new JSONObject();
        try {
            o.put("errorCode", this.errorCode);
            o.put("errorMessage", this.errorMessage);
            // The stored value is the encrypted form; the in-memory token field stays as it is.
            o.put("token", encryptUserToken(ctx, this.token));
            o.put("userId", this.userId);
            // A char is passed as an int, so 'A' is stored as 65, and loadFromJsonString casts the
            // optInt result back to a char.
            o.put("userType", this.userType);
            o.put("majorMessages", getMajorMessagesJSON());
        } catch (JSONException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException
                | ArithmeticException | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
            // Failures are only logged, so the returned JSON lacks every key from the failing put
            // onward; for example, an encryption failure leaves only errorCode and errorMessage.
            LogUtils.d(QuatenusToken.class.getSimpleName(), e.toString());
        }
        return o.toString();
    }

    public static QuatenusToken readFromSharedPreferences(Context ctx, int userId) {
        QuatenusToken readedToken = new QuatenusToken();
        SharedPreferences shared = ctx.getApplicationContext()
                .getSharedPreferences(USER_TOKEN, Context.MODE_PRIVATE);
        // A missing entry yields "", so no parsing happens and the caller gets a cleared token,
        // which isValid rejects.
        String json = shared.getString(String.valueOf(userId), "");
        if (json.length() > 0) {
            readedToken.loadFromJsonString(ctx, json);
        }
        log("Token readed: " + readedToken.token);
        return readedToken;
    }

    public void loadFromJsonString(Context ctx, String s) {
        // Clearing first empties the message list, since the stored messages are appended to it
        // rather than replacing it.
        clear();
        try {
            JSONObject o = new JSONObject(s);
            // Missing keys fall back to "" or 0 instead of throwing.
            this.errorCode = o.optString("errorCode", "");
            this.errorMessage = o.optString("errorMessage", "");
            this.token = decryptUserToken(ctx, o.optString("token", ""));
            this.userId = o.optInt("userId", 0);
            this.userType = (char) o.optInt("userType", 0);
            // optJSONArray returns null when the key is absent or not an array, which leaves the
            // message list empty.
            setMajorMessagesFromJSON(o.optJSONArray("majorMessages"));
        } catch (JSONException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                BadPaddingException | IOException e) {
            // Clearing again drops fields already read before the failure, so a bad entry never
            // leaves a half-loaded token.
            clear();
            LogUtils.d(QuatenusToken.class.getSimpleName(), e.toString());
        }
    }

    private String encryptUserToken(Context ctx, String token) throws InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException, ArithmeticException {
        // A token that is already encrypted is returned unchanged, so it is not encrypted a second
        // time.
        return !QuatenusCrypt.getInstance().isEncripted(token) ?
                QuatenusCrypt.getInstance().encrypt(ctx, token) : token;
    }

    private String decryptUserToken(Context ctx, String token) throws InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            IOException {
        // Tokens that are not encrypted pass through unchanged, so entries holding a plain token
        // still load.
        return QuatenusCrypt.getInstance().isEncripted(token) ?
                QuatenusCrypt.getInstance().decode(ctx, token) : token;
    }

    public boolean isManager() {
        // Managers include administrators and superusers; isAdministrator accepts only the latter
        // two.
        return userType == UserType.MANAGER ||
                userType == UserType.ADMINISTATOR ||
                userType == UserType.SUPERUSER;
    }

    public boolean isAdministrator() {
        return userType == UserType.ADMINISTATOR ||
                userType == UserType.SUPERUSER;
    }

    public List<QuatenusMajorMessage> getMajorMessages() {
        return majorMessages;
    }

    public void setMajorMessages(List<QuatenusMajorMessage> majorMessages) {
        this.majorMessages = majorMessages;
    }

    /**
     * Returns true whenever the string parses as a JSON array, whatever the array overload then
     * reports; parsed messages are added to the current list.
     */
    public boolean setMajorMessagesFromJSON(String jsonStr) {
        boolean result = false;
        try {
            JSONArray json = new JSONArray(jsonStr);
            setMajorMessagesFromJSON(json);
            result = true;
        } catch (JSONException e) {
            LogUtils.d(QuatenusToken.class.getSimpleName(), e.toString());
        }
        return result;
    }

    /**
     * Appends to the current list and skips entries for which fromJSON returns null. If an element
     * is not an object, the loop stops: earlier messages stay added and false is returned. A null
     * array returns false and changes nothing.
     */
    public boolean setMajorMessagesFromJSON(JSONArray json) {
        boolean result = false;
        if (json != null) {
            try {
                for (int i = 0; i < json.length(); i++) {
                    QuatenusMajorMessage msg = QuatenusMajorMessage.fromJSON(json.getJSONObject(i));
                    if (msg != null) {
                        majorMessages.add(msg);
                    }
                }
                result = true;
            } catch (JSONException e) {
                LogUtils.d(QuatenusToken.class.getSimpleName(), e.toString());
            }
        }
        return result;
    }

    public JSONArray getMajorMessagesJSON() {
        JSONArray json = new JSONArray();
        // Messages whose toJSONObject returns null are left out, so the array can be shorter than
        // the list.
        for (int i = 0; i < majorMessages.size(); i++) {
            JSONObject obj = majorMessages.get(i).toJSONObject();
            if (obj != null) {
                json.put(obj);
            }
        }
        return json;
    }

    /**
     * Returns true exactly when QuatenusTokenReader.read was called, which happens only if the
     * stored credentials are valid and the best token is not. The result does not say whether that
     * read produced a valid token.
     */
    public static boolean rebuild(Context ctx) {
        boolean reloaded = false;
        boolean credentials = ApplicationPreferences.getInstance().isValid(ctx,
                false, false, false);
        if (credentials && !ApplicationPreferences.getInstance().getBestToken().isValid()) {
            QuatenusTokenReader r = new QuatenusTokenReader();
            r.read(ctx.getApplicationContext(), ApplicationPreferences.getInstance(), true);
            reloaded = true;
        }
        return reloaded;
    }

    /**
     * All debug output goes through here, so DBG alone decides whether token values reach the log.
     */
    private static void log(String message) {
        if (DBG) {
            LogUtils.d(LOG_TAG, message);
        }
    }
}
