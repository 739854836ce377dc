/*
 * Holds a message with seconds-based dates and converts it to and from JSON, using the key names
 * in JSONKey in both directions. Parsing requires the id, recipient id, subject, text and sent
 * date; if any of these is missing or of the wrong kind, the whole result is null. The read date,
 * received date, user id, try count and class are each read in their own try block, so a missing
 * one is logged and keeps the default from the no-argument constructor. Writing HTML-encodes the
 * subject and text, and parsing decodes them.
 */
package com.dornevan.database.contract;

import android.text.Html;
import android.text.TextUtils;

import com.dornevan.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QuatenusMajorMessage {

    private int id;
    private int recipientId;
    private int userId;
    private String subject;
    private String message;
    /**
     * Boxed so that null can stand for a date that is not set. The no-argument constructor leaves
     * all three dates null.
     */
    private Long sentDateEpochSeconds;
    private Long receivedDateEpochSeconds;
    private Long readDateEpochSeconds;
    private int nSentTries;
    /**
     * Kept as a char but written to JSON as its int code, so 'A' travels as 65.
     */
    private char mClass;

    /**
     * fromJSON starts from these defaults: -1 ids, empty strings, null dates, zero tries and the
     * char with code 0.
     */
    public QuatenusMajorMessage() {
        this(-1, -1, -1, "", "", null, null,
                null, 0, (char) 0);
    }

    public QuatenusMajorMessage(int id, int recipientId, int userId, String subject,
                                String message, Long sentDateEpochSeconds,
                                Long receivedDateEpochSeconds, Long readDateEpochSeconds,
                                int nSentTries, char mClass) {
        this.id = id;
        this.recipientId = recipientId;
        this.userId = userId;
        this.subject = subject;
        this.message = message;
        this.sentDateEpochSeconds = sentDateEpochSeconds;
        this.receivedDateEpochSeconds = receivedDateEpochSeconds;
        this.readDateEpochSeconds = readDateEpochSeconds;
        this.nSentTries = nSentTries;
        this.mClass = mClass;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public Long getSentDateEpochSeconds() {
        return sentDateEpochSeconds;
    }

    public void setSentDateEpochSeconds(Long sentDateEpochSeconds) {
        this.sentDateEpochSeconds = sentDateEpochSeconds;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Long getReceivedDateEpochSeconds() {
        return receivedDateEpochSeconds;
    }

    public void setReceivedDateEpochSeconds(Long receivedDateEpochSeconds) {
        this.receivedDateEpochSeconds = receivedDateEpochSeconds;
    }

    public Long getReadDateEpochSeconds() {
        return readDateEpochSeconds;
    }

    public void setReadDateEpochSeconds(Long readDateEpochSeconds) {
        this.readDateEpochSeconds = readDateEpochSeconds;
    }

    public int getnSentTries() {
        return nSentTries;
    }

    public void setnSentTries(int nSentTries) {
        this.nSentTries = nSentTries;
    }

    public char getMsgClass() {
        return mClass;
    }

    public void setMsgClass(char mClass) {
        this.mClass = mClass;
    }

    public static QuatenusMajorMessage fromJSON(JSONObject obj) {
        QuatenusMajorMessage msg = null;
        try {
            msg = new QuatenusMajorMessage();
            // getInt throws JSONException when the key is absent or not a number. For these
            // required fields, that jumps straight to the outer catch.
            msg.setId(obj.getInt(JSONKey.ID));
            msg.setRecipientId(obj.getInt(JSONKey.RECIPIENT_ID));
            // fromHtml decodes entities and drops tags, undoing the htmlEncode in toJSONObject:
            // "a&lt;b" becomes "a<b", while "<b>x</b>" becomes "x".
            msg.setSubject(Html.fromHtml(obj.getString(JSONKey.SUBJECT)).toString());
            msg.setMessage(Html.fromHtml(obj.getString(JSONKey.MESSAGE_TEXT)).toString());
            msg.setSentDateEpochSeconds(obj.getLong(JSONKey.SENT_DATE_EPOCH));
            try {
                msg.setReadDateEpochSeconds(obj.getLong(JSONKey.READ_DATE_EPOCH));
            } catch (JSONException e) {
                LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), e.toString());
            }
            try {
                msg.setReceivedDateEpochSeconds(obj.getLong(JSONKey.RECEIVED_DATE_EPOCH));
            } catch (JSONException e) {
                LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), e.toString());
            }
            try {
                msg.setUserId(obj.getInt(JSONKey.USER_ID));
            } catch (JSONException e) {
                LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), e.toString());
            }
            try {
                msg.setnSentTries(obj.getInt(JSONKey.N_SENT_TRIES));
            } catch (JSONException e) {
                LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), e.toString());
            }
            try {
                // Casts the int code back to a char, reversing toJSONObject, so 81 becomes 'Q'.
                msg.setMsgClass((char) obj.getInt(JSONKey.MSG_CLASS));
            } catch (JSONException e) {
                LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), e.toString());
            }

        } catch (JSONException e) {
            LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), e.toString());
            // Discards the partly filled object, so a caller gets either every required field or
            // null.
            msg = null;
        }

        return msg;
    }

    /**
     * Text that is not a JSON object gives null here, and a parsed object missing a required key
     * gives null from the overload above, so callers need only one null check.
     */
    public static QuatenusMajorMessage fromJSON(String message) {
        QuatenusMajorMessage msg = null;

        try {
            JSONObject obj = new JSONObject(message);
            msg = fromJSON(obj);
        } catch (JSONException e) {
            LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), e.toString());
        }

        return msg;
    }

    /**
     * Returns null if any put fails. put with a null value drops the key, so the sent date must be
     * set for the output to read back through fromJSON, which requires that key.
     */
    public JSONObject toJSONObject() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put(JSONKey.ID, getId());
            obj.put(JSONKey.RECIPIENT_ID, getRecipientId());
            // putOpt skips only null values. The int here is boxed and never null, so UserId is
            // always written, even as -1, and the same holds for the try count and class below.
            // The Long dates, by contrast, are left out when they are null.
            obj.putOpt(JSONKey.USER_ID, getUserId());
            // htmlEncode escapes angle brackets, ampersands and quotes, so "a<b" is stored as
            // "a&lt;b". Decoding through fromHtml does not restore every string, though: a newline
            // is read back as a space, so "x\nyz" returns as "x yz".
            obj.put(JSONKey.SUBJECT, TextUtils.htmlEncode(getSubject()));
            obj.put(JSONKey.MESSAGE_TEXT, TextUtils.htmlEncode(getMessage()));
            obj.put(JSONKey.SENT_DATE_EPOCH, getSentDateEpochSeconds());
            obj.putOpt(JSONKey.RECEIVED_DATE_EPOCH, getReceivedDateEpochSeconds());
            obj.putOpt(JSONKey.READ_DATE_EPOCH, getReadDateEpochSeconds());
            obj.putOpt(JSONKey.N_SENT_TRIES, getnSentTries());
            obj.putOpt(JSONKey.MSG_CLASS, (int) getMsgClass());
        } catch (JSONException e) {
            LogUtils.d(QuatenusMajorMessage.class.getSimpleName(), e.toString());
            obj = null;
        }
        return obj;
    }

    /**
     * fromJSON and toJSONObject share these names, so renaming one changes the JSON format in both
     * directions.
     */
    private static class JSONKey {
        private static final String ID = "QOSDMessageId";
        private static final String RECIPIENT_ID = "QOSDMessageRecipientId";
        private static final String USER_ID = "UserId";
        private static final String SUBJECT = "SubjectText";
        private static final String MESSAGE_TEXT = "MessageText";
        private static final String SENT_DATE_EPOCH = "SentDateAsEpoch";
        private static final String RECEIVED_DATE_EPOCH = "ReceivedDateAsEpoch";
        private static final String READ_DATE_EPOCH = "ReadDateAsEpoch";
        private static final String N_SENT_TRIES = "NSentTries";
        private static final String MSG_CLASS = "MessageClass";
    }

    /**
     * Codes for mClass. The private constructor prevents instances, and fromJSON accepts any code
     * without checking it against this list.
     */
    public static class MsgClass {
        public final static char Alarm = 'A';
        public final static char Command = 'C';
        public final static char Information = 'I';
        public final static char Map = 'M';
        public final static char Question = 'Q';
        public final static char Warning = 'W';
        public final static char Job = 'J';
        public final static char Traffic = 'T';
        public final static char Update = 'U';
        public final static char GeoObject = 'O';
        public final static char PopUp = 'P';

        private MsgClass() {
        }
    }
}
