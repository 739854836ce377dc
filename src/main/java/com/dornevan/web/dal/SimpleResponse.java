package com.dornevan.web.dal;

/**
 * Carries one success flag, which starts as false.
 */
public class SimpleResponse
{
	private boolean mSuccess;

	public SimpleResponse()
	{
		mSuccess = false;
	}
	
	public boolean isSuccess()
	{
		return mSuccess;
	}

	public void setSuccess( boolean aSuccess )
	{
		mSuccess = aSuccess;
	}
}
