/*
 * Records the result of a users-payrolls delete, turning the deleted ids from a comma-separated
 * string into a list of longs as they are set.
 */
package com.pelronix.web.dal;

import com.dornevan.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteUsersPayrollsResult
{
	////////////////////////////////////////////////////////////////////////////
	//
	// private fields
	//
	////////////////////////////////////////////////////////////////////////////

	private boolean mSuccess = false;
	private String mDetails = null;
	private List<Long> mDeletedIds = new ArrayList<>();
	/**
	 * Integer.MIN_VALUE marks an index that was never set, distinct from row 0 or any real row.
	 */
	private int mFailureRowIndex = Integer.MIN_VALUE;

	////////////////////////////////////////////////////////////////////////////
	//
	// accessor methods
	//
	////////////////////////////////////////////////////////////////////////////

	public boolean isSuccess() {
		return mSuccess;
	}

	public void setSuccess(boolean success) {
		mSuccess = success;
	}

	public String getDetails() {
		return mDetails;
	}

	public void setDetails(String details) {
		mDetails = details;
	}

	public List<Long> getDeletedIds() {
		return mDeletedIds;
	}

	/**
	 * Clears the list first, so each call replaces the ids instead of appending. It then adds, in
	 * order, each long that ArrayUtils.splitLong yields for the comma separator, and getDeletedIds
	 * returns this same live list.
	 */
	public void setDeletedIds(String deletedIds) {

		mDeletedIds.clear();

		for (long usersPayrollsId : ArrayUtils.splitLong(deletedIds, ",")) {
			mDeletedIds.add(usersPayrollsId);
		}
	}

	public int getFailureRowIndex() {
		return mFailureRowIndex;
	}

	public void setFailureRowIndex(int failureRowIndex) {
		mFailureRowIndex = failureRowIndex;
	}
}
