/*
 * Holds a server timestamp as a UTC date-time string. clear sets it to null, and copy takes the
 * string from another instance, so a null source throws NullPointerException.
 */
package com.dornevan.dal;

import com.dornevan.utils.LocalizedDate;

public class ServerDate 
{
	private String utcDateTime;

	public void getServerDate()
	{
		LocalizedDate.getInstance().invariantDateTimeMillisecondParse(utcDateTime);
	}
	
	public String getUtcDateTime() {
		return utcDateTime;
	}

	public void setUtcDateTime(String utcDateTime) {
		this.utcDateTime = utcDateTime;
	}

	public void clear() {
		this.utcDateTime = null;
	}
	
	public void copy(ServerDate oServerDate)
	{
		this.setUtcDateTime(oServerDate.getUtcDateTime()); 
	}
	
}
