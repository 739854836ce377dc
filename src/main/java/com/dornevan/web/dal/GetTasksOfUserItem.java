/*
 * Records one task event as a task id, an epoch and a one-character action. compareTo orders by
 * epoch alone, so two items with equal epochs compare as 0 whatever their ids.
 */
package com.dornevan.web.dal;

import com.google.common.primitives.Longs;

public class GetTasksOfUserItem implements Comparable<GetTasksOfUserItem>
{
	private final int taskId;
	private final long epoch;
	private final char action;

	public GetTasksOfUserItem(int aTaskId, long aEpoch, char aAction )
	{
		taskId = aTaskId;
		epoch = aEpoch;
		action = aAction;
	}

	/**
	 * @return the action
	 */
	public char getAction()
	{
		return action;
	}

	/**
	 * @return the taskId
	 */
	public int getTaskId()
	{
		return taskId;
	}

	/**
	 * @return the epoch
	 */
	public long getEpoch()
	{
		return epoch;
	}


	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo( GetTasksOfUserItem aObj )
	{
		return Longs.compare( getEpoch(), aObj.getEpoch() );
	}
	
	@Override
	public String toString()
	{
		// For task 5, action 'C' and epoch 100 this gives "5 C 100".
		return String.format( "%d %c %d", getTaskId(), getAction(), getEpoch() );
	}
}
