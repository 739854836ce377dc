/*
 * Holds one user's work-time summary for a day: durations in seconds, first and last work moments
 * as both Date and epoch seconds, display colours, day type, schedules, absences and a selected
 * schedule. getXml writes it for communication, and as a Parcelable it travels between Android
 * components; writeToParcel and the Parcel constructor must keep the same field order. clear()
 * resets an instance for reuse and copy() takes most values from another one. The list fields
 * belong to the instance and are refilled in place rather than replaced.
 */
package com.pelronix.dal;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.XMLUtils;
import com.pelronix.enums.TypeDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusUserDailyStatus implements Parcelable {
	private long userId;
	private long workTimeInSeconds;
	private long restTimeInSeconds;
	private long extraTimeInSeconds;
	private long absenceTimeNotRemuneratedInSeconds;
	private long absenceTimeRemuneratedInSeconds;
	private boolean wasAbsentInPeriod;
	/**
	 * The Date and epoch forms of the first and last work moments are separate fields that are set
	 * independently; nothing here keeps them in sync. The epoch fields hold seconds.
	 */
	private Date lastWorkDate;
	private long lastWorkDateEpoch;
	private Date firstWorkDate;
	private long firstWorkDateEpoch;
	private long workWaitingTimeInSeconds;
	private String borderColor;
	private String textColor;
	private String backgroundColor;
	private TypeDay typeDay;
	private Date date;
	private long totalElapsedTimeInSeconds;
	private long totalNavigationDistanceInMeters;
	private long startDeltaInSeconds;
	private long pauseDeltaInSeconds;
	private long finishDeltaInSeconds;

	/**
	 * Null until setColors or the Parcel constructor sets it. getXml writes the StaticColors block
	 * only when this is non-null.
	 */
	private HashMap<String, String> colors;
	/**
	 * Created in both constructors; setScheduleList and clear refill this list in place rather
	 * than replacing the reference.
	 */
	private List<Schedule> mScheduleList;
	private List<UserAbsencesForMobileApplications> mAbsenceList;
	private SelectedSchedule mSelectedSchedule;

	/**
	 * Resets to defaults: zero durations and deltas, null dates and day type, grey background with
	 * black text and border. mSelectedSchedule keeps its value.
	 */
	public void clear() {
		this.absenceTimeRemuneratedInSeconds = 0;
		this.absenceTimeNotRemuneratedInSeconds = 0;
		this.userId = 0;
		this.workTimeInSeconds = 0;
		this.restTimeInSeconds = 0;
		this.wasAbsentInPeriod = false;
		this.firstWorkDate = null;
		this.firstWorkDateEpoch = 0;
		this.lastWorkDate = null;
		this.lastWorkDateEpoch = 0;
		this.extraTimeInSeconds = 0;
		this.workWaitingTimeInSeconds = 0;
		this.backgroundColor = "#c0c0c0";
		this.textColor = "#000000";
		this.borderColor = "#000000";

		this.date = null;
		this.totalElapsedTimeInSeconds = 0;
		this.totalNavigationDistanceInMeters = 0;
		this.typeDay = null;

		this.startDeltaInSeconds = 0;
		this.pauseDeltaInSeconds = 0;
		this.finishDeltaInSeconds = 0;

		// colors is not created by the default constructor
		if (this.colors != null)
			this.colors.clear();
		// The lists are emptied in place, so a caller holding the list from getScheduleList or
		// getAbsenceList sees it emptied too.
		this.mScheduleList.clear();
		this.mAbsenceList.clear();
	}

	public long getAbsenceTimeInSeconds() {
		// Sum of the two absence kinds, e.g. 1800 remunerated plus 600 not remunerated gives 2400
		// seconds.
		return getAbsenceTimeRemuneratedInSeconds() + getAbsenceTimeNotRemuneratedInSeconds();
	}

	public long getAbsenceTimeRemuneratedInSeconds() {
		return absenceTimeRemuneratedInSeconds;
	}

	public void setAbsenceTimeRemuneratedInSeconds(long absenceTimeRemuneratedInSeconds) {
		this.absenceTimeRemuneratedInSeconds = absenceTimeRemuneratedInSeconds;
	}

	public long getAbsenceTimeNotRemuneratedInSeconds() {
		return absenceTimeNotRemuneratedInSeconds;
	}

	public void setAbsenceTimeNotRemuneratedInSeconds(long absenceTimeNotRemuneratedInSeconds) {
		this.absenceTimeNotRemuneratedInSeconds = absenceTimeNotRemuneratedInSeconds;
	}

	public void setColors(HashMap<String, String> colors) {
		this.colors = colors;
	}

	public HashMap<String, String> getColors() {
		return this.colors;
	}

	public long getStartDeltaInSeconds() {
		return startDeltaInSeconds;
	}

	public void setStartDeltaInSeconds(long startDeltaInSeconds) {
		this.startDeltaInSeconds = startDeltaInSeconds;
	}

	public long getPauseDeltaInSeconds() {
		return pauseDeltaInSeconds;
	}

	public void setPauseDeltaInSeconds(long pauseDeltaInSeconds) {
		this.pauseDeltaInSeconds = pauseDeltaInSeconds;
	}

	public long getFinishDeltaInSeconds() {
		return finishDeltaInSeconds;
	}

	public void setFinishDeltaInSeconds(long finishDeltaInSeconds) {
		this.finishDeltaInSeconds = finishDeltaInSeconds;
	}

	public TypeDay getTypeDay() {
		return typeDay;
	}

	public void setTypeDay(TypeDay typeDay) {
		this.typeDay = typeDay;
	}

	public long getTotalElapsedTimeInSeconds() {
		return totalElapsedTimeInSeconds;
	}

	public void setTotalElapsedTimeInSeconds(long totalElapsedTimeInSeconds) {
		this.totalElapsedTimeInSeconds = totalElapsedTimeInSeconds;
	}

	public long getTotalNavigationDistanceInMeters() {
		return totalNavigationDistanceInMeters;
	}

	public void setTotalNavigationDistanceInMeters(long totalNavigationDistanceInMeters) {
		this.totalNavigationDistanceInMeters = totalNavigationDistanceInMeters;
	}

	public List<Schedule> getScheduleList() {
		return mScheduleList;
	}

	public void setScheduleList(List<Schedule> scheduleList) {
		// The list is cleared before addAll, so the argument must be a different list object from
		// the one getScheduleList returns; otherwise the result is empty.
		this.mScheduleList.clear();
		this.mScheduleList.addAll(scheduleList);
	}

	public void addSchedule(Schedule schedule) {
		this.mScheduleList.add(schedule);
	}

	public List<UserAbsencesForMobileApplications> getAbsenceList() {
		return mAbsenceList;
	}

	public void setAbsenceList(List<UserAbsencesForMobileApplications> absenceList) {
		// Same clear-then-add rule as setScheduleList; the argument must not be this instance's
		// own absence list.
		this.mAbsenceList.clear();
		this.mAbsenceList.addAll(absenceList);
	}

	public void addAbsence(UserAbsencesForMobileApplications absence) {
		this.mAbsenceList.add(absence);
	}

	/**
	 * Copies the scalar fields, colour strings and mSelectedSchedule by reference, and copies the
	 * schedule entries into this instance's own list. date, the elapsed-time and distance totals,
	 * colors and the absence list keep their current values.
	 */
	public void copy(QuatenusUserDailyStatus userDailyStatus) {
		userId = userDailyStatus.userId;
		lastWorkDate = userDailyStatus.lastWorkDate;
		firstWorkDate = userDailyStatus.firstWorkDate;
		workTimeInSeconds = userDailyStatus.workTimeInSeconds;
		restTimeInSeconds = userDailyStatus.restTimeInSeconds;
		wasAbsentInPeriod = userDailyStatus.wasAbsentInPeriod;
		firstWorkDateEpoch = userDailyStatus.firstWorkDateEpoch;
		lastWorkDateEpoch = userDailyStatus.lastWorkDateEpoch;
		extraTimeInSeconds = userDailyStatus.extraTimeInSeconds;
		backgroundColor = userDailyStatus.backgroundColor;
		textColor = userDailyStatus.textColor;
		borderColor = userDailyStatus.borderColor;
		this.typeDay = userDailyStatus.typeDay;
		this.startDeltaInSeconds = userDailyStatus.startDeltaInSeconds;
		this.pauseDeltaInSeconds = userDailyStatus.pauseDeltaInSeconds;
		this.finishDeltaInSeconds = userDailyStatus.finishDeltaInSeconds;
		this.setScheduleList(userDailyStatus.getScheduleList());
		mSelectedSchedule = userDailyStatus.mSelectedSchedule;
		absenceTimeNotRemuneratedInSeconds = userDailyStatus.absenceTimeNotRemuneratedInSeconds;
		absenceTimeRemuneratedInSeconds = userDailyStatus.absenceTimeRemuneratedInSeconds;
		workWaitingTimeInSeconds = userDailyStatus.workWaitingTimeInSeconds;
	}

	/**
	 * Creates the two lists that clear, the setters and the add methods rely on; colors stays
	 * null.
	 */
	public QuatenusUserDailyStatus() {
		super();
		this.mScheduleList = new ArrayList<Schedule>();
		this.mAbsenceList = new ArrayList<>();
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public long getFirstWorkDateEpoch() {
		return firstWorkDateEpoch;
	}

	public long getFirstWorkDateEpochMillis() {
		// Epoch fields hold seconds, so multiplying by 1000 gives milliseconds, e.g. 90 becomes
		// 90000.
		return this.firstWorkDateEpoch * 1000;
	}
	public void setFirstWorkDateEpoch(long firstWorkDateEpoch) {
		this.firstWorkDateEpoch = firstWorkDateEpoch;
	}

	public long getLastWorkDateEpoch() {
		return lastWorkDateEpoch;
	}

	public long getLastWorkDateEpochMillis() {
		return this.lastWorkDateEpoch * 1000;
	}

	public void setLastWorkDateEpoch(long lastWorkDateEpoch) {
		this.lastWorkDateEpoch = lastWorkDateEpoch;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getWorkTimeInSeconds() {
		return workTimeInSeconds;
	}

	public long getWorkPeriodInSeconds() {
		// This span is derived from the epoch fields, not from the Date fields.
		long delta = getLastWorkDateEpoch() - getFirstWorkDateEpoch();
		// A last moment before the first clamps to zero, e.g. first 3600 and last 3000 gives 0
		// rather than -600. After clear() both are 0, so the result is also 0.
		if (delta < 0)
			return 0L;
		return delta;
	}

	public void setWorkTimeInSeconds(long workTimeInSeconds) {
		this.workTimeInSeconds = workTimeInSeconds;
	}

	public long getRestTimeInSeconds() {
		return restTimeInSeconds;
	}

	public void setRestTimeInSeconds(long restTimeInSeconds) {
		this.restTimeInSeconds = restTimeInSeconds;
	}

	public boolean isWasAbsentInPeriod() {
		return wasAbsentInPeriod;
	}

	public void setWasAbsentInPeriod(boolean wasAbsentInPeriod) {
		this.wasAbsentInPeriod = wasAbsentInPeriod;
	}

	public Date getLastWorkDate() {
		return lastWorkDate;
	}

	public void setLastWorkDate(Date lastWorkDate) {
		this.lastWorkDate = lastWorkDate;
	}

	public Date getFirstWorkDate() {
		return firstWorkDate;
	}

	public void setFirstWorkDate(Date firstWorkDate) {
		this.firstWorkDate = firstWorkDate;
	}

	public long getExtraTimeInSeconds() {
		return extraTimeInSeconds;
	}

	public void setExtraTimeInSeconds(long extraTimeInSeconds) {
		this.extraTimeInSeconds = extraTimeInSeconds;
	}

	public SelectedSchedule getSelectedSchedule() {
		return mSelectedSchedule;
	}

	public void setSelectedSchedule(SelectedSchedule selectedSchedule) {
		this.mSelectedSchedule = selectedSchedule;
	}

	/**
	 * Writes an optional StaticColors block, then one UserWorkTimeHistoryForMobileApplications
	 * element holding the scalar fields, Schedules, Absences and an optional selected schedule.
	 * Exceptions are logged and not rethrown, so output can stop partway through an element.
	 */
	public void getXml(XmlSerializer xSerializer) {
		try {
			if (this.getColors() != null) {
				xSerializer.startTag("", "StaticColors");
				// Each map entry becomes a KeyValueOfstringstring element with Key and Value
				// children, in the HashMap's iteration order.
				for (Map.Entry<String, String> colorKey : this.getColors().entrySet()) {
					String colorKeyString = colorKey.getKey();
					String colorKeyValueString = colorKey.getValue();
					xSerializer.startTag("", "KeyValueOfstringstring");
					XMLUtils.addXMLTag(xSerializer, "Key", colorKeyString);
					XMLUtils.addXMLTag(xSerializer, "Value", colorKeyValueString);
					xSerializer.endTag("", "KeyValueOfstringstring");
				}
				xSerializer.endTag("", "StaticColors");
			}

			xSerializer.startTag("", "UserWorkTimeHistoryForMobileApplications");
			// The formatted date and the epoch value written after it come from separate fields,
			// so each is written exactly as stored.
			XMLUtils.addXMLTag(xSerializer, "FirstWorkDate",
					LocalizedDate.getInstance().communicationsFormat(this.getFirstWorkDate()));
			XMLUtils.addXMLTag(xSerializer, "FirstWorkDateEpochUtc", this.getFirstWorkDateEpoch());
			XMLUtils.addXMLTag(xSerializer, "LastWorkDate",
					LocalizedDate.getInstance().communicationsFormat(this.getLastWorkDate()));
			XMLUtils.addXMLTag(xSerializer, "LastWorkDateEpochUtc", this.getLastWorkDateEpoch());
			XMLUtils.addXMLTag(xSerializer, "RestTimeInSeconds", this.getRestTimeInSeconds());
			XMLUtils.addXMLTag(xSerializer, "UserId", this.getUserId());
			XMLUtils.addXMLTag(xSerializer, "WasAbsentInPeriod", this.isWasAbsentInPeriod());
			XMLUtils.addXMLTag(xSerializer, "AbsenceTimeNotRemuneratedInSeconds", this.getAbsenceTimeNotRemuneratedInSeconds());
			XMLUtils.addXMLTag(xSerializer, "AbsenceTimeRemuneratedInSeconds", this.getAbsenceTimeRemuneratedInSeconds());
			XMLUtils.addXMLTag(xSerializer, "WorkTimeInSeconds", this.getWorkTimeInSeconds());
			XMLUtils.addXMLTag(xSerializer, "WorkWaitingTimeInSeconds", this.getWorkWaitingTimeInSeconds());
			XMLUtils.addXMLTag(xSerializer, "ExtraTimeInSeconds", this.getExtraTimeInSeconds());
			XMLUtils.addXMLTag(xSerializer, "BorderColor", this.getBorderColor());
			XMLUtils.addXMLTag(xSerializer, "BackgroundColor", this.getBackgroundColor());
			XMLUtils.addXMLTag(xSerializer, "TextColor", this.getTextColor());
			// A null typeDay or date leaves its element out, as after clear().
			XMLUtils.addXMLTag(xSerializer, "TypeDay", this.getTypeDay() == null ? null : this.getTypeDay().getAcronym());

			// DayEpoch is written in milliseconds from Date.getTime, unlike the seconds-based
			// epoch fields above.
			XMLUtils.addXMLTag(xSerializer, "DayEpoch", this.getDate() == null ? null : this.getDate().getTime());
			XMLUtils.addXMLTag(xSerializer, "TotalElapsedTimeInSeconds", this.getTotalElapsedTimeInSeconds());

			XMLUtils.addXMLTag(xSerializer, "TotalNavigationDistanceInMeters",
					this.getTotalNavigationDistanceInMeters());

			XMLUtils.addXMLTag(xSerializer, "StartDeltaInSeconds", this.getStartDeltaInSeconds());
			XMLUtils.addXMLTag(xSerializer, "FinishDeltaInSeconds", this.getFinishDeltaInSeconds());
			XMLUtils.addXMLTag(xSerializer, "PauseDeltaInSeconds", this.getPauseDeltaInSeconds());

			// Both constructors create the lists, so these blocks normally appear and are written
			// empty when there are no entries.
			if (this.mScheduleList != null) {
				xSerializer.startTag("", "Schedules");
				for (Schedule mSchedule : this.mScheduleList) {
					mSchedule.getXml(xSerializer);
				}
				xSerializer.endTag("", "Schedules");
			}

			if (this.mAbsenceList != null) {
				xSerializer.startTag("", "Absences");
				// Starting from null, the value each absence's getXml returns is passed into the
				// next call, so a formatter can be carried across entries.
				SimpleDateFormat simpleDateFormat = null;
				for (UserAbsencesForMobileApplications mAbsence : this.mAbsenceList) {
					simpleDateFormat = mAbsence.getXml(xSerializer, simpleDateFormat);
				}
				xSerializer.endTag("", "Absences");
			}

			if (mSelectedSchedule != null)
				mSelectedSchedule.getXml(xSerializer);

			xSerializer.endTag("", "UserWorkTimeHistoryForMobileApplications");
		} catch (Exception e) {
			// The log tag is the application name, looked up through ServiceFactory.
			Logger.Log(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(),
					"QuatenusUserDailyStatus::getXml",
					e.toString(),
					e,
					Log.INFO);
		}
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public long getWorkWaitingTimeInSeconds() {
		return workWaitingTimeInSeconds;
	}

	public void setWorkWaitingTimeInSeconds(long workWaitingTimeInSeconds) {
		this.workWaitingTimeInSeconds = workWaitingTimeInSeconds;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written to the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the Parcel constructor exactly; a new field must go at
		// the same position in both.
		dest.writeLong(this.userId);
		dest.writeLong(this.workTimeInSeconds);
		dest.writeLong(this.restTimeInSeconds);
		dest.writeLong(this.extraTimeInSeconds);
		dest.writeByte((byte) (this.wasAbsentInPeriod ? 1 : 0));
		// Null dates are written as -1 and read back as null; a Date whose millisecond value is
		// exactly -1 also comes back as null.
		dest.writeLong(this.lastWorkDate != null ? this.lastWorkDate.getTime() : -1);
		dest.writeLong(this.firstWorkDate != null ? this.firstWorkDate.getTime() : -1);
		dest.writeString(this.borderColor);
		dest.writeString(this.textColor);
		dest.writeString(this.backgroundColor);
		dest.writeLong(this.firstWorkDateEpoch);
		dest.writeLong(this.lastWorkDateEpoch);
		dest.writeLong(this.date != null ? this.date.getTime() : -1);
		dest.writeLong(this.totalElapsedTimeInSeconds);
		dest.writeLong(this.totalNavigationDistanceInMeters);
		// writeValue records a type tag with the value, so readValue can restore a null typeDay or
		// the colors map, including null.
		dest.writeValue(this.typeDay);
		dest.writeLong(this.startDeltaInSeconds);
		dest.writeLong(this.pauseDeltaInSeconds);
		dest.writeLong(this.finishDeltaInSeconds);
		dest.writeValue(this.colors);
		dest.writeTypedList(this.mScheduleList);
		dest.writeTypedList(this.mAbsenceList);
		// A null mSelectedSchedule is written as null, and readParcelable returns null for it.
		dest.writeParcelable(this.mSelectedSchedule, flags);
		dest.writeLong(this.absenceTimeRemuneratedInSeconds);
		dest.writeLong(this.absenceTimeNotRemuneratedInSeconds);
		dest.writeLong(this.workWaitingTimeInSeconds);
	}

	/**
	 * Reads in the same order writeToParcel wrote. The lists come from createTypedArrayList
	 * instead of the default constructor's empty lists.
	 */
	protected QuatenusUserDailyStatus(Parcel in) {
		this.userId = in.readLong();
		this.workTimeInSeconds = in.readLong();
		this.restTimeInSeconds = in.readLong();
		this.extraTimeInSeconds = in.readLong();
		this.wasAbsentInPeriod = in.readByte() != 0;
		long tmpLastWorkDate = in.readLong();
		this.lastWorkDate = tmpLastWorkDate != -1 ? new Date(tmpLastWorkDate) : null;
		long tmpFirstWorkDate = in.readLong();
		this.firstWorkDate = tmpFirstWorkDate != -1 ? new Date(tmpFirstWorkDate) : null;
		this.borderColor = in.readString();
		this.textColor = in.readString();
		this.backgroundColor = in.readString();
		this.firstWorkDateEpoch = in.readLong();
		this.lastWorkDateEpoch = in.readLong();
		long tmpDate = in.readLong();
		this.date = tmpDate != -1 ? new Date(tmpDate) : null;
		this.totalElapsedTimeInSeconds = in.readLong();
		this.totalNavigationDistanceInMeters = in.readLong();
		this.typeDay = (TypeDay) in.readValue(TypeDay.class.getClassLoader());
		this.startDeltaInSeconds = in.readLong();
		this.pauseDeltaInSeconds = in.readLong();
		this.finishDeltaInSeconds = in.readLong();
		// Unchecked cast: readValue returns the map written by writeValue, or null when colors was
		// null.
		this.colors = (HashMap<String, String>) in.readValue(HashMap.class.getClassLoader());
		this.mScheduleList = in.createTypedArrayList(Schedule.CREATOR);
		this.mAbsenceList = in.createTypedArrayList(UserAbsencesForMobileApplications.CREATOR);
		this.mSelectedSchedule = (SelectedSchedule) in.readParcelable(SelectedSchedule.class.getClassLoader());
		this.absenceTimeRemuneratedInSeconds = in.readLong();
		this.absenceTimeNotRemuneratedInSeconds = in.readLong();
		this.workWaitingTimeInSeconds = in.readLong();
	}

	/**
	 * Lets Android rebuild single instances and arrays of this class from a Parcel, as Parcelable
	 * requires.
	 */
	public static final Creator<QuatenusUserDailyStatus> CREATOR = new Creator<QuatenusUserDailyStatus>() {
		@Override
		public QuatenusUserDailyStatus createFromParcel(Parcel source) {
			return new QuatenusUserDailyStatus(source);
		}

		@Override
		public QuatenusUserDailyStatus[] newArray(int size) {
			return new QuatenusUserDailyStatus[size];
		}
	};
}
