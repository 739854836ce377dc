/*
 * Holds one user allowance together with the synchronization action to apply to it. The fields are
 * read and written through plain getters and setters, none of which validates its input.
 */
package com.pelronix.web.dal;

import com.pelronix.enums.SynchronizationAction;

public class UserAllowanceToSynchronize {

	/**
	 * Starts as UNKNOWN rather than null, so getAction returns null only if setAction was given
	 * null.
	 */
	private SynchronizationAction mAction = SynchronizationAction.UNKNOWN;
	/**
	 * Ids are boxed Integers that start null, so an unset id differs from 0.
	 */
	private Integer mCompanyId = null;
	/**
	 * Primitive, so an allowance reads as disabled unless setEnabled(true) is called.
	 */
	private boolean isEnabled = false;
	/**
	 * Timestamps are boxed Longs named as epoch values, and null means no date was set.
	 */
	private Long mLastUpdatedUserDateAsEpoch = null;
	private Integer mLastUpdatedUserId = null;
	/**
	 * The last updater's login and name are kept as plain strings beside its id, with nothing
	 * keeping the three consistent.
	 */
	private String mLastUpdatedUserLogin = null;
	private String mLastUpdatedUserName = null;
	private String mNotes = null;
	private Integer mUserAllowanceId = null;
	private Integer mUserAllowanceTypeId = null;
	private Integer mUserId = null;
	/**
	 * The start and end of validity are two independent nullable values, and no setter checks that
	 * the start comes before the end.
	 */
	private Long mValidFromDateAsEpoch = null;
	private Long mValidToDateAsEpoch = null;

	public SynchronizationAction getAction() {
		return mAction;
	}

	public void setAction(SynchronizationAction action) {
		mAction = action;
	}

	public Integer getCompanyId() {
		return mCompanyId;
	}

	public void setCompanyId(Integer companyId) {
		mCompanyId = companyId;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public Long getLastUpdatedUserDateAsEpoch() {
		return mLastUpdatedUserDateAsEpoch;
	}

	public void setLastUpdatedUserDateAsEpoch(Long lastUpdatedUserDateAsEpoch) {
		mLastUpdatedUserDateAsEpoch = lastUpdatedUserDateAsEpoch;
	}

	public Integer getLastUpdatedUserId() {
		return mLastUpdatedUserId;
	}

	public void setLastUpdatedUserId(Integer lastUpdatedUserId) {
		mLastUpdatedUserId = lastUpdatedUserId;
	}

	public String getLastUpdatedUserLogin() {
		return mLastUpdatedUserLogin;
	}

	public void setLastUpdatedUserLogin(String lastUpdatedUserLogin) {
		mLastUpdatedUserLogin = lastUpdatedUserLogin;
	}

	public String getLastUpdatedUserName() {
		return mLastUpdatedUserName;
	}

	public void setLastUpdatedUserName(String lastUpdatedUserName) {
		mLastUpdatedUserName = lastUpdatedUserName;
	}

	public String getNotes() {
		return mNotes;
	}

	public void setNotes(String notes) {
		mNotes = notes;
	}

	public Integer getUserAllowanceId() {
		return mUserAllowanceId;
	}

	public void setUserAllowanceId(Integer userAllowanceId) {
		mUserAllowanceId = userAllowanceId;
	}

	public Integer getUserAllowanceTypeId() {
		return mUserAllowanceTypeId;
	}

	public void setUserAllowanceTypeId(Integer userAllowanceTypeId) {
		mUserAllowanceTypeId = userAllowanceTypeId;
	}

	public Integer getUserId() {
		return mUserId;
	}

	public void setUserId(Integer userId) {
		mUserId = userId;
	}

	public Long getValidFromDateAsEpoch() {
		return mValidFromDateAsEpoch;
	}

	public void setValidFromDateAsEpoch(Long validFromDateAsEpoch) {
		mValidFromDateAsEpoch = validFromDateAsEpoch;
	}

	public Long getValidToDateAsEpoch() {
		return mValidToDateAsEpoch;
	}

	public void setValidToDateAsEpoch(Long validToDateAsEpoch) {
		mValidToDateAsEpoch = validToDateAsEpoch;
	}
}
