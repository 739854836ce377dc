/*
 * Holds one holiday record (company, id, date, name and a one-character type) and writes it as a
 * Holiday XML element through an XmlSerializer that the caller supplies and owns. copy and clear
 * let one instance be refilled.
 */
package com.dornevan.dal;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;

import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusHoliday
{
	// Attributes
	private int companyId;
	private int holidayId;
	private Date holidayDate;
	private String holidayName;
	private char holidayType;

	// Getters and Setters
	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getHolidayId() {
		return holidayId;
	}

	public void setHolidayId(int holidayId) {
		this.holidayId = holidayId;
	}

	public Date getHolidayDate() {
		return holidayDate;
	}

	public void setHolidayDate(Date holidayDate) {
		this.holidayDate = holidayDate;
	}

	public String getHolidayName() {
		return holidayName;
	}

	public void setHolidayName(String holidayName) {
		this.holidayName = holidayName;
	}

	public char getHolidayType() {
		return holidayType;
	}

	public void setHolidayType(char holidayType) {
		this.holidayType = holidayType;
	}
	
	//Methods
	public void clear()
	{
		this.companyId = 0;
		this.holidayId = 0;
		this.holidayDate = null;
		this.holidayName = "";
		// Type 0 is the null character, and getXml would write it as HolidayType 0.
		this.holidayType = 0;
	}

	public void copy( QuatenusHoliday value)
	{
		this.companyId = value.companyId;
		this.holidayId = value.holidayId;
		// The Date reference is shared, not cloned, so mutating the date through either object
		// changes both.
		this.holidayDate = value.holidayDate;
		this.holidayName = value.holidayName;
		this.holidayType = value.holidayType;
	}

	public void getXml(XmlSerializer serializer)
	{
		try
		{
			serializer.startTag( "", "Holiday");
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "CompanyId", getCompanyId());
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "HolidayId", getHolidayId());
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "HolidayName", getHolidayName());
			// The char is written as its numeric code, e.g. type 'A' becomes 65.
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "HolidayType", (int) getHolidayType());
			com.dornevan.utils.XMLUtils.addXMLTag( serializer, "HolidayDate", LocalizedDate.getInstance().communicationsFormat( getHolidayDate()));
			serializer.endTag( "", "Holiday");
		}
		catch(Exception ex)
		{
			// Any exception is logged with the application name and swallowed, so the caller gets
			// no signal. Tags written before the failure stay in the serializer, possibly with
			// Holiday left open.
			Logger.Log(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), "QuatenusHoliday::getXml", ex.toString(), ex, Logger.LogType.ERROR);
		}
	}
}
