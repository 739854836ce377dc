package com.dornevan.web.dal;

import com.dornevan.errors.QuatenusErrorCode;

public class DeviceStatisticsResetResult
{
	private String mDetails = null;
	/**
	 * Holds UnknownError until a code is set, so an unfilled result never reports another code.
	 */
	private int mQuatenusCode = QuatenusErrorCode.UnknownError.getErrorCode();
	private String mStatus = null;
	/**
	 * Integer so an absent id stays null.
	 */
	private Integer mDeviceStatisticResetId = null;

	/**
	 * @return the details
	 */
	public String getDetails()
	{
		return mDetails;
	}

	/**
	 * @param aDetails the details to set
	 */
	public void setDetails(String aDetails)
	{
		mDetails = aDetails;
	}

	/**
	 * @return the quatenusCode
	 */
	public int getQuatenusCode()
	{
		return mQuatenusCode;
	}

	/**
	 * @param aQuatenusCode the quatenusCode to set
	 */
	public void setQuatenusCode(int aQuatenusCode)
	{
		mQuatenusCode = aQuatenusCode;
	}

	/**
	 * @return the status
	 */
	public String getStatus()
	{
		return mStatus;
	}

	/**
	 * @param aStatus the status to set
	 */
	public void setStatus(String aStatus)
	{
		mStatus = aStatus;
	}

	/**
	 * @return the deviceStatisticResetId
	 */
	public Integer getDeviceStatisticResetId()
	{
		return mDeviceStatisticResetId;
	}

	/**
	 * @param aDeviceStatisticResetId the deviceStatisticResetId to set
	 */
	public void setDeviceStatisticResetId(Integer aDeviceStatisticResetId)
	{
		mDeviceStatisticResetId = aDeviceStatisticResetId;
	}
}
