/*
 * Holds six boolean message settings in memory, read from the application preferences content
 * provider, with built-in defaults for any key the provider lacks. One instance is built on first
 * use; it loads the values and then registers a ContentObserver on the preferences URI. Getters
 * return the cached fields. Each setter updates its field, saves through PreferencesUtils while
 * the observer is unregistered, then registers it again. The observer reloads everything only when
 * a changed URI has a "save" path segment.
 */
package com.ralrivik.preferences;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.PreferencesUtils;

import java.util.HashSet;
import java.util.Set;

public class MessagesPreferences {

    /**
     * Written by load on the main looper when the observer fires, and by the setters on whatever
     * thread calls them.
     */
    private boolean voiceDialogAutoPlay, qMessageShowInbound, qMessageShowOutbound, qMessageShowVoiceMessages,
            qMessageShowTextMessages, notificationEnabled;

    private static volatile MessagesPreferences INSTANCE;

    public static MessagesPreferences get() {
        return get(QuatenusBaseApplication.get().getApplicationContext());
    }

    /**
     * The context is only used when the instance is first created. Later calls return the existing
     * instance whatever context they pass.
     */
    public static MessagesPreferences get(Context ctx) {
        if (INSTANCE == null) {
            synchronized (MessagesPreferences.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessagesPreferences(ctx);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Loading comes first so the fields hold values before any change notification can trigger a
     * reload.
     */
    private MessagesPreferences(Context context) {
        load(context);
        registerObserver();
    }

    /**
     * Public, so it can be called directly to refresh. Every call starts from an empty key set, so
     * defaults fill only the keys this query did not return.
     */
    public void load(Context context) {
        String[] projection = {Keys.VOICE_DIALOG_AUTO_PLAY, Keys.QMESSAGES_FILTER_SHOW_INBOUND,
                Keys.QMESSAGES_FILTER_SHOW_OUTBOUND, Keys.QMESSAGES_FILTER_SHOW_VOICE,
                Keys.QMESSAGES_FILTER_SHOW_TEXT, Keys.MESSAGES_NOTIFICATION_ENABLED};
        Set<String> loadedKeys = new HashSet<>();

        Cursor cursor = context.getContentResolver().query(
                PreferenceConstants.URI.getApplicationPreferencesUri(context),
                projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Each row is a key/value pair, and its key column picks the field to set.
                    // Rows with keys outside the six are skipped by the switch.
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    int valueIndex = cursor.getColumnIndex("value");

                    switch (key) {
                        case Keys.MESSAGES_NOTIFICATION_ENABLED:
                            // The value is stored as an int and turned into a boolean by
                            // booleanFromInt; each case below follows the same pattern.
                            notificationEnabled = PreferencesUtils.booleanFromInt(cursor.getInt(valueIndex));
                            loadedKeys.add(Keys.MESSAGES_NOTIFICATION_ENABLED);
                            break;
                        case Keys.VOICE_DIALOG_AUTO_PLAY:
                            voiceDialogAutoPlay = PreferencesUtils.booleanFromInt(cursor.getInt(valueIndex));
                            loadedKeys.add(Keys.VOICE_DIALOG_AUTO_PLAY);
                            break;
                        case Keys.QMESSAGES_FILTER_SHOW_INBOUND:
                            qMessageShowInbound = PreferencesUtils.booleanFromInt(cursor.getInt(valueIndex));
                            loadedKeys.add(Keys.QMESSAGES_FILTER_SHOW_INBOUND);
                            break;
                        case Keys.QMESSAGES_FILTER_SHOW_OUTBOUND:
                            qMessageShowOutbound = PreferencesUtils.booleanFromInt(cursor.getInt(valueIndex));
                            loadedKeys.add(Keys.QMESSAGES_FILTER_SHOW_OUTBOUND);
                            break;
                        case Keys.QMESSAGES_FILTER_SHOW_VOICE:
                            qMessageShowVoiceMessages = PreferencesUtils.booleanFromInt(cursor.getInt(valueIndex));
                            loadedKeys.add(Keys.QMESSAGES_FILTER_SHOW_VOICE);
                            break;
                        case Keys.QMESSAGES_FILTER_SHOW_TEXT:
                            qMessageShowTextMessages = PreferencesUtils.booleanFromInt(cursor.getInt(valueIndex));
                            loadedKeys.add(Keys.QMESSAGES_FILTER_SHOW_TEXT);
                            break;

                    }
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // Runs even when the query returned no cursor, in which case all six fields take their
        // defaults. For example, if only the notification-enabled row comes back, that field takes
        // its stored value, auto play becomes false, and the four filters become true.
        loadDefaults(context, loadedKeys);
    }

    /**
     * Fills only the fields that the last query did not supply, so loaded values are never
     * overwritten.
     */
    private void loadDefaults(Context context, Set<String> loadedKeys) {
        if (!loadedKeys.contains(Keys.VOICE_DIALOG_AUTO_PLAY))
            voiceDialogAutoPlay = Keys.Defaults.VOICE_DIALOG_AUTO_PLAY;
        if (!loadedKeys.contains(Keys.QMESSAGES_FILTER_SHOW_INBOUND))
            qMessageShowInbound = Keys.Defaults.QMESSAGES_FILTER_SHOW_INBOUND;
        if (!loadedKeys.contains(Keys.QMESSAGES_FILTER_SHOW_OUTBOUND))
            qMessageShowOutbound = Keys.Defaults.QMESSAGES_FILTER_SHOW_OUTBOUND;
        if (!loadedKeys.contains(Keys.QMESSAGES_FILTER_SHOW_VOICE))
            qMessageShowVoiceMessages = Keys.Defaults.QMESSAGES_FILTER_SHOW_VOICE;
        if (!loadedKeys.contains(Keys.QMESSAGES_FILTER_SHOW_TEXT))
            qMessageShowTextMessages = Keys.Defaults.QMESSAGES_FILTER_SHOW_TEXT;
        if (!loadedKeys.contains(Keys.MESSAGES_NOTIFICATION_ENABLED))
            notificationEnabled = Keys.Defaults.MESSAGES_NOTIFICATION_ENABLED;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    /**
     * The field is set first so the getter reflects the change at once. The observer is
     * unregistered around the save so this instance is not subscribed while it writes its own
     * value, and is registered again afterwards. The other setters follow the same order.
     */
    public void setNotificationEnabled(Context context, boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
        unregisterObserver();
        PreferencesUtils.savePreference(context, Keys.MESSAGES_NOTIFICATION_ENABLED, this.notificationEnabled);
        registerObserver();
    }

    public boolean isVoiceDialogAutoPlay() {
        return voiceDialogAutoPlay;
    }

    public void setVoiceDialogAutoPlay(Context context, boolean voiceDialogAutoPlay) {
        this.voiceDialogAutoPlay = voiceDialogAutoPlay;
        unregisterObserver();
        PreferencesUtils.savePreference(context, Keys.VOICE_DIALOG_AUTO_PLAY, this.voiceDialogAutoPlay);
        registerObserver();
    }

    public boolean isqMessageShowInbound() {
        return qMessageShowInbound;
    }

    public void setqMessageShowInbound(Context context, boolean qMessageShowInbound) {
        this.qMessageShowInbound = qMessageShowInbound;
        unregisterObserver();
        PreferencesUtils.savePreference(context, Keys.QMESSAGES_FILTER_SHOW_INBOUND, this.qMessageShowInbound);
        registerObserver();
    }

    public boolean isqMessageShowOutbound() {
        return qMessageShowOutbound;
    }

    public void setqMessageShowOutbound(Context context, boolean qMessageShowOutbound) {
        this.qMessageShowOutbound = qMessageShowOutbound;
        unregisterObserver();
        PreferencesUtils.savePreference(context, Keys.QMESSAGES_FILTER_SHOW_OUTBOUND, this.qMessageShowOutbound);
        registerObserver();
    }

    public boolean isqMessageShowVoiceMessages() {
        return qMessageShowVoiceMessages;
    }

    public void setqMessageShowVoiceMessages(Context context, boolean qMessageShowVoiceMessages) {
        this.qMessageShowVoiceMessages = qMessageShowVoiceMessages;
        unregisterObserver();
        PreferencesUtils.savePreference(context, Keys.QMESSAGES_FILTER_SHOW_VOICE, this.qMessageShowVoiceMessages);
        registerObserver();
    }

    public boolean isqMessageShowTextMessages() {
        return qMessageShowTextMessages;
    }

    public void setqMessageShowTextMessages(Context context, boolean qMessageShowTextMessages) {
        this.qMessageShowTextMessages = qMessageShowTextMessages;
        unregisterObserver();
        PreferencesUtils.savePreference(context, Keys.QMESSAGES_FILTER_SHOW_TEXT, this.qMessageShowTextMessages);
        registerObserver();
    }

    // Preference Keys
    private static class Keys {
        /**
         * Matched against the provider's key column in load and passed as the key to
         * savePreference.
         */
        private static final String VOICE_DIALOG_AUTO_PLAY = "ralrivik_voice_dialog_auto_play";
        private static final String QMESSAGES_FILTER_SHOW_INBOUND = "ralrivik_qmessages_filter_show_inbound";
        private static final String QMESSAGES_FILTER_SHOW_OUTBOUND = "ralrivik_qmessages_filter_show_outbound";
        private static final String QMESSAGES_FILTER_SHOW_VOICE = "ralrivik_qmessages_filter_show_voice";
        private static final String QMESSAGES_FILTER_SHOW_TEXT = "ralrivik_qmessages_filter_show_text";
        private static final String MESSAGES_NOTIFICATION_ENABLED = "ralrivik_messages_notification_enabled";

        /**
         * Used by loadDefaults when the provider has no row for a key. Voice dialog auto play is
         * the only setting that defaults to off.
         */
        private static class Defaults {
            private static final boolean VOICE_DIALOG_AUTO_PLAY = false;
            private static final boolean QMESSAGES_FILTER_SHOW_INBOUND = true;
            private static final boolean QMESSAGES_FILTER_SHOW_OUTBOUND = true;
            private static final boolean QMESSAGES_FILTER_SHOW_VOICE = true;
            private static final boolean QMESSAGES_FILTER_SHOW_TEXT = true;
            private static final boolean MESSAGES_NOTIFICATION_ENABLED = true;
        }
    }

    /**
     * As a field initializer this runs before the constructor body, so the observer exists by the
     * time registerObserver is called. Its Handler on the main looper means onChange is delivered
     * on the main thread.
     */
    private final ContentObserver prefObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Only save URIs trigger a reload; any other change under the preferences URI is
            // ignored. The application context is used because no caller context is kept.
            if (uri.getPathSegments().contains("save")) {
                MessagesPreferences.this.load(QuatenusBaseApplication.get().getApplicationContext());
            }
        }
    };

    /**
     * Passing true for descendants lets changes to sub-URIs, such as the save paths, reach the
     * observer.
     */
    private void registerObserver() {
        QuatenusBaseApplication.get().getApplicationContext().getContentResolver().
                registerContentObserver(
                        PreferenceConstants.URI.getApplicationPreferencesUri(QuatenusBaseApplication.get().getApplicationContext()),
                        true, prefObserver);
    }

    /**
     * Removes this instance's single observer; registerObserver must run again before further
     * changes are seen.
     */
    private void unregisterObserver() {
        QuatenusBaseApplication.get().getContentResolver().unregisterContentObserver(prefObserver);
    }
}
