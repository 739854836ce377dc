/*
 * Serves fifteen separate SharedPreferences files through one content provider, routing each URI
 * path to one file. setupUriMatcher registers one path per file under the preferences authority,
 * each paired with an integer code. The insert and read overrides pass that code to
 * getSharedPreferencesFromCode, which opens the matching file and hands it, or an editor on it, to
 * the base class's genericInsert or genericRead. Code constants, file names, URI paths, matcher
 * registrations and switch cases are five parallel lists that must stay in step. A path that is
 * registered but has no switch case passes matching and is then rejected with
 * IllegalArgumentException.
 */
package com.pelronix.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.provider.ApplicationPreferencesProvider;

/**
 * Overrides setupUriMatcher, insertPrererences and readPrererences of the base provider; writing
 * values and building cursors are left to the base class's genericInsert and genericRead.
 */
public class CPAppPreferencesProvider extends ApplicationPreferencesProvider {

    /**
     * Codes are offsets from PREFERENCES_BASE, running from 10002 to 10016. Each must be distinct
     * because the switch in getSharedPreferencesFromCode picks the file by code alone, and Java
     * rejects duplicate case labels at compile time.
     */
    private static class InnerCodeConstants {
        static final int PREFERENCES_BASE = 10000;
        static final int PREFERENCES_CODE_SYNC_DEVICE = PREFERENCES_BASE + 2;
        static final int PREFERENCES_CODE_SYNC_MAJOR_MESSAGES = PREFERENCES_BASE + 3;
        static final int PREFERENCES_CODE_SYNC_PHOTOS = PREFERENCES_BASE + 4;
        static final int PREFERENCES_CODE_SYNC_RESOURCE_GROUP = PREFERENCES_BASE + 5;
        static final int PREFERENCES_CODE_SYNC_STATE_PIC = PREFERENCES_BASE + 6;
        static final int PREFERENCES_CODE_SYNC_STATES = PREFERENCES_BASE + 7;
        static final int PREFERENCES_CODE_SYNC_USERS = PREFERENCES_BASE + 8;
        static final int PREFERENCES_CODE_SYNC_USERS_COMMENTS = PREFERENCES_BASE + 9;
        static final int PREFERENCES_CODE_SYNC_USER_STATE = PREFERENCES_BASE + 10;
        static final int PREFERENCES_CODE_SYNC_WEATHER = PREFERENCES_BASE + 11;
        static final int PREFERENCES_CODE_SYNC_BACKGROUND_VALIDATION = PREFERENCES_BASE + 12;
        static final int PREFERENCES_CODE_SYNC_MONTH_END_CLOSING = PREFERENCES_BASE + 13;
        static final int PREFERENCES_CODE_SYNC_DIGITAL_DOCUMENTS = PREFERENCES_BASE + 14;
        static final int PREFERENCES_CODE_PREFERENCES_US = PREFERENCES_BASE + 15;
        static final int PREFERENCES_CODE_SYNC_USER_EQUIPMENTS = PREFERENCES_BASE + 16;
    }

    /**
     * Names passed to Context.getSharedPreferences, each naming one file on disk. Renaming a
     * constant points the provider at a new, empty file, and values stored under the old name are
     * no longer read.
     */
    private static class InnerFileConstants {
        static final String PREFERENCES_FILE_SYNC_DEVICE = "com.pelronix.device";
        static final String PREFERENCES_FILE_SYNC_MAJOR_MESSAGES = "com.pelronix.majormessages";
        static final String PREFERENCES_FILE_SYNC_PHOTOS = "com.pelronix.photos";
        static final String PREFERENCES_FILE_SYNC_RESOURCE_GROUP = "com.pelronix.resourcegroup";
        static final String PREFERENCES_FILE_SYNC_STATE_PIC = "com.pelronix.statepic";
        static final String PREFERENCES_FILE_SYNC_STATES = "com.pelronix.states";
        static final String PREFERENCES_FILE_SYNC_USERS = "com.pelronix.users";
        static final String PREFERENCES_FILE_SYNC_USERS_COMMENTS = "com.pelronix.userscomments";
        static final String PREFERENCES_FILE_SYNC_USER_STATE = "com.pelronix.userstate";
        static final String PREFERENCES_FILE_SYNC_WEATHER = "com.pelronix.weather";
        static final String PREFERENCES_FILE_SYNC_BACKGROUND_VALIDATION = "com.pelronix.backgroundvalidation";
        static final String PREFERENCES_FILE_SYNC_MONTH_END_CLOSING = "com.pelronix.monthendclosing";
        static final String PREFERENCES_FILE_SYNC_DIGITAL_DOCUMENTS = "com.pelronix.digitaldocuments";
        /**
         * Uses underscores where the other names use dots after the common prefix; it must keep
         * this exact spelling for the values already stored to be found.
         */
        static final String PREFERENCES_FILE_PREFERENCES_US = "com.pelronix_preferences_us";
        static final String PREFERENCES_FILE_SYNC_USER_EQUIPMENTS = "com.pelronix.userequipments";
    }

    /**
     * Public so callers can build matching URIs. Each value is the path segment registered in
     * setupUriMatcher and is spelled exactly like its constant's name. UriMatcher compares
     * segments exactly, so a client URI must match the spelling and case.
     */
    public static class URIConstants {
        public static final String PREFERENCES_URI_SYNC_DEVICE = "PREFERENCES_URI_SYNC_DEVICE";
        public static final String PREFERENCES_URI_SYNC_MAJOR_MESSAGES = "PREFERENCES_URI_SYNC_MAJOR_MESSAGES";
        public static final String PREFERENCES_URI_SYNC_PHOTOS = "PREFERENCES_URI_SYNC_PHOTOS";
        public static final String PREFERENCES_URI_SYNC_RESOURCE_GROUP = "PREFERENCES_URI_SYNC_RESOURCE_GROUP";
        public static final String PREFERENCES_URI_SYNC_STATE_PIC = "PREFERENCES_URI_SYNC_STATE_PIC";
        public static final String PREFERENCES_URI_SYNC_STATES = "PREFERENCES_URI_SYNC_STATES";
        public static final String PREFERENCES_URI_SYNC_USERS = "PREFERENCES_URI_SYNC_USERS";
        public static final String PREFERENCES_URI_SYNC_USERS_COMMENTS = "PREFERENCES_URI_SYNC_USERS_COMMENTS";
        public static final String PREFERENCES_URI_SYNC_USER_STATE = "PREFERENCES_URI_SYNC_USER_STATE";
        public static final String PREFERENCES_URI_SYNC_WEATHER = "PREFERENCES_URI_SYNC_WEATHER";
        public static final String PREFERENCES_URI_SYNC_BACKGROUND_VALIDATION = "PREFERENCES_URI_SYNC_BACKGROUND_VALIDATION";
        public static final String PREFERENCES_URI_SYNC_MONTH_END_CLOSING = "PREFERENCES_URI_SYNC_MONTH_END_CLOSING";
        public static final String PREFERENCES_URI_SYNC_DIGITAL_DOCUMENTS = "PREFERENCES_URI_SYNC_DIGITAL_DOCUMENTS";
        public static final String PREFERENCES_URI_PREFERENCES_US = "PREFERENCES_URI_PREFERENCES_US";
        public static final String PREFERENCES_URI_SYNC_USER_EQUIPMENTS = "PREFERENCES_URI_SYNC_USER_EQUIPMENTS";
    }

    /**
     * Each path is one literal segment with no * or # wildcard, so only an exact path matches. For
     * example, authority plus PREFERENCES_URI_SYNC_WEATHER yields code 10011 (base 10000 + 11),
     * while the same path with an extra segment after it matches none of these entries. All
     * fifteen entries use the authority from PreferenceConstants.URI.getPreferencesAuthority.
     */
    @Override
    protected void setupUriMatcher(final UriMatcher uriMatcher) {
        // The provider's context is read here rather than in a constructor, because a
        // ContentProvider's getContext() returns null until the provider is attached.
        Context context = getContext();
        // Registration order has no effect on matching, because every path here is different.
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_PREFERENCES_US, InnerCodeConstants.PREFERENCES_CODE_PREFERENCES_US);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_DEVICE, InnerCodeConstants.PREFERENCES_CODE_SYNC_DEVICE);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_MAJOR_MESSAGES, InnerCodeConstants.PREFERENCES_CODE_SYNC_MAJOR_MESSAGES);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_PHOTOS, InnerCodeConstants.PREFERENCES_CODE_SYNC_PHOTOS);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_RESOURCE_GROUP, InnerCodeConstants.PREFERENCES_CODE_SYNC_RESOURCE_GROUP);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_STATE_PIC, InnerCodeConstants.PREFERENCES_CODE_SYNC_STATE_PIC);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_STATES, InnerCodeConstants.PREFERENCES_CODE_SYNC_STATES);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_USERS, InnerCodeConstants.PREFERENCES_CODE_SYNC_USERS);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_USERS_COMMENTS, InnerCodeConstants.PREFERENCES_CODE_SYNC_USERS_COMMENTS);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_USER_STATE, InnerCodeConstants.PREFERENCES_CODE_SYNC_USER_STATE);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_WEATHER, InnerCodeConstants.PREFERENCES_CODE_SYNC_WEATHER);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_BACKGROUND_VALIDATION, InnerCodeConstants.PREFERENCES_CODE_SYNC_BACKGROUND_VALIDATION);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_MONTH_END_CLOSING, InnerCodeConstants.PREFERENCES_CODE_SYNC_MONTH_END_CLOSING);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_DIGITAL_DOCUMENTS, InnerCodeConstants.PREFERENCES_CODE_SYNC_DIGITAL_DOCUMENTS);
        uriMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(context), URIConstants.PREFERENCES_URI_SYNC_USER_EQUIPMENTS, InnerCodeConstants.PREFERENCES_CODE_SYNC_USER_EQUIPMENTS);
    }

    /**
     * Opens the file for the code, starts a fresh editor on it, and lets genericInsert write the
     * ContentValues through that editor and produce the int result. An unsupported code throws
     * before any editor is created.
     */
    @Override
    protected int insertPrererences(final Uri uri, int code, final ContentValues values) {
        return super.genericInsert(values, this.getSharedPreferencesFromCode(uri, code).edit());
    }

    /**
     * genericRead builds the returned Cursor from the opened preferences and the requested
     * projection. As with insert, an unknown code surfaces as IllegalArgumentException rather than
     * as an empty cursor.
     */
    @Override
    protected Cursor readPrererences(final Uri uri, int code, final String[] projection) {
        return super.genericRead(projection, this.getSharedPreferencesFromCode(uri, code));
    }

    /**
     * The uri is used only for the error message. Context.getSharedPreferences returns the same
     * instance for a given name within the process, so values written through insert are visible
     * to a later read of the same file.
     */
    private SharedPreferences getSharedPreferencesFromCode(final Uri uri, int code) {
        // Starts as null so that the check after the switch catches any code without a case,
        // including values outside 10002 to 10016.
        SharedPreferences preferences = null;
        Context context = getContext();
        // Context.MODE_PRIVATE: these files are readable only by this app's own user
        // ID. Other apps reach them only through this provider.
        switch (code) {
            // Example: code 10002 (PREFERENCES_BASE + 2) opens the device file.
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_DEVICE:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_DEVICE, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_MAJOR_MESSAGES:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_MAJOR_MESSAGES, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_PHOTOS:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_PHOTOS, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_RESOURCE_GROUP:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_RESOURCE_GROUP, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_STATE_PIC:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_STATE_PIC, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_STATES:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_STATES, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_USERS:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_USERS, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_USERS_COMMENTS:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_USERS_COMMENTS, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_USER_STATE:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_USER_STATE, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_WEATHER:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_WEATHER, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_BACKGROUND_VALIDATION:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_BACKGROUND_VALIDATION, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_MONTH_END_CLOSING:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_MONTH_END_CLOSING, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_DIGITAL_DOCUMENTS:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_DIGITAL_DOCUMENTS, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_PREFERENCES_US:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_PREFERENCES_US, Context.MODE_PRIVATE);
                break;
            case InnerCodeConstants.PREFERENCES_CODE_SYNC_USER_EQUIPMENTS:
                preferences = context.getSharedPreferences(InnerFileConstants.PREFERENCES_FILE_SYNC_USER_EQUIPMENTS, Context.MODE_PRIVATE);
                break;
        }

        // getSharedPreferences returns an instance for any name it is given, so null here can only
        // mean that no case matched.
        if (preferences == null) {
            // The message carries the whole URI, showing which path reached the provider without a
            // file mapping.
            throw new IllegalArgumentException("URI not supported: " + uri);
        }
        return preferences;
    }

}
