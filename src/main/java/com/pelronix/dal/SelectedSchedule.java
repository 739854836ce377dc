/*
 * Holds one schedule's start, finish and meal times as offsets in seconds, with minute tolerances
 * around start and finish, pause and work limits, and a compliance-method code. The no-argument
 * constructor sets every number to -1, which the has-methods read as unset, and sets the
 * compliance method to NOT_APPLICABLE. Instances pass between Android components through Parcel,
 * where writeToParcel and the private Parcel constructor must handle the same fields in the same
 * order. getXml writes the schedule as a SelectedSchedule element into a serializer that the
 * caller supplies.
 */
package com.pelronix.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class SelectedSchedule implements Parcelable {
	/**
	 * Each field maps one to one onto a constructor parameter and a Parcel slot, and all but the
	 * compliance method also map onto an XML tag.
	 */
	private boolean mIsAdvancedSchedule;
	/**
	 * Offset in seconds of the scheduled start, -1 when no start is set.
	 */
	private long mStartTimeOffsetSeconds;
	/**
	 * Minutes of leeway before and after the start time; the two finish tolerances below follow
	 * the same pattern.
	 */
	private int mStartTimeTolBeforeMinutes;
	private int mStartTimeTolAfterMinutes;
	private long mFinishTimeOffsetSeconds;
	private int mFinishTimeTolBeforeMinutes;
	private int mFinishTimeTolAfterMinutes;
	private boolean mIsFixedMealTime;
	private long mMealFinishTimeOffsetSeconds;
	private long mMealStartTimeOffsetSeconds;
	private int mMaxPauseMinutes;
	private int mMinWorkMinutes;
	/**
	 * Holds one of the codes below, or NOT_APPLICABLE by default; the setter accepts any int
	 * without checking it.
	 */
	private int mScheduleComplianceMethod;
	
	/**
	 * NOT_APPLICABLE is -2, which keeps it apart from the codes 0 to 2 and from the -1 that the
	 * other fields use for unset.
	 */
	public static final int NOT_APPLICABLE = -2;
	public static final int USE_SCHEDULE_WITH_PAUSES = 0;
	public static final int USE_SCHEDULE_WITHOUT_PAUSES = 1;
	public static final int USE_HOURS_TOTAL = 2;
	
	/**
	 * True only when both offsets are 0 or more. For example, start 28800 with finish -1 gives
	 * false, and so does the default object.
	 */
	public boolean hasStartAndFinish() {
		return (getStartTimeOffsetSeconds() > -1 && getFinishTimeOffsetSeconds() > -1);
	}
	
	public boolean isAdvancedSchedule() {
		return mIsAdvancedSchedule;
	}

	public void setIsAdvancedSchedule(boolean isAdvancedSchedule) {
		this.mIsAdvancedSchedule = isAdvancedSchedule;
	}

	public long getStartTimeOffsetSeconds() {
		return mStartTimeOffsetSeconds;
	}

	/**
	 * Compares only against -1 exactly, while hasStartAndFinish treats any negative value as
	 * unset.
	 */
	public boolean hasStartTimeOffsetSeconds() {
		return getStartTimeOffsetSeconds() != -1;
	}
	
	public void setStartTimeOffsetSeconds(long startTimeOffsetSeconds) {
		this.mStartTimeOffsetSeconds = startTimeOffsetSeconds;
	}

	public int getStartTimeTolBeforeMinutes() {
		return mStartTimeTolBeforeMinutes;
	}

	public void setStartTimeTolBeforeMinutes(int startTimeTolBeforeMinutes) {
		this.mStartTimeTolBeforeMinutes = startTimeTolBeforeMinutes;
	}

	public int getStartTimeTolAfterMinutes() {
		return mStartTimeTolAfterMinutes;
	}

	public void setStartTimeTolAfterMinutes(int startTimeTolAfterMinutes) {
		this.mStartTimeTolAfterMinutes = startTimeTolAfterMinutes;
	}

	public long getFinishTimeOffsetSeconds() {
		return mFinishTimeOffsetSeconds;
	}

	public void setFinishTimeOffsetSeconds(long finishTimeOffsetSeconds) {
		this.mFinishTimeOffsetSeconds = finishTimeOffsetSeconds;
	}
	
	public boolean hasFinishTimeOffsetSeconds() {
		return getFinishTimeOffsetSeconds() != -1;
	}

	public int getFinishTimeTolBeforeMinutes() {
		return mFinishTimeTolBeforeMinutes;
	}

	public void setFinishTimeTolBeforeMinutes(int finishTimeTolBeforeMinutes) {
		this.mFinishTimeTolBeforeMinutes = finishTimeTolBeforeMinutes;
	}

	public int getFinishTimeTolAfterMinutes() {
		return mFinishTimeTolAfterMinutes;
	}

	public void setFinishTimeTolAfterMinutes(int finishTimeTolAfterMinutes) {
		this.mFinishTimeTolAfterMinutes = finishTimeTolAfterMinutes;
	}

	public boolean isFixedMealTime() {
		return mIsFixedMealTime;
	}

	public void setIsFixedMealTime(boolean isFixedMealTime) {
		this.mIsFixedMealTime = isFixedMealTime;
	}

	public long getMealFinishTimeOffsetSeconds() {
		return mMealFinishTimeOffsetSeconds;
	}

	public void setMealFinishTimeOffsetSeconds(long mealFinishTimeOffsetSeconds) {
		this.mMealFinishTimeOffsetSeconds = mealFinishTimeOffsetSeconds;
	}

	public long getMealStartTimeOffsetSeconds() {
		return mMealStartTimeOffsetSeconds;
	}

	public void setMealStartTimeOffsetSeconds(long mealStartTimeOffsetSeconds) {
		this.mMealStartTimeOffsetSeconds = mealStartTimeOffsetSeconds;
	}

	public int getMaxPauseMinutes() {
		return mMaxPauseMinutes;
	}

	public void setMaxPauseMinutes(int maxPauseMinutes) {
		this.mMaxPauseMinutes = maxPauseMinutes;
	}

	public int getMinWorkMinutes() {
		return mMinWorkMinutes;
	}

	public void setMinWorkMinutes(int minWorkMinutes) {
		this.mMinWorkMinutes = minWorkMinutes;
	}

	public int getScheduleComplianceMethod() {
		return mScheduleComplianceMethod;
	}

	public void setScheduleComplianceMethod(int scheduleComplianceMethod) {
		mScheduleComplianceMethod = scheduleComplianceMethod;
	}
	
	/**
	 * Stores each argument as given, with no range checks. The argument order matches the field
	 * order and the Parcel order, with meal finish before meal start; both are longs, so a swap
	 * would still compile.
	 */
	public SelectedSchedule(	boolean isAdvancedSchedule,
			long startTimeOffsetSeconds,
			int startTimeTolBeforeMinutes,
			int startTimeTolAfterMinutes,
			long finishTimeOffsetSeconds,
			int finishTimeTolBeforeMinutes,
			int finishTimeTolAfterMinutes,
			boolean isFixedMealTime,
			long mealFinishTimeOffsetSeconds,
			long mealStartTimeOffsetSeconds,
			int maxPauseMinutes,
			int minWorkMinutes,
			int scheduleComplianceMethod
	) {
		this.mIsAdvancedSchedule = isAdvancedSchedule;
		this.mStartTimeOffsetSeconds = startTimeOffsetSeconds;
		this.mStartTimeTolBeforeMinutes = startTimeTolBeforeMinutes;
		this.mStartTimeTolAfterMinutes = startTimeTolAfterMinutes;
		this.mFinishTimeOffsetSeconds = finishTimeOffsetSeconds;
		this.mFinishTimeTolBeforeMinutes = finishTimeTolBeforeMinutes;
		this.mFinishTimeTolAfterMinutes = finishTimeTolAfterMinutes;
		this.mIsFixedMealTime = isFixedMealTime;
		this.mMealFinishTimeOffsetSeconds = mealFinishTimeOffsetSeconds;
		this.mMealStartTimeOffsetSeconds = mealStartTimeOffsetSeconds;
		this.mMaxPauseMinutes = maxPauseMinutes;
		this.mMinWorkMinutes = minWorkMinutes;
		this.mScheduleComplianceMethod = scheduleComplianceMethod;
	}
	
	/**
	 * Both flags start false, every offset, tolerance and limit starts at -1, and the compliance
	 * method starts at NOT_APPLICABLE, so hasStartAndFinish and the has-methods report nothing
	 * set.
	 */
	public SelectedSchedule() {
		this (
				false, 
				-1, 
				-1,
				-1,
				-1,
				-1,
				-1,
				false,
				-1,
				-1,
				-1,
				-1,
				NOT_APPLICABLE
		);
	}
	
	/**
	 * Writes one SelectedSchedule element with one child tag per field, in alphabetical order of
	 * tag name; the compliance method is not among them. Values are passed as stored, so an unset
	 * field goes out as -1 rather than being left out.
	 */
	public void getXml(XmlSerializer serializer) {
		try {
			serializer.startTag("", "SelectedSchedule");
			
			XMLUtils.addXMLTag(serializer, "FinishTime", getFinishTimeOffsetSeconds());
			XMLUtils.addXMLTag(serializer, "IsAdvancedSchedule", isAdvancedSchedule());
			XMLUtils.addXMLTag(serializer, "IsFixedMealTime", isFixedMealTime());
			
            XMLUtils.addXMLTag(serializer, "MealFinishTime", getMealFinishTimeOffsetSeconds());
            XMLUtils.addXMLTag(serializer, "MealStartTime", getMealStartTimeOffsetSeconds());
            XMLUtils.addXMLTag(serializer, "NumberOfPauseMinutesAllowed", getMaxPauseMinutes());
            XMLUtils.addXMLTag(serializer, "NumberOfWorkingMinutesRequired", getMinWorkMinutes());
            XMLUtils.addXMLTag(serializer, "StartTime", getStartTimeOffsetSeconds());
            XMLUtils.addXMLTag(serializer, "ToleranceInMinutesAfterFinishTime", getFinishTimeTolAfterMinutes());
            XMLUtils.addXMLTag(serializer, "ToleranceInMinutesAfterStartTime", getStartTimeTolAfterMinutes());
            XMLUtils.addXMLTag(serializer, "ToleranceInMinutesBeforeFinishTime", getFinishTimeTolBeforeMinutes());
            XMLUtils.addXMLTag(serializer, "ToleranceInMinutesBeforeStartTime", getStartTimeTolBeforeMinutes());
			
            serializer.endTag("", "SelectedSchedule");
		} catch (Exception ex){
			Logger.Log(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), "Schedule::getXml", ex.toString(), ex, Logger.LogType.ERROR);
		}
		
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value. Booleans come back from one byte, and any nonzero byte means
	 * true.
	 */
	private SelectedSchedule(Parcel in) {
		this.mIsAdvancedSchedule = in.readByte() != 0;
		this.mStartTimeOffsetSeconds = in.readLong();
		this.mStartTimeTolBeforeMinutes = in.readInt();
		this.mStartTimeTolAfterMinutes = in.readInt();
		this.mFinishTimeOffsetSeconds = in.readLong();
		this.mFinishTimeTolBeforeMinutes = in.readInt();
		this.mFinishTimeTolAfterMinutes = in.readInt();
		this.mIsFixedMealTime = in.readByte() != 0;
		this.mMealFinishTimeOffsetSeconds = in.readLong();
		this.mMealStartTimeOffsetSeconds = in.readLong();
		this.mMaxPauseMinutes = in.readInt();
		this.mMinWorkMinutes = in.readInt();
		this.mScheduleComplianceMethod = in.readInt();
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors, so there are no special contents
		// to report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans are written as a single byte, 1 or 0, matching the byte read in the Parcel
		// constructor.
		dest.writeByte((byte) (this.mIsAdvancedSchedule ? 1 : 0));
		dest.writeLong(this.mStartTimeOffsetSeconds);
		dest.writeInt(this.mStartTimeTolBeforeMinutes);
		dest.writeInt(this.mStartTimeTolAfterMinutes);
		dest.writeLong(this.mFinishTimeOffsetSeconds);
		dest.writeInt(this.mFinishTimeTolBeforeMinutes);
		dest.writeInt(this.mFinishTimeTolAfterMinutes);
		dest.writeByte((byte) (this.mIsFixedMealTime ? 1 : 0));
		dest.writeLong(this.mMealFinishTimeOffsetSeconds);
		dest.writeLong(this.mMealStartTimeOffsetSeconds);
		dest.writeInt(this.mMaxPauseMinutes);
		dest.writeInt(this.mMinWorkMinutes);
		dest.writeInt(this.mScheduleComplianceMethod);
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances from a Parcel through the private
	 * constructor, and to allocate typed arrays of a requested size.
	 */
	public static final Parcelable.Creator<SelectedSchedule> CREATOR = new Parcelable.Creator<SelectedSchedule>() {
		@Override
		public SelectedSchedule createFromParcel(Parcel source) {
			return new SelectedSchedule(source);
		}

		@Override
		public SelectedSchedule[] newArray(int size) {
			return new SelectedSchedule[size];
		}
	};
}
