/*
 * Holds one message record together with a pending sync operation, and turns it into values ready
 * for display. The three convenience constructors fill the full constructor with defaults. They
 * build an empty inbound record, an outbound text message and an outbound voice message; the last
 * two take company, user and sender name from AppPrefs and are marked OperationType.NEW. The full
 * constructor, setSubject and setMessage keep the cached Spanned subject and body in step with the
 * raw strings. The nested classes hold the integer codes for operations, directions and priorities
 * and convert them to or from text. extraData carries a small JSON object that getVoiceFilePath
 * reads back.
 */
package com.ralrivik.database.entity;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DateUtils;
import com.ralrivik.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class QMessageAsync {

    /**
     * Locally built records get the negated creation time in milliseconds, so their id is
     * negative.
     */
    private long messageId;

    private int companyId;

    // Data
    private Integer fromUserId;
    private String fromUserName;
    private Integer fromDeviceId;
    private String fromDeviceCode;
    private boolean systemQOSD;
    private String message;
    private String messageClass;
    /**
     * Holds a Direction code. It decides which date and which party the display getters use.
     */
    private int messageDirection;
    /**
     * Holds a Priority code, NORMAL in every convenience constructor; only HIGH makes
     * isImportantMessage true.
     */
    private int messagePriority;
    private String messageType;
    private String readDate;
    private Long readDateEpoch;
    private String receivedDate;
    private Long receivedDateEpoch;
    /**
     * The outbound constructors fill this with the UTC string from getStringDate and
     * serverDateEpoch with the matching millisecond count.
     */
    private String serverDate;
    private Long serverDateEpoch;
    private String to;
    private String recipientsIds;
    private String recipientsDeviceIds;
    private String subject;
    private int userId;
    private boolean systemCommand;
    private boolean voiceMessage;
    /**
     * True in all three convenience constructors, and one of the fields isContentTheSame compares.
     */
    private boolean isMessageComplete;

    // Sync operations
    public static class OperationType {
        /**
         * NONE is the only code for which hasPendingChanges returns false. No constant has the
         * value 6; DOWNLOAD_VOICE is 7.
         */
        public static final int NONE = 0;
        public static final int MARK_READ = 1;
        public static final int MARK_UNREAD = 2;
        public static final int DELETE = 3;
        public static final int NEW = 4;
        public static final int UPDATE = 5;
        public static final int DOWNLOAD_VOICE = 7;

        /**
         * Resolves a localized label through the given Context. NONE and any unknown value, such
         * as 6, fall to the default "none" label.
         */
        public static String from(Context context, int operationType) {
            switch (operationType) {
                case MARK_READ:
                    return context.getString(R.string.message_details_pending_operation_read);
                case MARK_UNREAD:
                    return context.getString(R.string.message_details_pending_operation_unread);
                case DELETE:
                    return context.getString(R.string.message_details_pending_operation_delete);
                case UPDATE:
                    return context.getString(R.string.message_details_pending_operation_update);
                case NEW:
                    return context.getString(R.string.message_details_pending_operation_new);
                case DOWNLOAD_VOICE:
                    return context.getString(R.string.message_details_pending_operation_download_voice);
                default:
                    return context.getString(R.string.message_details_pending_operation_none);
            }
        }
    }

    /**
     * Holds an OperationType code. Any value other than NONE counts as a pending change.
     */
    private int operationType;
    /**
     * Starts at 0 in every convenience constructor; this class only stores it.
     */
    private int operationSendCount;
    private String operationSendError;
    /**
     * Set to the current time by each convenience constructor, so unlike messageId it is positive.
     */
    private long operationEpoch;

    // Message direction
    public static class Direction {
        public static final int INBOUND = 1;
        public static final int OUTBOUND = 2;

        /**
         * The comparison ignores case, so "Outbound" or "OUTBOUND" give OUTBOUND, while null, ""
         * or any other text give INBOUND.
         */
        public static int from(String direction) {
            return direction == null ? INBOUND : (direction.toLowerCase().equals("outbound") ? OUTBOUND : INBOUND);
        }
    }

    // Message Priority
    public static class Priority {
        public static final int LOW = 1;
        public static final String LOW_TEXT = "Low";
        public static final int NORMAL = 2;
        public static final String NORMAL_TEXT = "Normal";
        public static final int HIGH = 3;
        public static final String HIGH_TEXT = "High";

        /**
         * Unknown codes, including 0, render as "Normal", so passing the result back through
         * from(String) yields NORMAL, not the original code.
         */
        public static String from(int priority) {
            switch (priority) {
                case Priority.HIGH:
                    return HIGH_TEXT;
                case Priority.LOW:
                    return LOW_TEXT;
                default:
                    return NORMAL_TEXT;
            }
        }

        /**
         * Matches the exact capitalized text, so "high" is not "High" and becomes NORMAL. The
         * argument must not be null, because a switch on a null String throws
         * NullPointerException.
         */
        public static int from(String priority) {
            switch (priority) {
                case HIGH_TEXT:
                    return HIGH;
                case LOW_TEXT:
                    return LOW;
                default:
                    return NORMAL;
            }
        }
    }

    // Message Class
    public static class MessageClass {
        public static final String QUESTION = "QUESTION";
        public static final String COMMAND = "COMMAND";
    }

    // Message Actions
    private String messageAction;
    private String procDateStarted;
    private String procDateFinished;
    private String serverName;
    /**
     * JSON text. The outbound constructors write operationNewEncrypted into it, plus
     * voiceMessageFilePath for voice messages.
     */
    private String extraData;

    // Constructors
    public QMessageAsync() {
        // Empty inbound record: companyId 0, no sender, no text, operation NONE. It still reads
        // userId from AppPrefs, so AppPrefs must be usable before this runs.
        this(-System.currentTimeMillis(), 0, null, null,
                null, null, false, null,
                null, Direction.INBOUND, Priority.NORMAL, null,
                null, null, null, null,
                null, null, null, null, null,
                null, AppPrefs.get().getUserId(), false, false,
                OperationType.NONE, 0, null, System.currentTimeMillis(),
                null, null, null, null,
                null, true);
    }

    /**
     * Outbound text message queued as NEW. The clock is read separately for messageId, serverDate,
     * serverDateEpoch and operationEpoch, so these values can differ by a few milliseconds. When
     * encrypt is true, extraData becomes {"operationNewEncrypted":true}.
     */
    public QMessageAsync(String subject, String message, boolean encrypt, String to, String recipientsIds) {
        this(-System.currentTimeMillis(), AppPrefs.get().getCompanyId(), AppPrefs.get().getUserId(), AppPrefs.get().getUserDisplayName(),
                null, null, false, message,
                null, Direction.OUTBOUND, Priority.NORMAL, null,
                null, null, null, null,
                getStringDate(System.currentTimeMillis()), System.currentTimeMillis(), subject, to,
                recipientsIds, null, AppPrefs.get().getUserId(), false, false,
                OperationType.NEW, 0, null, System.currentTimeMillis(),
                null, null, null, null,
                getExtraData(encrypt), true);
    }

    /**
     * Outbound voice message: the body is the fixed text "#QMXVOICE", the subject is empty and
     * voiceMessage is true. extraData records the path with operationNewEncrypted forced to true;
     * for example, filename "a.3gp" gives
     * {"voiceMessageFilePath":"a.3gp","operationNewEncrypted":true}.
     */
    public QMessageAsync(String filename, String to, String recipientsIds) {
        this(-System.currentTimeMillis(), AppPrefs.get().getCompanyId(), AppPrefs.get().getUserId(), AppPrefs.get().getUserDisplayName(),
                null, null, false, "#QMXVOICE",
                null, Direction.OUTBOUND, Priority.NORMAL, null,
                null, null, null, null,
                getStringDate(System.currentTimeMillis()), System.currentTimeMillis(), "", to,
                recipientsIds, null, AppPrefs.get().getUserId(), false, true,
                OperationType.NEW, 0, null, System.currentTimeMillis(),
                null, null, null, null,
                getExtraData(filename), true);
    }

    /**
     * Complete constructor.
     */
    public QMessageAsync(long messageId, int companyId, Integer fromUserId, String fromUserName,
                         Integer fromDeviceId, String fromDeviceCode, boolean systemQOSD, String message,
                         String messageClass, int messageDirection, int messagePriority, String messageType,
                         String readDate, Long readDateEpoch, String receivedDate, Long receivedDateEpoch,
                         String serverDate, Long serverDateEpoch, String subject, String to,
                         String recipientsIds, String recipientsDeviceIds, int userId, boolean systemCommand, boolean voiceMessage,
                         int operationType, int operationSendCount, String operationSendError, long operationEpoch,
                         String messageAction, String procDateStarted, String procDateFinished, String serverName,
                         String extraData, boolean isMessageComplete) {
        this.messageId = messageId;
        this.companyId = companyId;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.fromDeviceId = fromDeviceId;
        this.fromDeviceCode = fromDeviceCode;
        this.systemQOSD = systemQOSD;
        this.message = message;
        this.messageClass = messageClass;
        this.messageDirection = messageDirection;
        this.messagePriority = messagePriority;
        this.messageType = messageType;
        this.readDate = readDate;
        this.readDateEpoch = readDateEpoch;
        this.receivedDate = receivedDate;
        this.receivedDateEpoch = receivedDateEpoch;
        this.serverDate = serverDate;
        this.serverDateEpoch = serverDateEpoch;
        this.subject = subject;
        this.to = to;
        this.recipientsIds = recipientsIds;
        this.recipientsDeviceIds = recipientsDeviceIds;
        this.userId = userId;
        this.systemCommand = systemCommand;
        this.voiceMessage = voiceMessage;
        this.operationType = operationType;
        this.operationSendCount = operationSendCount;
        this.operationSendError = operationSendError;
        this.operationEpoch = operationEpoch;
        this.messageAction = messageAction;
        this.procDateStarted = procDateStarted;
        this.procDateFinished = procDateFinished;
        this.serverName = serverName;
        this.extraData = extraData;
        this.isMessageComplete = isMessageComplete;
        // Newlines become <br> before parsing because HTML parsing treats a raw newline as plain
        // whitespace; for example, "a\nb" becomes "a<br>b" and shows on two lines. A null subject
        // becomes empty text rather than null. The flag 0 equals FROM_HTML_MODE_LEGACY, so from
        // API 24 on, subject and body are parsed the same way; older versions use the one-argument
        // form.
        this.spannedSubject = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? Html.fromHtml(subject == null ? "" : subject.replaceAll("\n", "<br>"), 0) : Html.fromHtml(subject == null ? "" : subject.replaceAll("\n", "<br>"));
        // Same conversion for the body. The two Spanned values are rebuilt only here, in
        // setMessage and in setSubject.
        this.spannedMessage = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? Html.fromHtml(message != null ? message.replaceAll("\n", "<br>") : "", Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(message != null ? message.replaceAll("\n", "<br>") : "");
    }

    /**
     * Getters / Setters
     */

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public Integer getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Integer fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public Integer getFromDeviceId() {
        return fromDeviceId;
    }

    public void setFromDeviceId(Integer fromDeviceId) {
        this.fromDeviceId = fromDeviceId;
    }

    public String getFromDeviceCode() {
        return fromDeviceCode;
    }

    public void setFromDeviceCode(String fromDeviceCode) {
        this.fromDeviceCode = fromDeviceCode;
    }

    public boolean isSystemQOSD() {
        return systemQOSD;
    }

    public void setSystemQOSD(boolean systemQOSD) {
        this.systemQOSD = systemQOSD;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        // Rebuilds the cached body so getHtmlMessage matches the new text; null gives an empty
        // Spanned.
        this.spannedMessage = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? Html.fromHtml(message != null ? message.replaceAll("\n", "<br>") : "", Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(message != null ? message.replaceAll("\n", "<br>") : "");
    }

    public String getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(String messageClass) {
        this.messageClass = messageClass;
    }

    public int getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(int messageDirection) {
        this.messageDirection = messageDirection;
    }

    public int getMessagePriority() {
        return messagePriority;
    }

    public void setMessagePriority(int messagePriority) {
        this.messagePriority = messagePriority;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getReadDate() {
        return readDate;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public Long getReadDateEpoch() {
        return readDateEpoch;
    }

    public void setReadDateEpoch(Long readDateEpoch) {
        this.readDateEpoch = readDateEpoch;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public Long getReceivedDateEpoch() {
        return receivedDateEpoch;
    }

    public void setReceivedDateEpoch(Long receivedDateEpoch) {
        this.receivedDateEpoch = receivedDateEpoch;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public Long getServerDateEpoch() {
        return serverDateEpoch;
    }

    public void setServerDateEpoch(Long serverDateEpoch) {
        this.serverDateEpoch = serverDateEpoch;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
        // Rebuilds the cached subject the same way, so getHtmlSubject follows the new value.
        this.spannedSubject = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? Html.fromHtml(subject != null ? subject.replaceAll("\n", "<br>") : "", Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(subject != null ? subject.replaceAll("\n", "<br>") : "");
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getRecipientsIds() {
        return recipientsIds;
    }

    public void setRecipientsIds(String recipientsIds) {
        this.recipientsIds = recipientsIds;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isSystemCommand() {
        return systemCommand;
    }

    public void setSystemCommand(boolean systemCommand) {
        this.systemCommand = systemCommand;
    }

    public boolean isVoiceMessage() {
        return voiceMessage;
    }

    public void setVoiceMessage(boolean voiceMessage) {
        this.voiceMessage = voiceMessage;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getOperationSendCount() {
        return operationSendCount;
    }

    public void setOperationSendCount(int operationSendCount) {
        this.operationSendCount = operationSendCount;
    }

    public String getOperationSendError() {
        return operationSendError;
    }

    public void setOperationSendError(String operationSendError) {
        this.operationSendError = operationSendError;
    }

    public long getOperationEpoch() {
        return operationEpoch;
    }

    public void setOperationEpoch(long operationEpoch) {
        this.operationEpoch = operationEpoch;
    }

    public String getRecipientsDeviceIds() {
        return recipientsDeviceIds;
    }

    public void setRecipientsDeviceIds(String recipientsDeviceIds) {
        this.recipientsDeviceIds = recipientsDeviceIds;
    }

    public String getMessageAction() {
        return messageAction;
    }

    public void setMessageAction(String messageAction) {
        this.messageAction = messageAction;
    }

    public String getProcDateStarted() {
        return procDateStarted;
    }

    public void setProcDateStarted(String procDateStarted) {
        this.procDateStarted = procDateStarted;
    }

    public String getProcDateFinished() {
        return procDateFinished;
    }

    public void setProcDateFinished(String procDateFinished) {
        this.procDateFinished = procDateFinished;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isMessageComplete() {
        return isMessageComplete;
    }

    public void setMessageComplete(boolean messageComplete) {
        isMessageComplete = messageComplete;
    }

    /**
     * True for every code except NONE, including values no constant defines.
     */
    public boolean hasPendingChanges() {
        return getOperationType() != OperationType.NONE;
    }

    /**
     * Compares sender, subject, text, priority, dates, recipients, operation type, completeness
     * and send error, and returns false for null. It ignores messageId, companyId, direction,
     * class, type, userId, the voice and command flags, send count, operation time, the action
     * fields and extraData. Two records that differ only in those fields count as the same.
     * Primitive fields are boxed for ObjectsCompat.equals, which compares them by value.
     */
    public boolean isContentTheSame(QMessageAsync message) {
        return message != null &&
                ObjectsCompat.equals(this.fromUserId, message.fromUserId) &&
                ObjectsCompat.equals(this.fromUserName, message.fromUserName) &&
                ObjectsCompat.equals(this.fromDeviceId, message.fromDeviceId) &&
                ObjectsCompat.equals(this.fromDeviceCode, message.fromDeviceCode) &&
                ObjectsCompat.equals(this.subject, message.subject) &&
                ObjectsCompat.equals(this.message, message.message) &&
                ObjectsCompat.equals(this.messagePriority, message.messagePriority) &&
                ObjectsCompat.equals(this.readDate, message.readDate) &&
                ObjectsCompat.equals(this.readDateEpoch, message.readDateEpoch) &&
                ObjectsCompat.equals(this.receivedDate, message.receivedDate) &&
                ObjectsCompat.equals(this.receivedDateEpoch, message.receivedDateEpoch) &&
                ObjectsCompat.equals(this.serverDate, message.serverDate) &&
                ObjectsCompat.equals(this.serverDateEpoch, message.serverDateEpoch) &&
                ObjectsCompat.equals(this.to, message.to) &&
                ObjectsCompat.equals(this.recipientsIds, message.recipientsIds) &&
                ObjectsCompat.equals(this.recipientsDeviceIds, message.recipientsDeviceIds) &&
                ObjectsCompat.equals(this.operationType, message.operationType) &&
                ObjectsCompat.equals(this.isMessageComplete, message.isMessageComplete) &&
                ObjectsCompat.equals(this.operationSendError, message.operationSendError);
    }

    public String getSenderToDisplay() {
        return getSenderToDisplay(false);
    }

    /**
     * Inbound messages, or any message when onlyUserDisplay is set, show the sender. A user id
     * takes precedence over a device id. When the name or code is empty, it falls back to the
     * localized label plus the number, so id 42 with no name gives the generic_user text followed
     * by ": 42". With neither id set it returns fromUserName as is, which may be null. Any other
     * direction shows the recipients text held in to.
     */
    public String getSenderToDisplay(boolean onlyUserDisplay) {
        if (getMessageDirection() == Direction.INBOUND || onlyUserDisplay) {
            if (getFromUserId() != null) {
                return !TextUtils.isEmpty(getFromUserName()) ?
                        getFromUserName() :
                        String.format(Locale.getDefault(), "%s: %d", QuatenusBaseApplication.get().getString(R.string.generic_user), getFromUserId());
            } else if (getFromDeviceId() != null) {
                return !TextUtils.isEmpty(getFromDeviceCode()) ?
                        getFromDeviceCode() :
                        String.format(Locale.getDefault(), "%s: %d", QuatenusBaseApplication.get().getString(R.string.generic_device), getFromDeviceId());
            } else {
                return getFromUserName();
            }
        } else {
            return to;
        }
    }

    /**
     * Inbound uses receivedDateEpoch and any other direction uses serverDateEpoch. A missing epoch
     * falls back to the current time, so the result changes between calls until the epoch is set.
     */
    public long getTimeToDisplay() {
        return messageDirection == Direction.INBOUND ?
                (getReceivedDateEpoch() == null ? System.currentTimeMillis() : getReceivedDateEpoch()) :
                (getServerDateEpoch() == null ? System.currentTimeMillis() : getServerDateEpoch());
    }

    /**
     * Same date choice and fallback as getTimeToDisplay, handed to the formatter as UTC
     * milliseconds.
     */
    public String getDateToDisplay(DateUtils.TimeAgoFormatter dateFormat) {
        return messageDirection == Direction.INBOUND ?
                dateFormat.formatEpochUTCMillis(getReceivedDateEpoch() == null ? System.currentTimeMillis() : getReceivedDateEpoch()) :
                dateFormat.formatEpochUTCMillis(getServerDateEpoch() == null ? System.currentTimeMillis() : getServerDateEpoch());
    }

    /**
     * Same date choice; DateFormat.format(Object) accepts the boxed millisecond count as a Number
     * and applies the format's own time zone.
     */
    public String getDateToDisplay(DateFormat dateFormat) {
        return messageDirection == Direction.INBOUND ?
                dateFormat.format(getReceivedDateEpoch() == null ? System.currentTimeMillis() : getReceivedDateEpoch()) :
                dateFormat.format(getServerDateEpoch() == null ? System.currentTimeMillis() : getServerDateEpoch());
    }

    /**
     * Only HIGH counts; LOW, NORMAL and unknown codes do not.
     */
    public boolean isImportantMessage() {
        return messagePriority == QMessageAsync.Priority.HIGH;
    }

    /**
     * Cached rendering of subject, filled by the full constructor and setSubject.
     */
    private Spanned spannedSubject;

    public Spanned getHtmlSubject() {
        return spannedSubject;
    }

    /**
     * Cached rendering of message, filled by the full constructor and setMessage.
     */
    private Spanned spannedMessage;

    public Spanned getHtmlMessage() {
        return spannedMessage;
    }

    /**
     * Formats epoch milliseconds as ISO-8601 in UTC; for example, 0 gives
     * "1970-01-01T00:00:00.000Z", since XXX prints Z for a zero offset. If the constructor rejects
     * the XXX pattern, the fallback drops the offset and gives "1970-01-01T00:00:00.000". A new
     * formatter is built per call, so no SimpleDateFormat instance is shared between callers.
     */
    private static String getStringDate(long epoch) {
        SimpleDateFormat dateFormat;
        try {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        } catch (Exception e) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        }
        // Without this the device's default zone would shift the printed time away from UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(epoch);
    }

    /**
     * Builds the extraData JSON for a text message, holding only the encryption flag.
     */
    private static String getExtraData(boolean encrypt) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("operationNewEncrypted", encrypt);

        return jsonObject.toString();
    }

    /**
     * Builds the extraData JSON for a voice message; the property name must match the one
     * getVoiceFilePath reads.
     */
    private static String getExtraData(String filename) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("voiceMessageFilePath", filename);
        jsonObject.addProperty("operationNewEncrypted", true);

        return jsonObject.toString();
    }

    /**
     * Reads back the path written by the voice constructor. Null or empty extraData, and JSON
     * without the key, both give null. Gson parses extraData again on each call, and text that is
     * not a JSON object makes the call throw rather than return null.
     */
    public String getVoiceFilePath() {
        JsonObject jsonObject = TextUtils.isEmpty(extraData) ? null : new Gson().fromJson(extraData, JsonObject.class);
        return jsonObject != null && jsonObject.has("voiceMessageFilePath") ? jsonObject.get("voiceMessageFilePath").getAsString() : null;
    }
}
