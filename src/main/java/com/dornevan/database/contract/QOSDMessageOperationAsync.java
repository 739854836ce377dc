/*
 * Describes one queued operation on a message, identified by a single-letter code from Operation,
 * along with the retry state used while sending it. The three shorter constructors all end in the
 * full one. One builds an operation from recipients, subject and text; the other two copy fields
 * from a QOSDMessageAsync. All three pass -1 as rowId and start with a zero send count and no
 * error. setLastSendError counts failed attempts, and resetError starts the count again.
 */
package com.dornevan.database.contract;

import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;

public class QOSDMessageOperationAsync {

    private long rowId;
    private String operationType;
    private long messageId;
    private int companyId;
    private String messageType;
    private String messagePriority;
    private String subject;
    private String text;
    private String recipients;
    /**
     * Number of failed sends. setLastSendError raises it for each non-empty error, and resetError
     * sets it back to zero.
     */
    private int sendCount;
    private String lastSendError;
    private boolean isEncrypted;
    private Integer userId;
    private Integer deviceId;
    private String name;
    private long epoch;
    private boolean isSystemQOSD;
    private long originalMessageId;

    public QOSDMessageOperationAsync(String operationType, String recipients, String subject,
                                     String text, boolean isEncrypted, Integer userId,
                                     Integer deviceId, String currentName, boolean isSystemQOSD,
                                     long oldMessageId) {
        // The message id is the negated clock in milliseconds, so a clock reading of 5000 gives
        // -5000. epoch reads the clock a second time and may be a millisecond later. Company id
        // comes from application preferences, while type and priority are left null.
        this(-1, operationType, -System.currentTimeMillis(), ApplicationPreferences.getInstance().getCompanyId(),
                null, null, subject, text, recipients,
                0, null, isEncrypted,
                userId, deviceId, currentName, System.currentTimeMillis(), isSystemQOSD, oldMessageId);
    }

    public QOSDMessageOperationAsync(String operationType, QOSDMessageAsync message) {
        // Copies the message with no recipients and encryption off.
        this(operationType, message, null, false);
    }

    public QOSDMessageOperationAsync(String operationType, QOSDMessageAsync message, String recipients,
                                     boolean isEncrypted) {
        // message must not be null, since every field is read from it. Its id becomes both
        // messageId and originalMessageId, and epoch copies its UTC epoch date. The name is
        // fromUserName unless that is null or all digits, in which case fromDeviceCode is used.
        // For example, "Ana" is kept, while "1234" is replaced by the device code. An empty name
        // also counts as all digits and likewise yields the device code.
        this(-1, operationType, message.getMessageId(), message.getCompanyId(),
                message.getMessageType(), message.getMessagePriority(), message.getSubject(),
                message.getText(), recipients,
                0, null, isEncrypted,
                message.getFromUserId(), message.getFromDeviceId(),
                message.getFromUserName() == null || TextUtils.isDigitsOnly(message.getFromUserName()) ? message.getFromDeviceCode() : message.getFromUserName(),
                message.getMessageDateEpochUTC(), message.isSystemQOSD(), message.getMessageId());
    }

    /**
     * Takes every field directly: recipient fills recipients, and oldMessageId fills
     * originalMessageId.
     */
    public QOSDMessageOperationAsync(long rowId, String operationType, long messageId, int companyId,
                                     String messageType, String messagePriority, String subject,
                                     String text, String recipient, int sendCount,
                                     String lastSendError, boolean isEncrypted, Integer userId,
                                     Integer deviceId, String name, long epoch, boolean isSystemQOSD, long oldMessageId) {
        this.rowId = rowId;
        this.operationType = operationType;
        this.messageId = messageId;
        this.companyId = companyId;
        this.messageType = messageType;
        this.messagePriority = messagePriority;
        this.subject = subject;
        this.text = text;
        this.recipients = recipient;
        this.sendCount = sendCount;
        this.lastSendError = lastSendError;
        this.isEncrypted = isEncrypted;
        this.userId = userId;
        this.deviceId = deviceId;
        this.name = name;
        this.epoch = epoch;
        this.isSystemQOSD = isSystemQOSD;
        this.originalMessageId = oldMessageId;
    }

    /**
     * The error is stored as given, but the count rises only for a non-empty one. With sendCount
     * 2, "timeout" makes it 3, while null or "" clears the stored text and leaves the count at 2.
     */
    public void setLastSendError(String lastSendError) {
        this.lastSendError = lastSendError;
        sendCount = TextUtils.isEmpty(lastSendError) ? sendCount : sendCount + 1;
    }

    public long getRowId() {
        return rowId;
    }

    public String getOperationType() {
        return operationType;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessagePriority() {
        return messagePriority;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getRecipients() {
        return recipients;
    }

    public int getSendCount() {
        return sendCount;
    }

    public String getLastSendError() {
        return lastSendError;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public long getEpoch() {
        return epoch;
    }

    /**
     * Unlike setLastSendError(null), this also sets the count back to zero.
     */
    public void resetError() {
        lastSendError = null;
        sendCount = 0;
    }

    public boolean isSystemQOSD() {
        return isSystemQOSD;
    }

    public void setSystemQOSD(boolean systemQOSD) {
        isSystemQOSD = systemQOSD;
    }

    public long getOriginalMessageId() {
        return originalMessageId;
    }

    public void setOriginalMessageId(long originalMessageId) {
        this.originalMessageId = originalMessageId;
    }

    /**
     * Single-letter codes stored in operationType. Nothing in this class checks that a value is
     * one of them.
     */
    public static class Operation {
        public final static String MARK_READ = "R";
        public final static String MARK_UNREAD = "U";
        public final static String INSERT = "I";
        public final static String DELETE = "D";
    }
}
