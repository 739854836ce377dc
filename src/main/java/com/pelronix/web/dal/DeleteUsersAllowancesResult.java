/*
 * Mutable result of a users-allowances delete. Each field starts null or false until its setter
 * runs, and no setter validates its input.
 */
package com.pelronix.web.dal;

public class DeleteUsersAllowancesResult {
	
	private String mDetails = null;

	private boolean success = false;
	
	private String mDeletedIds = null;
	/**
	 * Null here means no failure row was reported, and the deleted ids stay one unparsed string.
	 */
	private Long mFailureRowIndex = null;

	public String getDetails() {
		return mDetails;
	}

	public void setDetails(String details) {
		mDetails = details;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getDeletedIds() {
		return mDeletedIds;
	}

	public void setDeletedIds(String deletedIds) {
		mDeletedIds = deletedIds;
	}

	public Long getFailureRowIndex() {
		return mFailureRowIndex;
	}

	public void setFailureRowIndex(Long failureRowIndex) {
		mFailureRowIndex = failureRowIndex;
	}

}
