package com.dornevan.web.dal;

import com.dornevan.dal.QuatenusServiceWriterResult;

/**
 * Reads and writes the inherited status field under message-status names.
 */
public class QuatenusMessageReadResult extends QuatenusServiceWriterResult
{

	public boolean isMessageStatus()
	{
		return status;
	}

	public void setMessageStatus( boolean aMessageStatus )
	{
		status = aMessageStatus;
	}
}
