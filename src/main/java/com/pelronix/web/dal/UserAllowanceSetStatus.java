package com.pelronix.web.dal;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of submitting user allowances (SubmitUsersAllowances): status, details and the ids the server gave the allowances.
 */
public class UserAllowanceSetStatus
{
	////////////////////////////////////////////////////////////////////////////
	//
	// private fields
	//
	////////////////////////////////////////////////////////////////////////////

	private boolean mSuccess = false;
	private String mDetails = null;
	private List<Long> mAllowancesIds = new ArrayList<>();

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

	/**
	 * Ids in the order the server returned them, one per sent row. Returns the internal list.
	 */
	public List<Long> getAllowancesIds() {
		return mAllowancesIds;
	}

	/**
	 * Appends one returned id; the handler calls this once per id element.
	 */
	public void addAllowanceId(Long id) {
		mAllowancesIds.add(id);
	}
}
