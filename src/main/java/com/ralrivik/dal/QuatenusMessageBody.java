/*
 * Holds one message's fields, mostly as raw strings including dates, and carries it between
 * Android components through a Parcel or Java serialization. Setters store values unchecked, and
 * copy and clear move or reset every field at once. Two display methods build parallel lists of
 * titles and formatted values. Two builder methods turn the fields into database entities: they
 * convert date strings to epoch milliseconds, use null for absent sender ids, and derive recipient
 * fields and command flags from the recipient list and the text.
 */
package com.ralrivik.dal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.StringUtils;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Represents a &lt;QuatenusMessageBody&gt; XML object
 */
public class QuatenusMessageBody implements Serializable, Parcelable {
    /**
     * Fixed version tag for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -7813274565215532230L;
    private boolean askForDeliveryReceipt = false;//receipt
    private boolean askForReadReceipt = false;//receipt
    private String attachments = null;//attachment
    private int companyId = 0;//header
    private String dateToDeliver = null;//receipt/header
    private int fromDeviceId = 0;//header
    /**
     * The -1 initializer is overwritten in both constructors: the no-argument one calls clear,
     * which sets 0, and the Parcel one reads the stored value.
     */
    private int fromUserId = -1;//header
    private int inboundSmsMessageId = 0;//server message in/out
    private String messageAction = null;//message content
    private String messageClass = null;//message content
    private String messageDirection = null;//message content
    private int messageId = 0;//message content
    private String messagePriority = null;//message content
    private String messageType = null;//message content
    private String qOSDDateFinished = null;//receipt
    private String qOSDDateStarted = null;//receipt
    private int qOSDResponseMessageId = 0;
    private String qOSDServerName = null;//receipt
    private long rawCommunicationId = 0;//header
    private String receivedDate = null;//header
    private String recipients = null;//header
    private String serverDate = null;//header
    private String serverName = null;//header
    private String subject = null;//message content
    private String text = null;//body
    /**
     * Structured recipients, kept apart from the recipients string; no method here derives one
     * from the other. Both builder methods iterate it, so it must be set before either is called.
     */
    private List<QOSDMessageRecipient> recipientArray = null;//header
    private String fromUserName = null;//header
    private String fromDeviceCode = null;//header
    private boolean isSystemQOSD = false;//receipt

    /**
     * Required by Parcelable so the framework can rebuild instances from a Parcel and allocate
     * typed arrays of them.
     */
    public static final Creator<QuatenusMessageBody> CREATOR = new Creator<QuatenusMessageBody>() {
        @Override
        public QuatenusMessageBody createFromParcel(Parcel in) {
            return new QuatenusMessageBody(in);
        }

        @Override
        public QuatenusMessageBody[] newArray(int size) {
            return new QuatenusMessageBody[size];
        }
    };

    /**
     * Creates an empty instance
     */
    public QuatenusMessageBody() {
        // Resets every field, so a new instance starts from the values clear defines rather than
        // from the field initializers.
        clear();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side alone misaligns every later read. Booleans come back from single bytes,
     * except isSystemQOSD, which is an int.
     */
    protected QuatenusMessageBody(Parcel in) {
        this.askForDeliveryReceipt = in.readByte() != 0;
        this.askForReadReceipt = in.readByte() != 0;
        this.attachments = in.readString();
        this.companyId = in.readInt();
        this.dateToDeliver = in.readString();
        this.fromDeviceId = in.readInt();
        this.fromUserId = in.readInt();
        this.inboundSmsMessageId = in.readInt();
        this.messageAction = in.readString();
        this.messageClass = in.readString();
        this.messageDirection = in.readString();
        this.messageId = in.readInt();
        this.messagePriority = in.readString();
        this.messageType = in.readString();
        this.qOSDDateFinished = in.readString();
        this.qOSDDateStarted = in.readString();
        this.qOSDResponseMessageId = in.readInt();
        this.qOSDServerName = in.readString();
        this.rawCommunicationId = in.readLong();
        this.receivedDate = in.readString();
        this.recipients = in.readString();
        this.serverDate = in.readString();
        this.serverName = in.readString();
        this.subject = in.readString();
        this.text = in.readString();
        // A leading 0x01 byte means a list follows, and 0x00 restores null, so a null list and an
        // empty list survive the round trip as different values.
        if (in.readByte() == 0x01) {
            this.recipientArray = new ArrayList<>();
            in.readList(this.recipientArray, QOSDMessageRecipient.class.getClassLoader());
        } else {
            this.recipientArray = null;
        }
        this.fromUserName = in.readString();
        this.fromDeviceCode = in.readString();
        this.isSystemQOSD = in.readInt() == 1;
    }

    /**
     * Copies a given instance
     *
     * @param source object to copy
     */
    public void copy(QuatenusMessageBody source) {
        // Assigns the source's list object itself, so both instances then share one recipient list
        // and a change made through either is seen by both.
        this.recipientArray = source.recipientArray;
        this.askForDeliveryReceipt = source.askForDeliveryReceipt;
        this.askForReadReceipt = source.askForReadReceipt;
        this.attachments = source.attachments;
        this.companyId = source.companyId;
        this.dateToDeliver = source.dateToDeliver;
        this.fromDeviceId = source.fromDeviceId;
        this.fromUserId = source.fromUserId;
        this.inboundSmsMessageId = source.inboundSmsMessageId;
        this.messageAction = source.messageAction;
        this.messageClass = source.messageClass;
        this.messageDirection = source.messageDirection;
        this.messageId = source.messageId;
        this.messagePriority = source.messagePriority;
        this.messageType = source.messageType;
        this.qOSDDateFinished = source.qOSDDateFinished;
        this.qOSDDateStarted = source.qOSDDateStarted;
        this.qOSDResponseMessageId = source.qOSDResponseMessageId;
        this.qOSDServerName = source.qOSDServerName;
        this.rawCommunicationId = source.rawCommunicationId;
        this.receivedDate = source.receivedDate;
        this.recipients = source.recipients;
        this.serverDate = source.serverDate;
        this.serverName = source.serverName;
        this.subject = source.subject;
        this.text = source.text;
        this.fromUserName = source.fromUserName;
        this.fromDeviceCode = source.fromDeviceCode;
        this.isSystemQOSD = source.isSystemQOSD;
    }

    /**
     * Clears the object values
     */
    public void clear() {
        recipientArray = null;
        askForDeliveryReceipt = false;
        askForReadReceipt = false;
        attachments = null;
        companyId = 0;
        dateToDeliver = null;
        fromDeviceId = 0;
        // Sets 0, not -1; both builder methods keep a sender user id of 0 and replace only
        // negative values with null.
        fromUserId = 0;
        inboundSmsMessageId = 0;
        messageAction = null;
        messageClass = null;
        messageDirection = null;
        messageId = 0;
        messagePriority = null;
        messageType = null;
        qOSDDateFinished = null;
        qOSDDateStarted = null;
        qOSDResponseMessageId = 0;
        qOSDServerName = null;
        rawCommunicationId = 0;
        receivedDate = null;
        recipients = null;
        serverDate = null;
        serverName = null;
        subject = null;
        text = null;
        fromUserName = null;
        fromDeviceCode = null;
        isSystemQOSD = false;
    }

    /**
     * Returns the stored list object, so callers that modify it change this instance.
     */
    public List<QOSDMessageRecipient> getRecipientList() {
        return recipientArray;
    }

    public void setRecipientArrayList(List<QOSDMessageRecipient> recipientArray) {
        this.recipientArray = recipientArray;

    }

    public boolean isAskForDeliveryReceipt() {
        return askForDeliveryReceipt;
    }

    public void setAskForDeliveryReceipt(boolean askForDeliveryReceipt) {
        this.askForDeliveryReceipt = askForDeliveryReceipt;
    }

    public boolean isAskForReadReceipt() {
        return askForReadReceipt;
    }

    public void setAskForReadReceipt(boolean askForReadReceipt) {
        this.askForReadReceipt = askForReadReceipt;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getDateToDeliver() {
        return dateToDeliver;
    }

    public void setDateToDeliver(String dateToDeliver) {
        this.dateToDeliver = dateToDeliver;
    }

    public int getFromDeviceId() {
        return fromDeviceId;
    }

    public void setFromDeviceId(int fromDeviceId) {
        this.fromDeviceId = fromDeviceId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getInboundSmsMessageId() {
        return inboundSmsMessageId;
    }

    public void setInboundSmsMessageId(int inboundSmsMessageId) {
        this.inboundSmsMessageId = inboundSmsMessageId;
    }

    public String getMessageAction() {
        return messageAction;
    }

    public void setMessageAction(String messageAction) {
        this.messageAction = messageAction;
    }

    public String getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(String messageClass) {
        this.messageClass = messageClass;
    }

    public String getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(String messageDirection) {
        this.messageDirection = messageDirection;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessagePriority() {
        return messagePriority;
    }

    public void setMessagePriority(String messagePriority) {
        this.messagePriority = messagePriority;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getQOSDDateFinished() {
        return qOSDDateFinished;
    }

    public void setQOSDDateFinished(String qOSDDateFinished) {
        this.qOSDDateFinished = qOSDDateFinished;
    }

    public String getQOSDDateStarted() {
        return qOSDDateStarted;
    }

    public void setQOSDDateStarted(String qOSDDateStarted) {
        this.qOSDDateStarted = qOSDDateStarted;
    }

    public int getQOSDResponseMessageId() {
        return qOSDResponseMessageId;
    }

    public void setQOSDResponseMessageId(int qOSDResponseMessageId) {
        this.qOSDResponseMessageId = qOSDResponseMessageId;
    }

    public String getQOSDServerName() {
        return qOSDServerName;
    }

    public void setQOSDServerName(String qOSDServerName) {
        this.qOSDServerName = qOSDServerName;
    }

    public long getRawCommunicationId() {
        return rawCommunicationId;
    }

    public void setRawCommunicationId(long rawCommunicationId) {
        this.rawCommunicationId = rawCommunicationId;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromDeviceCode() {
        return fromDeviceCode;
    }

    public boolean isSystemQOSD() {
        return isSystemQOSD;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setFromDeviceCode(String fromDeviceCode) {
        this.fromDeviceCode = fromDeviceCode;
    }

    public void setSystemQOSD(boolean systemQOSD) {
        isSystemQOSD = systemQOSD;
    }

    /**
     * Set the order of the data to be displayed
     *
     * @return the list of values in the order to be displayed
     */
    public List<String> loadMessageDetailValues() {
        // Returns nine entries aligned by index with loadMessageDetailTitles. An entry is added
        // even when its field is null, so positions never shift. Changing the order or count here
        // needs the same change there.
        List<String> values = new ArrayList<>();
        values.add(getMessageType());
        values.add(getMessageAction());
        values.add(getMessageClass());
        values.add(getMessagePriority());
        // The four date fields pass through the same two StringUtils helpers before display; the
        // other values are added unchanged.
        values.add(StringUtils.subStringToPoint(StringUtils.cleanQuatenusXMLDate(getReceivedDate())));
        values.add(getServerName());
        values.add(StringUtils.subStringToPoint(StringUtils.cleanQuatenusXMLDate(getServerDate())));
        values.add(StringUtils.subStringToPoint(StringUtils.cleanQuatenusXMLDate(getQOSDDateStarted())));
        values.add(StringUtils.subStringToPoint(StringUtils.cleanQuatenusXMLDate(getQOSDDateFinished())));
        return values;
    }

    /**
     * Set the order of the titles to display
     *
     * @param context context to get strings from
     * @return the list of titles in the order to be displayed
     */
    public List<String> loadMessageDetailTitles(Context context) {
        // Titles come from string resources in the same order as loadMessageDetailValues, so title
        // i labels value i.
        List<String> titles = new ArrayList<>();
        titles.add(context.getString(R.string.message_details_type));
        titles.add(context.getString(R.string.message_details_action));
        titles.add(context.getString(R.string.message_details_class));
        titles.add(context.getString(R.string.message_details_priority));
        titles.add(context.getString(R.string.message_details_received_date));
        titles.add(context.getString(R.string.message_details_server_name));
        titles.add(context.getString(R.string.message_details_server_date));
        titles.add(context.getString(R.string.message_details_qosd_started));
        titles.add(context.getString(R.string.message_details_qosd_finished));
        return titles;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor and must stay in step
        // with it.
        dest.writeByte((byte) (askForDeliveryReceipt ? 1 : 0));
        dest.writeByte((byte) (askForReadReceipt ? 1 : 0));
        dest.writeString(this.attachments);
        dest.writeInt(this.companyId);
        dest.writeString(this.dateToDeliver);
        dest.writeInt(this.fromDeviceId);
        dest.writeInt(this.fromUserId);
        dest.writeInt(this.inboundSmsMessageId);
        dest.writeString(this.messageAction);
        dest.writeString(this.messageClass);
        dest.writeString(this.messageDirection);
        dest.writeInt(this.messageId);
        dest.writeString(this.messagePriority);
        dest.writeString(this.messageType);
        dest.writeString(this.qOSDDateFinished);
        dest.writeString(this.qOSDDateStarted);
        dest.writeInt(this.qOSDResponseMessageId);
        dest.writeString(this.qOSDServerName);
        dest.writeLong(this.rawCommunicationId);
        dest.writeString(this.receivedDate);
        dest.writeString(this.recipients);
        dest.writeString(this.serverDate);
        dest.writeString(this.serverName);
        dest.writeString(this.subject);
        dest.writeString(this.text);
        // The presence byte before the list lets the reader tell null from an empty list.
        if (this.recipientArray == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.recipientArray);
        }
        dest.writeString(this.fromUserName);
        dest.writeString(this.fromDeviceCode);
        dest.writeInt(this.isSystemQOSD ? 1 : 0);
    }

    /**
     * Create Async instance from existing data
     *
     * @param readDate read date in QMX date format
     * @return async instance
     */
    public QMessageAsync getQMessageAsync(String readDate) {
        // Ids are boxed so they can be null: a negative user id, or a device id of zero or below,
        // becomes null. Example: fromUserId 0 and fromDeviceId 0 give sender user 0 and no sender
        // device.
        Integer senderUserId = fromUserId >= 0 ? fromUserId : null;
        Integer senderDeviceId = fromDeviceId > 0 ? fromDeviceId : null;
        // A null readDate leaves the read epoch null. The received and sent dates are always
        // converted, using QuatenusMessageHeader's parser rather than this class's parseDateEpoch.
        Long dateReadEpoch = readDate == null ? null : QuatenusMessageHeader.parseDateEpoch(readDate);
        long dateReceivedEpoch = QuatenusMessageHeader.parseDateEpoch(receivedDate);
        long dateSentEpoch = QuatenusMessageHeader.parseDateEpoch(serverDate);
        // A command is text starting with #QMX, except text starting with #QMXVOICE. Example:
        // #QMXGPS is a command, but #QMXVOICE and #QMXVOICE123 are not.
        boolean isCommand = !TextUtils.isEmpty(getText()) && getText().startsWith("#QMX") && !getText().startsWith("#QMXVOICE");
        List<String> recipientNames = new ArrayList<>();
        List<Integer> userIds = new ArrayList<>();
        List<Integer> deviceIds = new ArrayList<>();
        // Each recipient adds at most one id and one name. A device id of zero or more wins over
        // the user id, so a recipient with device 5 and user 7 adds only 5 to deviceIds. The name
        // uses the device code first, then the user name. The list is iterated directly, so it
        // must be non-null.
        for (QOSDMessageRecipient recipient : getRecipientList()) {
            if (recipient.getDeviceId() >= 0) {
                deviceIds.add(recipient.getDeviceId());
            } else if (recipient.getUserId() >= 0) {
                userIds.add(recipient.getUserId());
            }
            if (!TextUtils.isEmpty(recipient.getDeviceCode())) {
                recipientNames.add(recipient.getDeviceCode());
            } else if (!TextUtils.isEmpty(recipient.getUserName())) {
                recipientNames.add(recipient.getUserName());
            }
        }
        // Names are joined with a comma and a space. The id lists use a bare comma and become null
        // when empty; for example, user ids 7 and 9 give 7,9.
        String recipientNamesValue = ArrayUtils.join(", ", recipientNames.toArray(new String[]{}));
        String recipientUserIds = userIds.isEmpty() ? null : ArrayUtils.join(",", ArrayUtils.toIntArray(userIds));
        String recipientDeviceIds = deviceIds.isEmpty() ? null : ArrayUtils.join(",", ArrayUtils.toIntArray(deviceIds));
        // Only the exact text "#QMXVOICE" marks a voice message, and it selects operation
        // DOWNLOAD_VOICE; every other text uses NONE. A null text compares unequal and does not throw.
        boolean isVoiceMessage = ObjectsCompat.equals(text, "#QMXVOICE");
        int operationType = isVoiceMessage ? QMessageAsync.OperationType.DOWNLOAD_VOICE : QMessageAsync.OperationType.NONE;
        // True only when a login has succeeded and the current user is either the sender or among
        // the recipient user ids; recipients counted by device id never match. In that case the
        // entity gets the current user id, otherwise Integer.MIN_VALUE.
        boolean recipientOverwriten = AppPrefs.get().isLoginSuccessfully() &&
                (userIds.contains(AppPrefs.get().getUserId()) || fromUserId == AppPrefs.get().getUserId());

        // Arguments are positional and must match the QMessageAsync constructor's order. The
        // creation time is read from the clock at this call.
        return new QMessageAsync(messageId,
                companyId,
                senderUserId,
                fromUserName,
                senderDeviceId,
                fromDeviceCode,
                isSystemQOSD,
                text,
                messageClass,
                QMessageAsync.Direction.from(messageDirection),
                QMessageAsync.Priority.from(messagePriority),
                messageType,
                readDate,
                dateReadEpoch,
                receivedDate,
                dateReceivedEpoch,
                serverDate,
                dateSentEpoch,
                subject,
                recipientNamesValue,
                recipientUserIds,
                recipientDeviceIds,
                recipientOverwriten ? AppPrefs.get().getUserId() : Integer.MIN_VALUE,
                isCommand,
                isVoiceMessage,
                operationType,
                0,
                null,
                System.currentTimeMillis(),
                messageAction,
                qOSDDateStarted,
                qOSDDateFinished,
                serverName,
                null,
                true);//QOSD always sync
    }

    /**
     * Builds DB entity from existing data
     *
     * @return QOSD Message entity
     */
    public QOSDMessageAsync getQOSDMessageAsync() {
        // Dates go through this class's parseDateEpoch, so an unparsable or null date yields
        // Long.MIN_VALUE.
        long dateReceivedEpoch = parseDateEpoch(getReceivedDate());
        long dateSentEpoch = parseDateEpoch(getServerDate());
        Integer senderUserId = getFromUserId() >= 0 ? getFromUserId() : null;
        Integer senderDeviceId = getFromDeviceId() > 0 ? getFromDeviceId() : null;
        // The logged-in user id comes from ApplicationPreferences here, whereas getQMessageAsync
        // reads AppPrefs.
        int loggedInUserId = ApplicationPreferences.getInstance().getUserId();
        String recipientDeviceCode = null;
        // Stops at the first recipient whose user id equals the logged-in user and stores that
        // recipient's user name as the recipient device code. With no match the value stays null.
        // The list must be non-null.
        for (QOSDMessageRecipient recipient : getRecipientList()) {
            if (loggedInUserId == recipient.getUserId()) {
                recipientDeviceCode = recipient.getUserName();
                break;
            }
        }
        // Any text starting with #QMX counts here, voice texts included, unlike the command test
        // in getQMessageAsync.
        boolean isQMXMessage = !TextUtils.isEmpty(getText()) && getText().startsWith("#QMX");
        return new QOSDMessageAsync(
                getMessageId(),
                getCompanyId(),
                getMessageType(),
                getMessagePriority(),
                getReceivedDate(),
                dateReceivedEpoch,
                senderUserId,
                getFromUserName(),
                senderDeviceId,
                getFromDeviceCode(),
                getSubject(),
                getText(),
                null,
                isSystemQOSD(),
                recipientDeviceCode,
                getMessageClass(),
                getMessageAction(),
                getQOSDDateStarted(),
                getQOSDDateFinished(),
                getServerName(),
                getServerDate(),
                dateSentEpoch,
                loggedInUserId,
                isQMXMessage,
                true
        );//PULLED FROM QOSD is always sync
    }

    /**
     * Parses a date in UTC, trying these formats in order:
     * yyyy-MM-ddTHH:mm:ss.SSSXXX (or yyyy-MM-ddTHH:mm:ss.SSS if unsupported)
     * yyyy-MM-ddTHH:mm:ss
     */
    public static long parseDateEpoch(String date) {
        // Both formats are built on each call. SimpleDateFormat is not thread-safe, so one
        // instance shared across threads could corrupt parses.
        SimpleDateFormat inputFormat;
        try {
            // The constructor throws when it does not support a pattern letter, as with X on some
            // platforms. The fallback format then drops the offset part.
            inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        } catch (Exception e) {
            inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        }
        // UTC applies only when the string carries no offset; under the XXX pattern, a parsed
        // offset such as +01:00 takes precedence.
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        defaultFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Long.MIN_VALUE is returned for null input or when neither format matches, so callers
        // must check for it.
        long epoch = Long.MIN_VALUE;
        if (date != null) {
            try {
                // parse reads from the start of the string and ignores trailing text. Example:
                // 2020-01-02T03:04:05.123Z matches the first format, while 2020-01-02T03:04:05 has
                // no milliseconds, fails it, and falls back to the second format.
                epoch = inputFormat.parse(date).getTime();
            } catch (ParseException e) {
                try {
                    // The substitution below happens only on this second path; a value that
                    // matched the first format is never replaced.
                    epoch = defaultFormat.parse(date).getTime();
                    // 0001-01-01T00:00:00 is replaced by the current time
                    if (epoch == -62135769600000L) {
                        epoch = System.currentTimeMillis();
                    }
                } catch (ParseException e2) {
                    // When both formats fail, the error is only logged and the method still
                    // returns Long.MIN_VALUE.
                    LogUtils.printException(e2);
                }
            }
        }
        return epoch;
    }
}
