/*
 * Describes one allowance type plus the synchronization action to apply to it: its code,
 * description, class, application type, periodicity, minimum minutes and validity window. Fields
 * are written and read only through plain setters and getters, none of which validates a field or
 * relates one field to another.
 */
package com.pelronix.web.dal;

import com.pelronix.enums.AllowancesTypes;
import com.pelronix.enums.SynchronizationAction;

public class UserAllowanceTypeToSynchronize {
	
	/**
	 * Defaults to UNKNOWN instead of null, so a freshly built object reports an action even before
	 * setAction runs.
	 */
	private SynchronizationAction mAction = SynchronizationAction.UNKNOWN;
	
	/**
	 * The three enum-typed attributes come from nested enums in AllowancesTypes and start null. A
	 * caller must therefore handle a missing class, application type or periodicity.
	 */
	private AllowancesTypes.ApplyingTypeEnum mApplycationType = null;
	private String mCode = null;
	/**
	 * Company and type ids are boxed and start null, so an unset value is distinct from 0.
	 */
	private Integer mCompanyId = null;
	private String mDescription = null;
	private AllowancesTypes.ClassesEnum mClassType = null;
	/**
	 * Primitive boolean, so a new type reads as disabled until setEnabled(true) is called.
	 */
	private boolean isEnabled = false;
	/**
	 * The last-update fields record who changed the type and when. Each is nullable and
	 * independent of the others.
	 */
	private Long mLastUpdatedUserDateAsEpoch = null;
	private Integer mLastUpdatedUserId = null;
	private String mLastUpdatedUserLogin = null;
	private String mLastUpdatedUserName = null;
	/**
	 * Boxed, so null means no minimum was set, as distinct from a minimum of 0 minutes.
	 */
	private Integer mMinimumNumberOfMinutes = null;
	private String mNotes = null;
	private AllowancesTypes.PeriodicityEnum mPeriodicity = null;
	private Integer mUserAllowanceTypeId = null;
	/**
	 * Validity bounds are nullable epoch-named Longs, and the setters accept any pair, including a
	 * start after the end.
	 */
	private Long mValidFromDateAsEpoch = null;
	private Long mValidToDateAsEpoch = null;
	/**
	 * A free-form string set only through setServiceCodeReference, and nothing here checks its
	 * format.
	 */
	private String mServiceCodeReference = null;

	public SynchronizationAction getAction() {
		return mAction;
	}

	public void setAction(SynchronizationAction action) {
		this.mAction = action;
	}

	public AllowancesTypes.ApplyingTypeEnum getApplycationType() {
		return mApplycationType;
	}

	/**
	 * Stores the enum as given, null included.
	 */
	public void setApplycationType(AllowancesTypes.ApplyingTypeEnum applycationType) {
		mApplycationType = applycationType;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public Integer getCompanyId() {
		return mCompanyId;
	}

	public void setCompanyId(Integer companyId) {
		mCompanyId = companyId;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public AllowancesTypes.ClassesEnum getClassType() {
		return mClassType;
	}

	public void setClassType(AllowancesTypes.ClassesEnum classType) {
		mClassType = classType;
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

	public Integer getMinimumNumberOfMinutes() {
		return mMinimumNumberOfMinutes;
	}

	public void setMinimumNumberOfMinutes(Integer minimumNumberOfMinutes) {
		mMinimumNumberOfMinutes = minimumNumberOfMinutes;
	}

	public String getNotes() {
		return mNotes;
	}

	public void setNotes(String notes) {
		mNotes = notes;
	}

	public AllowancesTypes.PeriodicityEnum getPeriodicity() {
		return mPeriodicity;
	}

	public void setPeriodicity(AllowancesTypes.PeriodicityEnum periodicity) {
		mPeriodicity = periodicity;
	}

	public Integer getUserAllowanceTypeId() {
		return mUserAllowanceTypeId;
	}

	public void setUserAllowanceTypeId(Integer userAllowanceTypeId) {
		mUserAllowanceTypeId = userAllowanceTypeId;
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

	public String getServiceCodeReference() {
		return mServiceCodeReference;
	}

	public void setServiceCodeReference(String serviceCodeReference) {
		mServiceCodeReference = serviceCodeReference;
	}
}
