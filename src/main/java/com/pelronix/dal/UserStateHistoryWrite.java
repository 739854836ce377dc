/*
 * Carries one state-history change as paired new and old values (state configuration id, start and
 * finish epochs, notes), plus the ids of the history rows to open and close and two user ids.
 * Every field passes through its getter and setter unchanged, except the new start and finish. The
 * CorrectedForUser accessors reshape those two with getTimeCorrectedForUser, which reads userId.
 * userId therefore has to be set before those accessors are called if the stamp is to carry the
 * right user.
 */
package com.pelronix.dal;

public class UserStateHistoryWrite
{
	private long openUserStateHistoryId;
	private long closeUserStateHistoryId;
	private int newStateConfigurationId;
	/**
	 * getTimeCorrectedForUser treats these epochs as milliseconds: it divides by 1000 and later
	 * multiplies back.
	 */
	private Long newStartDateEpoch;
	private Long newFinishDateEpoch;
	private String newNotes;
	private int oldStateConfigurationId;
	public Long getNewStartDateEpochCorrectedForUser()
	{
		return getTimeCorrectedForUser(getNewStartDateEpoch());
	}
	
	public Long getNewFinishDateEpochCorrectedForUser()
	{
		return getTimeCorrectedForUser(getNewFinishDateEpoch());
	}
	
	/**
	 * Truncates the time to the whole minute and puts the last three digits
	 * of the user id into the milliseconds.
	 */
	private Long getTimeCorrectedForUser(Long time)
	{
		// Null input gives null. Example with userId 12345: 125678 ms becomes 125 s, minus 5 s to
		// reach the whole minute is 120 s, times 1000 is 120000, plus 345 is 120345.
		Long doReturn = null;
		
		if (null != time)
		{
			Long newStartDate = (Long)(time / 1000);
		
			// mod is the number of seconds past the minute, 0 to 59 for non-negative times.
			long mod = newStartDate % 60;
			
			doReturn = (Long)(newStartDate - mod);

			doReturn *= 1000;
			
			// Java's % keeps the sign, so the default userId of -1 subtracts 1 instead and 120000
			// becomes 119999. Positive ids add 0 to 999.
			doReturn += getUserId() % 1000;
		}
		
		return doReturn;
	}
	private Long oldStartDateEpoch;
	private Long oldFinishDateEpoch;
	private String oldNotes;
	private long userId; // works on behalf of this user
	private long inputUserId; // user who initiated action
	
	/**
	 * Empty ctor
	 */
	public UserStateHistoryWrite()
	{
		// Defaults: every id is -1, all four dates are null and both notes are empty.
		this(-1, -1, -1, null, null, "", -1, null, null, "", -1, -1);
	}
	
	/**
	 * Ids arrive as int and widen into the long fields, so ids outside the int range can only be
	 * set through the setters.
	 */
	public UserStateHistoryWrite(
			int openUserStateHistoryId, 
			int closeUserStateHistoryId, 
			int newStateConfigurationId, 
			Long newStartDateEpoch,
			Long newFinishDateEpoch, 
			String newNotes,
			int oldStateConfigurationId, 
			Long oldStartDateEpoch, 
			Long oldFinishDateEpoch,
			String oldNotes, 
			int userId, 
			int inputUserId)
	{
		this.openUserStateHistoryId  		= openUserStateHistoryId;
		this.closeUserStateHistoryId 		= closeUserStateHistoryId;
		this.newStateConfigurationId 		= newStateConfigurationId;
		this.newStartDateEpoch 				= newStartDateEpoch;
		this.newFinishDateEpoch 			= newFinishDateEpoch;
		this.newNotes 						= newNotes;
		this.oldStateConfigurationId 		= oldStateConfigurationId;
		this.oldStartDateEpoch 				= oldStartDateEpoch;
		this.oldFinishDateEpoch 			= oldFinishDateEpoch;
		this.oldNotes 						= oldNotes;
		this.userId 						= userId;
		this.inputUserId 					= inputUserId;
	}
	
	public long getOpenUserStateHistoryId()
	{
		return openUserStateHistoryId;
	}
	public void setOpenUserStateHistoryId(long openUserStateHistoryId)
	{
		this.openUserStateHistoryId = openUserStateHistoryId;
	}
	public long getCloseUserStateHistoryId()
	{
		return closeUserStateHistoryId;
	}
	public void setCloseUserStateHistoryId(long closeUserStateHistoryId)
	{
		this.closeUserStateHistoryId = closeUserStateHistoryId;
	}
	public int getNewStateConfigurationId()
	{
		return newStateConfigurationId;
	}
	public void setNewStateConfigurationId(int newStateConfigurationId)
	{
		this.newStateConfigurationId = newStateConfigurationId;
	}
	public Long getNewStartDateEpoch()
	{
		return newStartDateEpoch;
	}
	public void setNewStartDateEpoch(Long newStartDateEpoch)
	{
		this.newStartDateEpoch = newStartDateEpoch;
	}
	public Long getNewFinishDateEpoch()
	{
		return newFinishDateEpoch;
	}
	public void setNewFinishDateEpoch(Long newFinishDateEpoch)
	{
		this.newFinishDateEpoch = newFinishDateEpoch;
	}
	public String getNewNotes()
	{
		return newNotes;
	}
	public void setNewNotes(String newNotes)
	{
		this.newNotes = newNotes;
	}
	public int getOldStateConfigurationId()
	{
		return oldStateConfigurationId;
	}
	public void setOldStateConfigurationId(int oldStateConfigurationId)
	{
		this.oldStateConfigurationId = oldStateConfigurationId;
	}
	public Long getOldStartDateEpoch()
	{
		return oldStartDateEpoch;
	}
	public void setOldStartDateEpoch(Long oldStartDateEpoch)
	{
		this.oldStartDateEpoch = oldStartDateEpoch;
	}
	public Long getOldFinishDateEpoch()
	{
		return oldFinishDateEpoch;
	}
	public void setOldFinishDateEpoch(Long oldFinishDateEpoch)
	{
		this.oldFinishDateEpoch = oldFinishDateEpoch;
	}
	public String getOldNotes()
	{
		return oldNotes;
	}
	public void setOldNotes(String oldNotes)
	{
		this.oldNotes = oldNotes;
	}
	public long getUserId()
	{
		return userId;
	}
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	public long getInputUserId()
	{
		return inputUserId;
	}
	public void setInputUserId(long inputUserId)
	{
		this.inputUserId = inputUserId;
	}
	
}
