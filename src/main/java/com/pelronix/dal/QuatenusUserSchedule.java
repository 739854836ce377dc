/*
 * Holds one user's schedule record: company, user and schedule ids, a description, start and
 * finish timetables, an allowed pause-hour count and two char codes. The record is reset with
 * clear, filled from another instance with copy, and written as a flat XML element with getXml.
 * The two timetables start out null and are set only through their setters. clear, copy and getXml
 * all call into both timetables, so both must be set before any of these methods runs.
 */
package com.pelronix.dal;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * User Schedule
 * 
 */
public class QuatenusUserSchedule 
{
    private int					        companyId;
    private int					        userId;
    private int					        companyScheduleId;
    private int					        userScheduleId;
    private String				        description;

    /**
     * Held by reference. The setters store the caller's object, while clear and copy act on
     * whichever object is already held.
     */
    private QuatenusSchedule            finishTimetable;
    private QuatenusSchedule            startTimetable;
    private int					        numberOfPauseHoursAllowed;       
    private char					    scheduleType;        
    private char					    schedulePayClass;
        
    /**
     * Leaves every int at 0, both char codes at 0, and the description and both timetables null.
     * These are not the -1 "unset" ids that clear writes.
     */
    public QuatenusUserSchedule()
    {
    }
    
    /**
     * Resets the ids to -1, the description to an empty string and the pause count and both char
     * codes to 0. Both timetables are cleared in place rather than replaced, so a
     * NullPointerException follows if either was never set.
     */
    public void clear()
    {
        companyId                   = -1;
        userId                      = -1;
        companyScheduleId           = -1;   
        userScheduleId              = -1;
        description                 = ""; 
        finishTimetable.clear();
        startTimetable.clear();
        numberOfPauseHoursAllowed   = 0;    
        scheduleType                = 0;     
        schedulePayClass            = 0;
    }
    
    /**
     * Scalars are assigned directly. Each timetable is copied into this instance's own timetable
     * object, so afterwards the two records still hold separate timetable instances. A null
     * source, or null timetables on either side, throws.
     */
    public void copy(QuatenusUserSchedule data)
    {
        this.companyId                   =  data.companyId;
        this.userId                      =  data.userId;
        this.companyScheduleId           =  data.companyScheduleId;   
        this.userScheduleId              =  data.userScheduleId;
        this.description                 =  data.description; 
        this.finishTimetable.copy(data.finishTimetable);
        this.startTimetable.copy(data.startTimetable);
        this.numberOfPauseHoursAllowed   =  data.numberOfPauseHoursAllowed;    
        this.scheduleType                =  data.scheduleType;     
        this.schedulePayClass            =  data.schedulePayClass;
    }

    
    /**
     * Get CompanyId
     * 
     * @return CompanyId
     */
    public int getCompanyId() 
    {
    	return companyId;
    }
    
    /**
     * Set CompanyId
     * 
     * @param value new CompanyId
     */
    public void setCompanyId(int value) 
    {
    	companyId = value;
    }

    /**
     * Get UserId
     * 
     * @return UserId
     */
    public int getUserId() 
    {
    	return userId;
    }
    
    /**
     * Set UserId
     * 
     * @param value new UserId
     */
    public void setUserId(int value) 
    {
        userId = value;
    }

    /**
     * Get CompanyScheduleId
     * 
     * @return CompanyScheduleId
     */
    public int getCompanyScheduleId() 
    {
    	return companyScheduleId;
    }
    
    /**
     * Set CompanyScheduleId
     * 
     * @param value new CompanyScheduleId
     */
    public void setCompanyScheduleId(int value) 
    {
        companyScheduleId = value;
    }

    /**
     * Get UserScheduleId
     * 
     * @return UserScheduleId
     */
    public int getUserScheduleId() 
    {
    	return userScheduleId;
    }
    
    /**
     * Set UserScheduleId
     * 
     * @param value new UserScheduleId
     */
    public void setUserScheduleId(int value) 
    {
    	userScheduleId = value;
    }

    /**
     * Get Description
     * 
     * @return Description
     */
    public String getDescription() 
    {
        return description;
    }
    
    /**
     * Set Description
     * 
     * @param value new Description
     */
    public void setDescription(String value) 
    {
    	description = value;
    }

    /**
     * Get QuatenusSchedule StartTimetable
     * 
     * @return QuatenusSchedule StartTimetable
     */
    public QuatenusSchedule getStartTimetable() 
    {
        // Returns the held object itself, so changes made through it alter this schedule.
        return startTimetable;
    }
    
    /**
     * Set QuatenusSchedule StartTimetable
     * 
     * @param value QuatenusSchedule StartTimetable
     */
    public void setStartTimetable(QuatenusSchedule value) 
    {
    	// Stores the caller's reference without copying it, so later changes by the caller show up
    	// here and in getXml.
    	startTimetable = value;
    }
    
    /**
     * Get QuatenusSchedule FinishTimetable
     * 
     * @return QuatenusSchedule FinishTimetable
     */
    public QuatenusSchedule getFinishTimetable() 
    {
        return finishTimetable;
    }
    
    /**
     * Set QuatenusSchedule FinishTimetable
     * 
     * @param value QuatenusSchedule FinishTimetable
     */
    public void setFinishTimetable(QuatenusSchedule value) 
    {
        finishTimetable = value;
    }

    /**
     * Get NumberOfPauseHoursAllowed
     * 
     * @return NumberOfPauseHoursAllowed
     */
    public int getNumberOfPauseHoursAllowed() 
    {
        return numberOfPauseHoursAllowed;
    }
    
    /**
     * Set NumberOfPauseHoursAllowed
     * 
     * @param value new NumberOfPauseHoursAllowed
     */
    public void setNumberOfPauseHoursAllowed(int value) 
    {
        numberOfPauseHoursAllowed = value;
    }

    /**
     * Get quatenusScheduleType
     * 
     * @return quatenusScheduleType
     */
    public char getScheduleType() 
    {
        return scheduleType;
    }
    
    /**
     * Set quatenusScheduleType
     * 
     * @param value new quatenusScheduleType
     */
    public void setScheduleType(char value) 
    {
        scheduleType = value;
    }

    /**
     * Get SchedulePayClass
     * 
     * @return SchedulePayClass
     */
    public char getSchedulePayClass() 
    {
        return schedulePayClass;
    }
    
    /**
     * Set QuatenusSchedulePayClass
     * 
     * @param value new QuatenusSchedulePayClass
     */
    public void setSchedulePayClass(char value) 
    {
        schedulePayClass = value;
    }
    
    /**
     * Writes one Schedule element with flat child tags. Each timetable is expanded into three
     * tags: its date-time text and its tolerances after and before.
     */
    public void getXml(XmlSerializer serializer)
    {
        try
        {
            // If anything below throws, the catch logs the error and returns. The Schedule start
            // tag stays open in the serializer and any tags already added remain.
            serializer.startTag("", "Schedule");

            XMLUtils.addXMLTag(serializer,"CompanyId",getCompanyId());
            XMLUtils.addXMLTag(serializer,"UserId",getUserId());
            XMLUtils.addXMLTag(serializer,"CompanyScheduleId",getCompanyScheduleId());
            XMLUtils.addXMLTag(serializer,"UserScheduleId",getUserScheduleId());
            XMLUtils.addXMLTag(serializer,"Description",getDescription());
            XMLUtils.addXMLTag(serializer,"FinishTimeAsString",finishTimetable.getDateTime());
            XMLUtils.addXMLTag(serializer,"FinishTimeToleranceAfter",finishTimetable.getToleranceAfter());
            XMLUtils.addXMLTag(serializer,"FinishTimeToleranceBefore",finishTimetable.getToleranceBefore());
            XMLUtils.addXMLTag(serializer,"NumberOfPauseHoursAllowed",getNumberOfPauseHoursAllowed());
            // char values are written as their numeric code
            XMLUtils.addXMLTag(serializer,"SchedulePayClass",(int) getSchedulePayClass());
            XMLUtils.addXMLTag(serializer,"ScheduleType",(int) getScheduleType());
            XMLUtils.addXMLTag(serializer,"StartTimeAsString",startTimetable.getDateTime());
            XMLUtils.addXMLTag(serializer,"StartTimeToleranceAfter",startTimetable.getToleranceAfter());
            XMLUtils.addXMLTag(serializer,"StartTimeToleranceBefore",startTimetable.getToleranceBefore());

            serializer.endTag("", "Schedule");
        }
        catch(Exception e)
        {
            // The error is logged rather than rethrown, so the caller gets no sign that the XML is
            // incomplete.
            Logger.Log(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), "QuatenusHoliday::getXml", e.toString(),e, Logger.LogType.ERROR);
        }
    }
}
