/*
 * Holds one message record: its ids, sender user and device, subject and text, read, processing
 * and server dates, and flags. The constructor fills every field, but setters exist for only some
 * of them, such as the read and processing dates, the action, the text and its completeness flag.
 * The remaining fields keep the values they were constructed with. getHtmlSubject and getHtmlText
 * turn the stored plain strings into styled text for display, and the nested classes hold string
 * constants for message class and priority.
 */
package com.dornevan.database.contract;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class QOSDMessageAsync {

    private long messageId;
    private String messageType;
    private String messagePriority;
    private String messageDate;
    /**
     * Kept apart from the messageDate string. setMessageDate and setMessageDateEpochUTC each
     * change only one of them, so a caller updating the date must call both to keep them in step.
     */
    private long messageDateEpochUTC;
    /**
     * A boxed Integer, like fromDeviceId and userId, so it can hold null, which companyId, a plain
     * int, cannot.
     */
    private Integer fromUserId;
    private String fromUserName;
    private Integer fromDeviceId;
    private String fromDeviceCode;
    private String subject;
    private String text;
    private String readDate;
    private int companyId;
    private boolean isSystemQOSD;
    private String messageTo;
    private String messageClass;
    private String messageAction;
    private String procDateStarted;
    private String procDateFinished;
    private String serverName;
    private String serverDate;
    private long serverDateEpochUTC;
    private Integer userId;
    private boolean isSystemCommand;
    private boolean isTextComplete;

    /**
     * Arguments do not follow field order: companyId comes second, right after messageId, and
     * isTextComplete is last. Swapping two of the many adjacent String parameters still compiles,
     * so check positions when calling.
     */
    public QOSDMessageAsync(long messageId, int companyId, String messageType,
                            String messagePriority, String messageDate, long messageDateEpochUTC,
                            Integer fromUserId, String fromUserName, Integer fromDeviceId,
                            String fromDeviceCode, String subject, String text, String readDate,
                            boolean isSystemQOSD, String messageTo, String messageClass,
                            String messageAction, String procDateStarted,
                            String procDateFinished, String serverName, String serverDate,
                            long serverDateEpochUTC, Integer userId, boolean isSystemCommand,
                            boolean isTextComplete) {
        this.messageId = messageId;
        this.companyId = companyId;
        this.messageType = messageType;
        this.messagePriority = messagePriority;
        this.messageDate = messageDate;
        this.messageDateEpochUTC = messageDateEpochUTC;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.fromDeviceId = fromDeviceId;
        this.fromDeviceCode = fromDeviceCode;
        this.subject = subject;
        this.text = text;
        this.readDate = readDate;
        this.isSystemQOSD = isSystemQOSD;
        this.messageTo = messageTo;
        this.messageClass = messageClass;
        this.messageAction = messageAction;
        this.procDateStarted = procDateStarted;
        this.procDateFinished = procDateFinished;
        this.serverName = serverName;
        this.serverDate = serverDate;
        this.serverDateEpochUTC = serverDateEpochUTC;
        this.userId = userId;
        this.isSystemCommand = isSystemCommand;
        this.isTextComplete = isTextComplete;
    }

    public boolean isSystemQOSD() {
        return isSystemQOSD;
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

    public long getMessageDateEpochUTC() {
        return messageDateEpochUTC;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public Integer getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public Integer getFromDeviceId() {
        return fromDeviceId;
    }

    public String getFromDeviceCode() {
        return fromDeviceCode;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getReadDate() {
        return readDate;
    }

    /**
     * QOSDMessageOperationAsync reads this name and falls back to fromDeviceCode when it is null
     * or all digits, so this setter and setFromDeviceCode together decide the name an operation
     * carries.
     */
    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setFromDeviceCode(String fromDeviceCode) {
        this.fromDeviceCode = fromDeviceCode;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public String getMessageTo() {
        return messageTo;
    }

    public String getMessageClass() {
        return messageClass;
    }

    public String getMessageAction() {
        return messageAction;
    }

    public String getProcDateStarted() {
        return procDateStarted;
    }

    public String getProcDateFinished() {
        return procDateFinished;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerDate() {
        return serverDate;
    }

    public long getServerDateEpochUTC() {
        return serverDateEpochUTC;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setMessageAction(String messageAction) {
        this.messageAction = messageAction;
    }

    public boolean isTextComplete() {
        return isTextComplete;
    }

    public void setTextComplete(boolean textComplete) {
        isTextComplete = textComplete;
    }

    public void setProcDateStarted(String procDateStarted) {
        this.procDateStarted = procDateStarted;
    }

    public void setProcDateFinished(String procDateFinished) {
        this.procDateFinished = procDateFinished;
    }

    public boolean isSystemCommand() {
        return isSystemCommand;
    }

    public void setSystemCommand(boolean systemCommand) {
        isSystemCommand = systemCommand;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public void setMessageDateEpochUTC(long messageDateEpochUTC) {
        this.messageDateEpochUTC = messageDateEpochUTC;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A null subject becomes empty text. Each newline is swapped for a br tag before parsing,
     * because HTML parsing folds a bare newline into a space: "Hi\nthere" would otherwise show as
     * "Hi there" rather than on two lines.
     */
    public Spanned getHtmlSubject() {
        String str = subject == null ? "" : subject;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Android N added the two-argument overload and deprecated the one-argument one.
        // FROM_HTML_MODE_LEGACY keeps the pre-N parsing, so both branches give the same result.
        if (currentapiVersion >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str.replaceAll("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(str.replaceAll("\n", "<br>"));
        }
    }

    /**
     * Applies the same conversion as getHtmlSubject to the text: null gives empty text, and
     * newlines become br tags before parsing.
     */
    public Spanned getHtmlText() {
        String str = text == null ? "" : text;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str.replaceAll("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(str.replaceAll("\n", "<br>"));
        }
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * String constants named for message classes. Nothing in this class checks messageClass
     * against them, so any comparison is left to callers and is case sensitive.
     */
    public static class MessageClass {
        public static final String COMMAND = "COMMAND";
        public static final String QUESTION = "QUESTION";
    }

    /**
     * Priority values are mixed case, unlike MessageClass, so a String.equals test against
     * messagePriority must use "High", not "HIGH".
     */
    public static class Priority {
        public static final String HIGH = "High";
        public static final String NORMAL = "Normal";
        public static final String LOW = "Low";
    }
}
