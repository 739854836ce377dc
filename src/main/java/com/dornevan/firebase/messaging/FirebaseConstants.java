/*
 * Constants and helpers for the messaging layer: database name and version, protocol names and
 * versions, message field keys and command names. A channel name is the saved FCM server
 * identifier, then a device or user prefix, then Base64 of the DeviceUtils.getDeviceIMEI value or
 * the lowercased user name, with '=' padding turned into '-'. getReadableChannelName reverses that
 * encoding for display.
 */
package com.dornevan.firebase.messaging;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.common.base.Charsets;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.DeviceUtils;

public class FirebaseConstants {

    public static final String DATABASE_NAME = "qfirebase_messaging.db";
    public static final int DATABASE_VERSION = 1;

    public static final String WEB_API_KEY = "YOUR_WEB_API_KEY";

    public static final int FIREBASE_MESSAGING_STATUS_KEY = 1;

    public static final String QOSD_DEVICE_PREFIX = "QOSDD";
    public static final String QOSD_USER_PREFIX = "QOSDU";

    /**
     * The no-argument forms use the application-wide context, so they need the application
     * instance to exist.
     */
    public static @NonNull String getUserChannel() {
        return getUserChannel(QuatenusBaseApplication.get().getApplicationContext());
    }

    /**
     * Worked case: identifier "S1" and user name "AB" give "S1" + "QOSDU" + Base64 of "ab", which
     * is "YWI=", so the result is "S1QOSDUYWI-".
     */
    public static @NonNull String getUserChannel(Context context) {
        return ApplicationPreferences.getInstance(context).getFcmServerIdentifier()
                + QOSD_USER_PREFIX
                + Base64.encodeToString((ApplicationPreferences.getInstance(context).getUserName().toLowerCase()).getBytes(Charsets.UTF_8), Base64.NO_WRAP).replace("=", "-");
    }

    public static @NonNull String getDeviceChannel() {
        return getDeviceChannel(QuatenusBaseApplication.get().getApplicationContext());
    }

    public static @NonNull String getDeviceChannel(Context context) {
        return ApplicationPreferences.getInstance(context).getFcmServerIdentifier()
                + QOSD_DEVICE_PREFIX
                + Base64.encodeToString(DeviceUtils.getDeviceIMEI(context).getBytes(Charsets.UTF_8), Base64.NO_WRAP).replace("=", "-");
    }

    /**
     * Trace with identifier "S1": "S1QOSDUYWI-" matches the user prefix, becomes "S1QOSDUYWI=",
     * then "S1YWI=" with the prefix removed, then "YWI=" with the identifier removed, and decodes
     * to "ab", giving "S1QOSDUab".
     */
    public static String getReadableChannelName(Context context, String channel) {
        if (channel == null) {
            return null;
        }
        // Any exception here, such as Base64.decode rejecting text that is not valid Base64, makes
        // the method return the channel variable as it stands at that point.
        try {
            String currentIdentifier = ApplicationPreferences.getInstance(context).getFcmServerIdentifier();
            // A missing identifier is treated as empty so the prefix checks below still run.
            if (currentIdentifier == null) {
                currentIdentifier = "";
            }
            String typePrefix;
            // The device prefix is tested before the user prefix; a channel matching neither keeps
            // typePrefix empty and is decoded whole after the identifier is stripped.
            if (channel.startsWith(currentIdentifier + QOSD_DEVICE_PREFIX)) {
                typePrefix = QOSD_DEVICE_PREFIX;
            } else if (channel.startsWith(currentIdentifier + QOSD_USER_PREFIX)) {
                typePrefix = QOSD_USER_PREFIX;
            } else {
                typePrefix = "";
            }
            channel = channel.replace("-", "=").replace(typePrefix, "").replaceFirst(currentIdentifier, "");
            return currentIdentifier + typePrefix + new String(Base64.decode(channel.replace("-", "="), Base64.NO_WRAP), Charsets.UTF_8);
        } catch (Exception ignore) {
            return channel;
        }
    }

    /**
     * Protocol names and versions; Version.MIN refers to V2, so its value is "2".
     */
    public static final class Protocol {

        public static final class QOSD {

            public static final String NAME = "QOSDProtocol";

            private QOSD() {

            }
        }

        public static final class Voice {

            public static final String NAME = "VoiceProtocol";

            private Voice() {

            }
        }

        public static final class Version {

            public static final String V1 = "1";
            public static final String V2 = "2";

            public static final String MIN = V2;

            private Version() {

            }
        }

        /**
         * The private constructors of these nested holder classes keep them from being
         * instantiated.
         */
        private Protocol() {

        }
    }

    /**
     * Keys for message data fields; a key's text can differ from its constant's name, as
     * QOSD_BODY_LENGTH shows, and only the text appears in the data.
     */
    public static final class Part {

        public static final String PROTOCOL_TYPE = "protocol_type";
        public static final String PROTOCOL_VERSION = "protocol_version";

        public static final String COMMAND = "command";
        public static final String COMMAND_EXTRA_DATA = "command_extra_data";

        public static final String ORIGIN_APP = "origin_app";
        public static final String ORIGIN_APP_VERSION = "origin_app_version";
        public static final String ORIGIN_IMEI = "origin_imei";
        public static final String ORIGIN_USER = "origin_user";
        public static final String ORIGIN_UTC_EPOCH = "origin_utc_epoch";
        public static final String ORIGIN_LAT = "origin_lat";
        public static final String ORIGIN_LON = "origin_lon";

        public static final String DESTINATION_APP = "destination_app";
        public static final String DESTINATION_APP_VERSION = "destination_app_version";
        public static final String DESTINATION_IMEI = "destination_imei";
        public static final String DESTINATION_USER = "destination_user";
        public static final String DESTINATION_USER_ID = "destination_user_id";

        // QOSD
        public static final String QOSD_XML = "qosd_xml";
        public static final String QOSD_JSON = "qosd_json";
        public static final String QOSD_BODY_LENGTH = "original_message_text_length";


        private Part() {

        }
    }

    /**
     * Values for the COMMAND field, one per message kind.
     */
    public static final class Command {

        public static final String QOSD_MESSAGE = "QOSDMessage";
        public static final String VOICE_MESSAGE = "VoiceMessage";

        private Command() {

        }
    }
}
