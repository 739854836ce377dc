package com.pelronix.web.dal;

/**
 * Result of storing an allowance type (SetUserAllowanceType): status, details and the id the
 * server gave the type.
 */
public class UserAllowanceTypeSetStatus
{
	////////////////////////////////////////////////////////////////////////////
	//
	// private fields
	//
	////////////////////////////////////////////////////////////////////////////

	private boolean mSuccess = false;
	private String mDetails = null;
	/**
	 * null until the server returns an id.
	 */
	private Integer mAllowanceTypeId = null;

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

	public Integer getAllowanceTypeId() {
		return mAllowanceTypeId;
	}

	public void setAllowanceTypeId(Integer allowanceTypeId) {
		mAllowanceTypeId = allowanceTypeId;
	}
}
