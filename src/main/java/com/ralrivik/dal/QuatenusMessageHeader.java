/*
 * Holds one message header as plain fields, carries it between Android components through a Parcel
 * or Java serialization, and converts it into the two database entity types. Dates arrive as text
 * and parseDateEpoch turns them into epoch milliseconds when the entities are built. A "#QMX"
 * prefix on the message text sets the entity flags and the operation type. The read date and the
 * priority string together pick the icon shown for the message. writeToParcel and the Parcel
 * constructor must list the fields in the same order.
 */
package com.ralrivik.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.enums.ForAppMessageEnum;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("serial")
public class QuatenusMessageHeader implements Serializable, Parcelable {
	/**
	 * Fixed so that earlier serialized headers still deserialize; changing it makes those copies
	 * unreadable.
	 */
	private static final long serialVersionUID = 690243267959844515L;
	private int companyId; 
	private String fromDeviceCode; 
	private int fromDeviceId;
	/**
	 * getQMessageAsync treats zero as no sender and passes null for any value not above zero;
	 * fromDeviceId is handled the same way.
	 */
	private int fromUserId;
	private String fromUserName;
	private String messageClass;
	private String messageDirection;
	private int messageId;
	/**
	 * Compared case-sensitively with "High" and "Normal"; any other value, including null, gets
	 * the gray icon.
	 */
	private String messagePriority;
	private String messageType;
	/**
	 * Dates stay as raw text until parseDateEpoch converts them, which gives 0 for null or
	 * unparseable text. A non-empty readDate marks the message as opened.
	 */
	private String readDate; 
	private String receivedDate; 
	private String serverDate; 
	private String subject; 
	private String to;
	private boolean isSystemQOSD;
	/**
	 * Body text; a "#QMX" prefix sets the QMX flags in both entity conversions, and
	 * ForAppMessageEnum.excludeTags is applied to it before it is stored.
	 */
	private String message;

	public QuatenusMessageHeader() {
		this.companyId = 0;
		this.fromDeviceCode = null;
		this.fromDeviceId =  0;
		this.fromUserId = 0;
		this.fromUserName = null;
		this.messageClass = null;
		this.messageDirection = null;
		this.messageId = 0;
		this.messagePriority = null;
		this.messageType = null; 
		this.message = null;
		this.readDate = null; 
		this.receivedDate = null; 
		this.serverDate = null; 
		this.subject = null; 
		this.to = null;
		this.isSystemQOSD = false;
		// clear() repeats the defaults set above, so both paths end in the same empty state.
		this.clear();
	}
	
	protected QuatenusMessageHeader(Parcel in) {
		this.companyId = 0;
		this.fromDeviceCode = null;
		this.fromDeviceId =  0;
		this.fromUserId = 0;
		this.fromUserName = null;
		this.messageClass = null;
		this.messageDirection = null;
		this.messageId = 0;
		this.messagePriority = null;
		this.messageType = null; 
		this.message = null;
		this.readDate = null; 
		this.receivedDate = null; 
		this.serverDate = null; 
		this.subject = null; 
		this.to = null;
		this.isSystemQOSD = false;

		// Reads must follow exactly the order in which writeToParcel writes, because a Parcel has
		// no field names and a mismatch silently shifts values into the wrong fields.
		this.companyId = in.readInt();
		this.fromDeviceCode = in.readString();
		this.fromDeviceId =  in.readInt();
		this.fromUserId = in.readInt();
		this.fromUserName = in.readString();
		this.messageClass = in.readString();
		this.messageDirection = in.readString();
		this.messageId = in.readInt();
		this.messagePriority = in.readString();
		this.messageType = in.readString();
		this.readDate = in.readString();
		this.receivedDate = in.readString();
		this.serverDate = in.readString();
		this.subject = in.readString();
		this.to = in.readString();
		// The boolean travels as one byte, and any nonzero value reads as true.
		this.isSystemQOSD = in.readByte() != 0;
		this.message = in.readString();
	}

	/**
	 * Shallow copy of every field from e, which must not be null.
	 */
	public void copy(QuatenusMessageHeader e) {
		this.companyId = e.companyId;
		this.fromDeviceCode = e.fromDeviceCode;
		this.fromDeviceId =  e.fromDeviceId;
		this.fromUserId = e.fromUserId;
		this.fromUserName = e.fromUserName;
		this.messageClass = e.messageClass;
		this.message = e.message;
		this.messageDirection = e.messageDirection;
		this.messageId = e.messageId;
		this.messagePriority = e.messagePriority;
		this.messageType = e.messageType;
		this.readDate = e.readDate;
		this.receivedDate = e.receivedDate;
		this.serverDate = e.serverDate;
		this.subject = e.subject;
		this.to = e.to;
		this.isSystemQOSD = e.isSystemQOSD;
	}
	
	public void clear() {
		this.companyId = 0;
		this.fromDeviceCode = null;
		this.fromDeviceId =  0;
		this.fromUserId = 0;
		this.fromUserName = null;
		this.messageClass = null;
		this.message = null;
		this.messageDirection = null;
		this.messageId = 0;
		this.messagePriority = null;
		this.messageType = null; 
		this.readDate = null; 
		this.receivedDate = null; 
		this.serverDate = null; 
		this.subject = null; 
		this.to = null;
		this.isSystemQOSD = false;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getFromDeviceCode() {
		return fromDeviceCode;
	}

	public void setFromDeviceCode(String fromDeviceCode) {
		this.fromDeviceCode = fromDeviceCode;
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

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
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

	public String getReadDate() {
		return readDate;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	public String getReceivedDate() {
		return receivedDate;
	}

	public void setReceivedDate(String receivedDate) {
		this.receivedDate = receivedDate;
	}

	public String getServerDate() {
		return serverDate;
	}

	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public boolean isSystemQOSD() {
		return isSystemQOSD;
	}

	public void setSystemQOSD(boolean systemQOSD) {
		isSystemQOSD = systemQOSD;
	}

	public Drawable getMessageDrawablePriority() {
		// Takes the application context from QuatenusBaseApplication, so callers need not hold a
		// context.
		Context ctx = QuatenusBaseApplication.get().getApplicationContext();
		return getMessageDrawablePriority(ctx);
	}

	public Drawable getMessageDrawablePriority(Context ctx) {

		// Only a non-empty read date counts as opened, so an empty string falls through to the
		// unopened icons.
		if (readDate != null && !readDate.equals("")) {// opened
			if ("High".equals(messagePriority))
				return ctx.getResources().getDrawable(R.drawable.ic_message_red_open);
			else if ("Normal".equals(messagePriority))
				return ctx.getResources().getDrawable(R.drawable.ic_message_orange_open);
			else
				return ctx.getResources().getDrawable(R.drawable.ic_message_gray_open);
		}
		else {
			if ("High".equals(messagePriority))
				return ctx.getResources().getDrawable(R.drawable.ic_message_red);
			else if ("Normal".equals(messagePriority))
				return ctx.getResources().getDrawable(R.drawable.ic_message_orange);
			else
				return ctx.getResources().getDrawable(R.drawable.ic_message_gray);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format that the Parcel constructor reads back; a new field must
		// go at the same position in both.
		dest.writeInt(this.companyId);
		dest.writeString(this.fromDeviceCode);
		dest.writeInt(this.fromDeviceId);
		dest.writeInt(this.fromUserId);
		dest.writeString(this.fromUserName);
		dest.writeString(this.messageClass);
		dest.writeString(this.messageDirection);
		dest.writeInt(this.messageId);
		dest.writeString(this.messagePriority);
		dest.writeString(this.messageType);
		dest.writeString(this.readDate);
		dest.writeString(this.receivedDate);
		dest.writeString(this.serverDate);
		dest.writeString(this.subject);
		dest.writeString(this.to);
		dest.writeByte(this.isSystemQOSD ? (byte) 1 : (byte) 0);
		dest.writeString(this.message);
	}

	/**
	 * Android uses this to rebuild headers, and arrays of them, from a Parcel.
	 */
	public static final Creator<QuatenusMessageHeader> CREATOR = new Creator<QuatenusMessageHeader>() {
		@Override
		public QuatenusMessageHeader createFromParcel(Parcel in) {
			return new QuatenusMessageHeader(in);
		}

		@Override
		public QuatenusMessageHeader[] newArray(int size) {
			return new QuatenusMessageHeader[size];
		}
	};

	public QMessageAsync getQMessageAsync() {

		// Ids not above zero become null, so the entity stores no sender instead of 0.
		Integer fromUserId = (this.fromUserId > 0) ? this.fromUserId : null;
		Integer fromDeviceId = (this.fromDeviceId > 0) ? this.fromDeviceId : null;
        // Only a null readDate gives a null epoch; an empty string still yields 0, because
        // parseDateEpoch returns 0 on failure.
        Long readDate = (this.readDate != null) ? parseDateEpoch(this.readDate) : null;
        // A null or unparseable received or server date becomes 0 here rather than null.
        long receivedDate = parseDateEpoch(this.receivedDate);
        long serverDate = parseDateEpoch(this.serverDate);
        // QMX text is any body starting with "#QMX" except those starting with "#QMXVOICE". For
        // example, "#QMXVOICE" gives qmxMessage false and qmxVoice true, while "#QMXVOICE2" leaves
        // both false.
        boolean qmxMessage = !TextUtils.isEmpty(this.getMessage()) && this.getMessage().startsWith("#QMX") && !this.getMessage().startsWith("#QMXVOICE");
        boolean qmxVoice = ObjectsCompat.equals(this.message, "#QMXVOICE");
        // QMX messages get OperationType.NONE; all others, including "#QMXVOICE", get UPDATE.
        int operationType = qmxMessage ? QMessageAsync.OperationType.NONE : QMessageAsync.OperationType.UPDATE;

		// The user id comes from AppPrefs, and the current time is stamped when the conversion
		// runs.
		return new QMessageAsync(this.messageId, this.companyId, fromUserId, this.fromUserName, fromDeviceId,
				this.fromDeviceCode, this.isSystemQOSD, ForAppMessageEnum.excludeTags(this.message), this.messageClass,
				QMessageAsync.Direction.from(this.messageDirection), QMessageAsync.Priority.from(this.messagePriority),
				this.messageType, this.readDate, readDate, this.receivedDate, receivedDate,
                this.serverDate, serverDate, this.subject, this.to, null, null,
				AppPrefs.get().getUserId(), qmxMessage, qmxVoice, operationType,
				0, null, System.currentTimeMillis(), null, null, null, null, null, true);
	}
	
	/**
	 * Unlike getQMessageAsync, this passes the ids unchanged (0 stays 0), sends the read date only
	 * as text, and takes the user id from ApplicationPreferences.
	 */
	public QOSDMessageAsync getQOSDMessageAsync() {

        long receivedDate = parseDateEpoch(this.getReceivedDate());
        long serverDate = parseDateEpoch(this.getServerDate());
        // No voice exclusion is made here, so "#QMXVOICE" also counts as QMX.
        boolean qmxMessage = !TextUtils.isEmpty(this.getMessage()) && this.getMessage().startsWith("#QMX");

		return new QOSDMessageAsync(this.getMessageId(), this.getCompanyId(),
                this.getMessageType(), this.getMessagePriority(),
                this.getReceivedDate(), receivedDate,
                this.getFromUserId(), this.getFromUserName(),
                this.getFromDeviceId(), this.getFromDeviceCode(),
                this.getSubject(), ForAppMessageEnum.excludeTags(this.getMessage()),
				this.getReadDate(), this.isSystemQOSD(), this.getTo(),
				this.getMessageClass(), null, null, null,
				null, this.getServerDate(), serverDate, ApplicationPreferences.getInstance().getUserId(),
                qmxMessage, true);
	}

	/**
	 * Converts a server timestamp to epoch milliseconds and returns 0 for null or for text that
	 * neither format parses. The first format expects fractional seconds and a zone offset, so
	 * text ending in ".123+01:00" is read with that offset. Text that lacks these falls back to
	 * whole seconds read as UTC.
	 */
	public static long parseDateEpoch(String date) {
		// The time zones UTC, GMT and Zulu are identical.
		// Use standard format
		SimpleDateFormat sdfWithTimeZone;
		try {
			sdfWithTimeZone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                    Locale.getDefault());
		} catch (Exception e) {
			// If the platform rejects the XXX offset pattern, the fallback drops it, and any
			// trailing offset is then ignored, with times read as UTC.
			sdfWithTimeZone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",
                    Locale.getDefault());
		}
		// UTC applies only to text parsed without an offset of its own, as in the fallback
		// patterns.
		sdfWithTimeZone.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Use simple format
		SimpleDateFormat sdfWithoutTimeZone = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		sdfWithoutTimeZone.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Stays 0 when date is null or when both parses fail.
		long dateInMilliseconds = 0;
		if (date != null)
			try {
				Date dateParsed = sdfWithTimeZone.parse(date);
				dateInMilliseconds = dateParsed.getTime();
			} catch (ParseException e) {
				try {
					Date dateParsed = sdfWithoutTimeZone.parse(date);
					dateInMilliseconds = dateParsed.getTime();
					// This sentinel is replaced by the current time only on the whole-seconds
					// path; text parsed by the first format never gets this check.
					if (dateInMilliseconds == -62135769600000L) {// 0001-01-01
						dateInMilliseconds = System.currentTimeMillis();
					}
				} catch (ParseException e1) {
					// The failure is logged and swallowed, so callers receive 0.
					LogUtils.printException(e1);
				}
			}

		return dateInMilliseconds;
	}
}
