/*
 * Holds one user comment with its text, author id, creation time and last-update details. Both
 * times are kept as nullable epoch seconds, and the millisecond accessors scale them by 1000.
 * Comments built from a PendingUserComment get id -2, and those from the empty constructor get -1.
 * compareTo looks only at the creation time, while equals and hashCode look only at the id, so two
 * comments can compare as 0 yet be unequal.
 */
package com.pelronix.dal;

import com.pelronix.database.contract.PendingUserComment;

public class UserComment implements Comparable
{
	private long id;
	private String text;
	private Long epochSeconds;
	private long userId;
	private Long lastUpdatedDateEpochSeconds;
	private String lastUpdatedUserName;
	private long lastUpdatedUserId;
	
	public UserComment(PendingUserComment puComment)
	{
		// The pending comment supplies the text, time, author and last-updated user id. The
		// last-updated date stays null and the last-updated name stays empty.
		this(
				-2,
				puComment.getText(),
				puComment.getEpochSeconds(),
				puComment.getUserId(),
				null,
				"",
				puComment.getLastUpdatedUserId());
	}

	/**
	 * Empty ctor
	 */
	public UserComment()
	{
		this(-1, "", null, -1, null, "", -1);
	}
	
	public UserComment(
			long id, 
			String text, 
			Long newEpochSeconds, 
			long userId, 
			Long lastUpdatedDateEpochSeconds, 
			String lastUpdatedUserName,
			long lastUpdatedUserId)
	{
		this.id							= id;
		this.text 						= text;
		this.epochSeconds				= newEpochSeconds;
		this.userId 					= userId;
		this.lastUpdatedDateEpochSeconds= lastUpdatedDateEpochSeconds;
		this.lastUpdatedUserName 		= lastUpdatedUserName;
		this.lastUpdatedUserId 			= lastUpdatedUserId;
	}
	
	
	public Long getEpochMillis()
	{
		// Scales seconds up, so 90 becomes 90000; a null date stays null instead of being unboxed.
		return null != epochSeconds ? epochSeconds * 1000: null;
	}

	public Long getEpochSeconds()
	{
		return epochSeconds;
	}

	public long getId()
	{
		return id;
	}

	public Long getLastUpdatedDateEpochMillis()
	{
		return null != lastUpdatedDateEpochSeconds ? 
				lastUpdatedDateEpochSeconds * 1000 :
					null;
	}

	public Long getLastUpdatedDateEpochSeconds()
	{
		return lastUpdatedDateEpochSeconds;
	}

	public long getLastUpdatedUserId()
	{
		return lastUpdatedUserId;
	}
	public String getLastUpdatedUserName()
	{
		return lastUpdatedUserName;
	}
	public String getText()
	{
		return text;
	}
	public long getUserId()
	{
		return userId;
	}
	public void setEpochMillis(Long userCommentDateAsEpochMillis)
	{
		// Integer division drops the sub-second part, so 90999 ms is stored as 90 s and reads back
		// as 90000 ms. The argument must not be null, because unboxing it for the division throws
		// NullPointerException.
		this.epochSeconds = userCommentDateAsEpochMillis / 1000L;
	}
	public void setEpochSeconds(Long userCommentDateAsEpochSeconds)
	{
		this.epochSeconds = userCommentDateAsEpochSeconds;
	}
	public void setId(long id)
	{
		this.id = id;
	}
	public void setLastUpdatedDateEpochMillis(Long lastUpdatedDateEpochMilis)
	{
		// Same truncation and the same non-null requirement as setEpochMillis.
		this.lastUpdatedDateEpochSeconds = lastUpdatedDateEpochMilis / 1000L;
	}
	public void setLastUpdatedDateEpochSeconds(Long lastUpdatedDateEpochSeconds)
	{
		this.lastUpdatedDateEpochSeconds = lastUpdatedDateEpochSeconds;
	}
	public void setLastUpdatedUserId(long lastUpdatedUserId)
	{
		this.lastUpdatedUserId = lastUpdatedUserId;
	}
	public void setLastUpdatedUserName(String lastUpdatedUserName)
	{
		this.lastUpdatedUserName = lastUpdatedUserName;
	}
	public void setText(String text)
	{
		this.text = text;
	}
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	
	@Override
	public String toString()
	{
		return getEpochSeconds() + " - " + getText();
	}

	/**
	 * Newest comments first; comments without a date come before dated ones.
	 */
	@Override
	public int compareTo(Object another)
	{
    	if (!(another instanceof UserComment)) 
    	{
        	throw new ClassCastException();
        }
    	
    	UserComment ucAnother = (UserComment)another;
    	
    	int doReturn = 0;

    	if (this == another)
    	{
    		doReturn = 0;
    	}
    	else if (null != getEpochSeconds() && null == ucAnother.getEpochSeconds())
    	{
    		doReturn = 1;
    	}
    	else if (null == getEpochSeconds() && null != ucAnother.getEpochSeconds())
    	{
    		doReturn = -1;
    	}
    	else if (null != getEpochSeconds() && null != ucAnother.getEpochSeconds())
    	{
    		// Larger seconds return -1, so a comment at 200 goes before one at 100. Equal times,
    		// including two undated comments, keep the initial 0.
    		if (getEpochSeconds() > ucAnother.getEpochSeconds())
    		{
    			doReturn = -1;
    		}
    		else if (getEpochSeconds() < ucAnother.getEpochSeconds())
    		{
    			doReturn = 1;
    		}
    	}

    	return doReturn;
	}
	
	@Override
	public boolean equals(Object other)
	{
		boolean doReturn = false;
		
		if (other instanceof UserComment)
		{
			// Only ids are compared, so two comments from the no-argument constructor (both id -1)
			// are equal whatever their text.
			doReturn = getId() == ((UserComment)other).getId();
		}
		else
		{
			// Object.equals compares identity, and a non-UserComment can never be this object, so
			// this branch yields false.
			doReturn = super.equals(other);
		}
		
		return doReturn;
	}

	/**
	 * The high 32 bits of id are folded into the low ones before the int cast, so ids beyond the
	 * int range still affect the hash. For example, -1 hashes to 0.
	 */
	@Override
	public int hashCode()
	{
		// Based on the id only, matching equals.
		return (int)(id ^ (id >>> 32));
	}
}
