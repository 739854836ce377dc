/*
 * Holds one suggested state change for a user: the state configuration id, raw event number and
 * epoch of both its start and its finish. It also carries an action, notes, a SelectedSchedule, a
 * QuatenusUserDailyStatus and an error text. Everything is set through the constructor. The
 * schedule and status have no setters and stay as given, while the error and the plain fields can
 * be changed afterwards.
 */
package com.pelronix.dal;

public class UserStateSuggested
{
	private int id;
	private int userId;
	private String userName;
	private int companyId;
	private int startStateConfId;
	private int startRawEventNumber;
	/**
	 * Start and finish times are primitive longs, so unlike the nullable epochs in UserComment
	 * there is no null to mark an absent time.
	 */
	private long startEpochMs;
	private int finishStateConfId;
	private int finishRawEventNumber;
	private long finishEpochMs;
	private String action;
	private String notes;
	private SelectedSchedule mSelectedSchedule;
	private QuatenusUserDailyStatus mStatus;
	/**
	 * Holds whatever the constructor received, possibly null, until setError replaces it.
	 */
	private String mError;

	public UserStateSuggested
	(
			int id,
			int userId,
			String userName,
			int companyId,
			int startStateConfId,
			int startRawEventNumber,
			long startEpochMs,
			int finishStateConfId,
			int finishRawEventNumber,
			long finishEpochMs,
			String action,
			String notes,
			SelectedSchedule selectedSchedule,
			QuatenusUserDailyStatus status,
			String error
	)
	{
		// Arguments are stored without checks, and the schedule and status objects are kept by
		// reference, not copied.
		this.id 			= id;
		this.userId 		= userId;
		this.userName 		= userName;
		this.companyId 		= companyId;
		this.startStateConfId 		= startStateConfId;
		this.startRawEventNumber 	= startRawEventNumber;
		this.startEpochMs 			= startEpochMs;
		this.finishStateConfId		= finishStateConfId;
		this.finishRawEventNumber 	= finishRawEventNumber;
		this.finishEpochMs 			= finishEpochMs;
		this.action 		= action;
		this.notes 			= notes;
		this.mSelectedSchedule 	= selectedSchedule;
		this.mStatus 			= status;
		this.mError 			= error;
	}
	
	public SelectedSchedule getSelectedSchedule()
	{
		return mSelectedSchedule;
	}
	
	public QuatenusUserDailyStatus getStatus()
	{
		return mStatus;
	}
	
	public String getError()
	{
		return mError;
	}
	
	/**
	 * This is the only one of the three m-prefixed fields with a setter, so an error can be
	 * attached after construction.
	 */
	public void setError(String error)
	{
		mError = error;
	}
	
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getUserId()
	{
		return userId;
	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public int getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId(int companyId)
	{
		this.companyId = companyId;
	}

	public int getStartStateConfId()
	{
		return startStateConfId;
	}

	public void setStartStateConfId(int startStateConfId)
	{
		this.startStateConfId = startStateConfId;
	}

	public int getStartRawEventNumber()
	{
		return startRawEventNumber;
	}

	public void setStartRawEventNumber(int startRawEventNumber)
	{
		this.startRawEventNumber = startRawEventNumber;
	}

	public long getStartEpochMs()
	{
		return startEpochMs;
	}

	public void setStartEpochMs(long startEpochMs)
	{
		this.startEpochMs = startEpochMs;
	}

	public int getFinishStateConfId()
	{
		return finishStateConfId;
	}

	public void setFinishStateConfId(int finishStateConfId)
	{
		this.finishStateConfId = finishStateConfId;
	}

	public int getFinishRawEventNumber()
	{
		return finishRawEventNumber;
	}

	public void setFinishRawEventNumber(int finishRawEventNumber)
	{
		this.finishRawEventNumber = finishRawEventNumber;
	}

	public long getFinishEpochMs()
	{
		return finishEpochMs;
	}

	public void setFinishEpochMs(long finishEpochMs)
	{
		this.finishEpochMs = finishEpochMs;
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}
}
