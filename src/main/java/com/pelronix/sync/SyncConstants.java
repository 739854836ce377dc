/*
 * Shared sync settings: the content provider authority of each synced data set, the account type
 * and name, broadcast actions, preference keys, settings and JSON names, and a timestamp format.
 * Two maps keyed by authority give each sync period in seconds and its display-name string
 * resource. The maps are LinkedHashMaps, so iteration follows the order of the put calls.
 * SyncListActivity lists a sync adapter only if its authority has an entry in SYNC_DISPLAY_NAME.
 */
package com.pelronix.sync;

import com.pelronix.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SyncConstants {

    private SyncConstants(){}

    // Content provider authority
    public static final String CONTENT_AUTHORITY_DEVICE = "com.pelronix.device";
    /**
     * Each authority string is also a key in the maps below. BACKGROUND_VALIDATION has a period
     * but no display name, so the sync list skips it. MONTH_END_CLOSING appears in neither map.
     */
    public static final String CONTENT_AUTHORITY_USERS = "com.pelronix.users";
    public static final String CONTENT_AUTHORITY_PHOTOS = "com.pelronix.photos";
    public static final String CONTENT_AUTHORITY_STATES = "com.pelronix.states";
    public static final String CONTENT_AUTHORITY_USER_STATE = "com.pelronix.userstate";
    public static final String CONTENT_AUTHORITY_STATE_PIC = "com.pelronix.statepic";
    public static final String CONTENT_AUTHORITY_RESOURCE_GROUP = "com.pelronix.resourcegroup";
    public static final String CONTENT_AUTHORITY_ABSENCE_TYPES = "com.pelronix.absenceTypes";
    public static final String CONTENT_AUTHORITY_WEATHER = "com.pelronix.weather";
    public static final String CONTENT_AUTHORITY_BACKGROUND_VALIDATION = "com.pelronix.backgroundvalidation";
    public static final String CONTENT_AUTHORITY_USERS_COMMENTS = "com.pelronix.usersComments";
    public static final String CONTENT_AUTHORITY_MAJOR_MESSAGES = "com.pelronix.majorMessages";
    public static final String CONTENT_AUTHORITY_DIGITAL_DOCUMENTS = "com.pelronix.digitaldocuments";
    public static final String CONTENT_AUTHORITY_TIME_CLOSING = "com.pelronix.timeclosing";
    public static final String CONTENT_AUTHORITY_MONTH_END_CLOSING = "com.pelronix.monthendclosing";
    public static final String CONTENT_AUTHORITY_CENTRAL_SETTINGS_COMPANY = "com.pelronix.centralsettingscompany";
    public static final String CONTENT_AUTHORITY_USER_EQUIPMENTS = "com.pelronix.userequipments";
    public static final String CONTENT_AUTHORITY_USER_EQUIPMENTS_HISTORY = "com.pelronix.userequipmentshistory";

    // Environment account type
    public static final String ACCOUNT_TYPE = "com.pelronix";

    // Environment account name
    public static final String ACCOUNT_NAME = "sync";

    /**
     * Broadcast action strings. The value of BROADCAST_INTENT_COMPANY_UPDATED is
     * "com.pelronix.sync.DEVICE", and receivers must match on that value.
     */
    public static final String BROADCAST_INTENT_PHOTOS = "com.pelronix.sync.PHOTOS";
    public static final String BROADCAST_INTENT_USER_STATES = "com.pelronix.sync.USER_STATES";
    public static final String BROADCAST_INTENT_COMMENTS_UPDATED = "com.pelronix.sync.USERS_COMMENTS";
    public static final String BROADCAST_INTENT_COMPANY_UPDATED = "com.pelronix.sync.DEVICE";
    public static final String BROADCAST_INTENT_MAJOR_MESSAGES_SYNCED = "com.pelronix.sync.MAJOR_MESSAGES_SYNCED";

    @SuppressWarnings("UnusedDeclaration")
    public static class Preferences {
        /**
         * Preference keys. Only LAST_FAILURE_MSG carries the class-path prefix, so the two keys
         * follow different naming schemes.
         */
        public static final String LAST_FAILURE_MSG = "SyncConstants.Preferences.LAST_FAILURE_MSG";
        public static final String LAST_SYNC_SUCCESS_EPOCH = "LAST_SYNC_SUCCESS_EPOCH";

        private Preferences(){}
    }

    /* Custom Extra param */
    public static final String FROM_LOGIN = "com.pelronix.sync.SyncConstants.FROM_LOGIN";

    /**
     * Name of the closed-time settings entry and the JSON tags that separate closed weeks from
     * closed months.
     */
    public static final String QCLOUD_SETTINGS_CLOSED_WEEKS_MONTHS_NAME = "closedTime";
    public static final String JSON_CLOSED_WEEKS_TAG = "week";
    public static final String JSON_CLOSED_MONTHS_TAG = "month";

    /**
     * Name of the central company settings entry and the export-data field inside it.
     */
    public static final String QCLOUD_SETTINGS_CENTRAL_SETTINGS_COMPANY_NAME = "centralSettingsCompany";
    public static final String QCLOUD_SETTINGS_CENTRAL_SETTINGS_COMPANY_EXPORT_DATA = "ExportData";

    /**
     * Day/month/year with a 24-hour clock. H has no leading zero, so nine o'clock prints as
     * "9:05:00" and nine in the evening as "21:05:00".
     */
    public static final String TIME_FORMAT = "dd/MM/yyyy H:mm:ss";

    // Sync periods in seconds
    public static final Map<String, Long> SYNC_FREQUENCY = new LinkedHashMap<String, Long>() {{
        put(CONTENT_AUTHORITY_DEVICE, 24 * 60 * 60L);
        put(CONTENT_AUTHORITY_USERS, 24 * 60 * 60L);
        put(CONTENT_AUTHORITY_PHOTOS, 24 * 60 * 60L);
        // States, user state and major messages use the shortest period, 5 * 60 = 300 seconds.
        put(CONTENT_AUTHORITY_STATES, 5 * 60L);
        put(CONTENT_AUTHORITY_USER_STATE, 5 * 60L);
        put(CONTENT_AUTHORITY_STATE_PIC, 24 * 60 * 60L);
        put(CONTENT_AUTHORITY_RESOURCE_GROUP, 24 * 60 * 60L);
        put(CONTENT_AUTHORITY_ABSENCE_TYPES, 24 * 60 * 60L);
        put(CONTENT_AUTHORITY_WEATHER, 3 * 60 * 60L);
        put(CONTENT_AUTHORITY_BACKGROUND_VALIDATION, 24 * 60 * 60L);
        put(CONTENT_AUTHORITY_USERS_COMMENTS, 3 * 60 * 60L);
        put(CONTENT_AUTHORITY_MAJOR_MESSAGES, 5 * 60L);
        put(CONTENT_AUTHORITY_DIGITAL_DOCUMENTS, 2 * 60 * 60L);
        put(CONTENT_AUTHORITY_TIME_CLOSING, 60 * 60L);
        put(CONTENT_AUTHORITY_CENTRAL_SETTINGS_COMPANY, 60 * 60L);
        put(CONTENT_AUTHORITY_USER_EQUIPMENTS, 4 * 60 * 60L);
        put(CONTENT_AUTHORITY_USER_EQUIPMENTS_HISTORY, 4 * 60 * 60L);
    }};

    /**
     * Maps authorities to string resource ids. An authority absent here is left out of
     * SyncListActivity, even when it has a sync period.
     */
    public static final Map<String, Integer> SYNC_DISPLAY_NAME = new LinkedHashMap<String, Integer>() {{
        put(CONTENT_AUTHORITY_DEVICE, R.string.sync_name_device);
        put(CONTENT_AUTHORITY_USERS, R.string.sync_name_users);
        put(CONTENT_AUTHORITY_PHOTOS, R.string.sync_name_photos);
        put(CONTENT_AUTHORITY_STATES, R.string.sync_name_states);
        put(CONTENT_AUTHORITY_USER_STATE, R.string.sync_name_userstate);
        put(CONTENT_AUTHORITY_STATE_PIC, R.string.sync_name_statepic);
        put(CONTENT_AUTHORITY_RESOURCE_GROUP, R.string.sync_name_resourcegroup);
        put(CONTENT_AUTHORITY_ABSENCE_TYPES, R.string.sync_name_absencetypes);
        put(CONTENT_AUTHORITY_WEATHER, R.string.sync_name_weather);
        put(CONTENT_AUTHORITY_USERS_COMMENTS, R.string.sync_name_users_comments);
        put(CONTENT_AUTHORITY_MAJOR_MESSAGES, R.string.sync_name_major_messages);
        put(CONTENT_AUTHORITY_DIGITAL_DOCUMENTS, R.string.sync_name_digital_documents);
        put(CONTENT_AUTHORITY_TIME_CLOSING, R.string.sync_name_closed_months_weeks);
        put(CONTENT_AUTHORITY_CENTRAL_SETTINGS_COMPANY, R.string.sync_name_central_settings_company);
        put(CONTENT_AUTHORITY_USER_EQUIPMENTS, R.string.sync_name_user_equipments);
        put(CONTENT_AUTHORITY_USER_EQUIPMENTS_HISTORY, R.string.sync_name_user_equipments_history);
    }};
}
