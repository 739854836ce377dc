/*
 * Describes one time-of-day schedule with an id, a description, start and finish times with
 * tolerances in minutes before and after, a maximum pause in hours and a compliance method code.
 * Times are kept in UTC Calendars, where a cleared hour field means "no time set". Times can be
 * set from Calendars, from epoch milliseconds or from text in either of two patterns. They are
 * formatted back through shared, lazily created UTC formatters. Instances cross Android process
 * boundaries as a Parcel, with a flag byte for each time, and can also be written as an XML
 * element.
 */
package com.pelronix.dal;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

public class Schedule implements Parcelable {

	/**
	 * Values intended for mScheduleComplianceMethod. The no-argument constructor uses
	 * NOT_APPLICABLE.
	 */
	public static final int USE_SCHEDULE_WITH_PAUSES = 0; 
	public static final int USE_SCHEDULE_WITHOUT_PAUSES = 1; 

	public static final int USE_HOURS_TOTAL = 2; 
	public static final int NOT_APPLICABLE = -2;
	
	/**
	 * Used for formatting output and as the first pattern tried when parsing. TIME_FORMAT_B is the
	 * fallback without milliseconds.
	 */
	public static final String TIME_FORMAT = "HH:mm:ss.SSS";
	public static final String TIME_FORMAT_B = "HH:mm:ss";

	/**
	 * Held only weakly, so the garbage collector may reclaim the formatter. getTimeFormat then
	 * builds a new one on the next call.
	 */
	private static WeakReference < SimpleDateFormat > SIMPLE_TIME_FORMAT  = 
			new WeakReference< SimpleDateFormat > ( null );

	private static WeakReference < SimpleDateFormat > SIMPLE_TIME_FORMAT_B  = 
			new WeakReference< SimpleDateFormat > ( null );
	
	private int mId;
	private String mDescription;
	/**
	 * Always a UTC Calendar. If HOUR_OF_DAY is not set, no start time has been given.
	 */
	private Calendar mStartTime;
	private int mStartTimeMinutesTolBefore;
	private int mStartTimeMinutesTolAfter;
	private Calendar mFinishTime;
	private int mFinishTimeTolBefore;
	private int mFinishTimeTolAfter;
	private int mMaxPauseHours;
	private int mScheduleComplianceMethod;
	
	/**
	 * 
	 * @param id
	 * @param description
	 * @param startTime
	 * @param startTimeTolBefore
	 * @param startTimeTolAfter
	 * @param finishTime
	 * @param finishtimeTolBefore
	 * @param finishTimeTolAfter
	 * @param maxPauseInHours
	 * @param schedule_compliance_method
	 */
	public Schedule( int id, String description,
			Calendar startTime, int startTimeTolBefore, int startTimeTolAfter, 
			Calendar finishTime, int finishtimeTolBefore, int finishTimeTolAfter, 
			int maxPauseInHours, int schedule_compliance_method) {
		mId = id;
		mDescription = description;
		
		// The setters clone the given Calendars, so the caller's objects are never kept. A null
		// Calendar throws here.
		setFinishTime(finishTime);
		mFinishTimeTolAfter = finishTimeTolAfter;
		mFinishTimeTolBefore = finishtimeTolBefore;
		
		setStartTime(startTime);
		mStartTimeMinutesTolAfter = startTimeTolAfter;
		mStartTimeMinutesTolBefore = startTimeTolBefore;
		
		mMaxPauseHours = maxPauseInHours;
		mScheduleComplianceMethod = schedule_compliance_method;

	}

	/**
	 * 
	 * @param id
	 * @param description
	 * @param startTime
	 * @param startTimeTolBefore
	 * @param startTimeTolAfter
	 * @param finishTime
	 * @param finishtimeTolBefore
	 * @param finishTimeTolAfter
	 * @param maxPauseInHours
	 * @param schedule_compliance_method
	 */
	public Schedule( int id, String description,
			String startTime, int startTimeTolBefore, int startTimeTolAfter, 
			String finishTime, int finishtimeTolBefore, int finishTimeTolAfter, 
			int maxPauseInHours, int schedule_compliance_method) {
		// Starts from unset Calendars and then parses the strings. The boolean results are
		// ignored, so text that fits neither pattern leaves that time unset, and getTimeStr later
		// returns an empty string for it.
		this ( id, description,
				getUnsetCalendar(), startTimeTolBefore, startTimeTolAfter,
				getUnsetCalendar(), finishtimeTolBefore, finishTimeTolAfter,
				maxPauseInHours, schedule_compliance_method);
		
		setFinishTime(finishTime);
		setStartTime(startTime);		
	}    

	/**
	 * Creates a new Schedule
	 */
	public Schedule() {
		// Builds an empty schedule with -1 for the id and all numeric fields, a null description,
		// both times unset and the NOT_APPLICABLE compliance method.
		this ( -1, //id,
				null, //description, 
				getUnsetCalendar(), -1,
				-1, getUnsetCalendar(), -1, -1, -1, NOT_APPLICABLE );
	}

	/**
	 * Clears every field, so isSet(HOUR_OF_DAY) returns false. The rest of the class reads that as
	 * "no time".
	 */
	private static Calendar getUnsetCalendar(){
		Calendar emptyTime = Calendar.getInstance(TimeZone.getTimeZone( "UTC" ), Locale.getDefault());
		emptyTime.clear();
		return emptyTime;
	}
	public int getId() {
		return mId;
	}
	public void setId(int id) {
		mId = id;
	}

	public String getDescription() {
		return mDescription;
	}
	public void setDescription(String description) {
		mDescription = description;
	}
	/**
	 * Returns the internal Calendar, not a copy, so changes made through it change this schedule.
	 */
	public Calendar getFinishTime() {
		return mFinishTime;
	}
	/**
	 * Cloning keeps the caller's Calendar separate. Forcing UTC keeps the fields in line with the
	 * UTC formatters.
	 */
	public void setFinishTime(Calendar finishTime) {
		mFinishTime = (Calendar) finishTime.clone();
		mFinishTime.setTimeZone(TimeZone.getTimeZone( "UTC" ));
	}
	/**
	 * Used by the Parcel constructor. It rebuilds the Calendar from milliseconds through setTime,
	 * which drops the date part and the milliseconds.
	 */
	public void setFinishTime(long time) {
		mFinishTime = getUnsetCalendar();
		setTime(mFinishTime, time);
	}
	public void setStartTime(long time) {
		mStartTime = getUnsetCalendar();
		setTime(mStartTime, time);
	}
	/**
	 * Loads the instant and then clears year, month, day of month and millisecond, so only the
	 * clock time carries meaning. For example, an input of 08:30:15.250 reads back as
	 * 08:30:15.000.
	 */
	private void setTime(Calendar cal, long time) {
		cal.setTimeInMillis(time);
		cal.clear( Calendar.YEAR );
		cal.clear(Calendar.MONTH);
		cal.clear(Calendar.DAY_OF_MONTH);
		cal.clear( Calendar.MILLISECOND );
	}
	public String getFinishTimeStr() {		
		return getTimeStr(mFinishTime);
	}
	/**
	 * Formats with TIME_FORMAT in UTC, so a set time always has milliseconds, for example
	 * "17:45:00.000". An unset time yields an empty string.
	 */
	private String getTimeStr(Calendar time) {
		String timeStr = ( time.isSet( Calendar.HOUR_OF_DAY ) )
        ?  getTimeFormat().format( time.getTimeInMillis() )
        : "";

        return timeStr;
	}
	/**
	 * Tries the millisecond pattern first. "17:45:00" fails it for lack of ".SSS" and is then
	 * parsed with the HH:mm:ss pattern.
	 */
	private boolean setTime(Calendar timeObj, String time) {
		boolean success = true;
        try {
           timeObj.setTime(getTimeFormat().parse(time));
        } catch (ParseException e) {
        	try {
				timeObj.setTime(getTimeFormatB().parse(time));
			} catch (ParseException e1) {
				// If both patterns fail, the Calendar is left unchanged and false is returned to
				// the caller.
				e1.printStackTrace();
				success=false;
			}
        }
        return success;
	}

	/**
	 * Sets the finish time from a string in the format HH:mm:ss.SSS or HH:mm:ss
	 * @param time
	 */
	public boolean setFinishTime(String time) {
		return setTime(mFinishTime, time);
	}
	public int getFinishTimeMinutesTolAfter() {
		return mFinishTimeTolAfter;
	}
	public void setFinishTimeMinutesTolAfter(int finishTimeTolAfter) {
		mFinishTimeTolAfter = finishTimeTolAfter;
	}
	public int getFinishTimeMinutesTolBefore() {
		return mFinishTimeTolBefore;
	}
	public void setFinishTimeMinutesTolBefore(int finishTimeTolBefore) {
		mFinishTimeTolBefore = finishTimeTolBefore;
	}
	public Calendar getStartTime() {
		return mStartTime;
	}
	public void setStartTime(Calendar startTime) {
		mStartTime = (Calendar) startTime.clone();
		mStartTime.setTimeZone(TimeZone.getTimeZone( "UTC" ));
	}	
	
	public String getStartTimeStr() {
		return getTimeStr(mStartTime);
	}
	/**
	 * Parses into the existing Calendar, so that Calendar must not be null. It returns false if
	 * the text fits neither pattern.
	 */
	public boolean setStartTime(String time) {
		return setTime(mStartTime, time);
	}
	public int getStartTimeMinutesTolAfter() {
		return mStartTimeMinutesTolAfter;
	}
	public void setStartTimeMinutesTolAfter(int startTimeTolAfter) {
		mStartTimeMinutesTolAfter = startTimeTolAfter;
	}
	public int getStartTimeMinutesTolBefore() {
		return mStartTimeMinutesTolBefore;
	}
	public void setStartTimeMinutesTolBefore(int startTimeTolBefore) {
		mStartTimeMinutesTolBefore = startTimeTolBefore;
	}
	public int getMaxPauseHours() {
		return mMaxPauseHours;
	}
	public void setMaxPauseHours(int pauseHours) {
		mMaxPauseHours = pauseHours;
	}

	public int getScheduleComplianceMethod() {
		return mScheduleComplianceMethod;
	}
	public void setScheduleComplianceMethod(int scheduleComplianceMethod) {
		mScheduleComplianceMethod = scheduleComplianceMethod;
	}

	/**
	 * Created once on demand with a UTC time zone and cached behind a weak reference.
	 * getTimeFormatB follows the same scheme for the fallback pattern.
	 */
	private SimpleDateFormat getTimeFormat() {
	    SimpleDateFormat timeFormatA = SIMPLE_TIME_FORMAT.get();
	    if ( timeFormatA == null ) {
	    		timeFormatA = new SimpleDateFormat( Schedule.TIME_FORMAT );
	    		timeFormatA.setTimeZone(TimeZone.getTimeZone( "UTC" ));
	        SIMPLE_TIME_FORMAT = new WeakReference < SimpleDateFormat > ( timeFormatA );
	    }
	    return timeFormatA;
	}
	private SimpleDateFormat getTimeFormatB() {
	    SimpleDateFormat timeFormatA = SIMPLE_TIME_FORMAT_B.get();
	    if ( timeFormatA == null ) {
	    		timeFormatA = new SimpleDateFormat( Schedule.TIME_FORMAT_B );
	    		timeFormatA.setTimeZone(TimeZone.getTimeZone( "UTC" ));
	        SIMPLE_TIME_FORMAT_B = new WeakReference < SimpleDateFormat > ( timeFormatA );
	    }
	    return timeFormatA;
	}
	public void getXml(XmlSerializer serializer)
    {
        try
        {
            // Times are written as formatted strings, which are empty when the time is unset.
            // Errors are logged, leaving the element possibly unclosed.
            serializer.startTag("", "UserSchedulesForMobileApplications");

            XMLUtils.addXMLTag(serializer,"Description",getDescription());
            XMLUtils.addXMLTag(serializer,"FinishTime",getFinishTimeStr());
            XMLUtils.addXMLTag(serializer,"FinishTimeToleranceAfter",getFinishTimeMinutesTolAfter());
            XMLUtils.addXMLTag(serializer,"FinishTimeToleranceBefore",getFinishTimeMinutesTolBefore());
            XMLUtils.addXMLTag(serializer,"NumberOfPauseHoursAllowed",getMaxPauseHours());
            XMLUtils.addXMLTag(serializer,"ScheduleId",getId());
            XMLUtils.addXMLTag(serializer,"StartTime",getStartTimeStr());
            XMLUtils.addXMLTag(serializer,"StartTimeToleranceAfter",getStartTimeMinutesTolAfter());
            XMLUtils.addXMLTag(serializer,"StartTimeToleranceBefore",getStartTimeMinutesTolBefore());

            serializer.endTag("", "UserSchedulesForMobileApplications");
        }
        catch(Exception e)
        {
            Logger.Log(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), "Schedule::getXml", e.toString(),e, Logger.LogType.ERROR);
        }
    }

	
	/**
	 * Must read the fields in exactly the order writeToParcel writes them. Any change to one side
	 * has to be made to the other.
	 */
	private Schedule(Parcel in) {
		mId = in.readInt();
		mDescription = in.readString();
		// A flag of 1 means milliseconds follow. Otherwise the time is left unset, matching what
		// the writer does for an unset time.
		if (in.readByte() == 1){
			setFinishTime(in.readLong());
		}else {
			setFinishTime(getUnsetCalendar());
		}			
		mFinishTimeTolAfter = in.readInt();
		mFinishTimeTolBefore = in.readInt();
		if (in.readByte() == 1){
			setStartTime(in.readLong());
		}else{
			setStartTime(getUnsetCalendar());
		}
		mStartTimeMinutesTolAfter = in.readInt();
		mStartTimeMinutesTolBefore = in.readInt();
		mMaxPauseHours = in.readInt();
		mScheduleComplianceMethod= in.readInt();
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mDescription);
		// Writes the flag byte, followed by the milliseconds only when the hour is set. The reader
		// relies on this to know whether a long follows.
		if (mFinishTime.isSet(Calendar.HOUR_OF_DAY)){
			dest.writeByte((byte) 1);
			dest.writeLong(mFinishTime.getTimeInMillis());
		}else{
			dest.writeByte((byte) 0);
		}
		dest.writeInt(mFinishTimeTolAfter);
		dest.writeInt(mFinishTimeTolBefore);
		if (mStartTime.isSet(Calendar.HOUR_OF_DAY)){
			dest.writeByte((byte) 1);			
			dest.writeLong(mStartTime.getTimeInMillis());
		} else {
			dest.writeByte((byte) 0);
		}
		dest.writeInt(mStartTimeMinutesTolAfter);
		dest.writeInt(mStartTimeMinutesTolBefore);
		dest.writeInt(mMaxPauseHours);
		dest.writeInt(mScheduleComplianceMethod);

	}

	/**
	 * Android uses this to rebuild a Schedule from a Parcel through the private Parcel
	 * constructor, and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
