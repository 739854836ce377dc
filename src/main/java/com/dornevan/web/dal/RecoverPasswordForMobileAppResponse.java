package com.dornevan.web.dal;

/**
 * Carries a success flag and a message. The no-argument constructor starts as a failure with an
 * empty message, and both fields can be changed later.
 */
public class RecoverPasswordForMobileAppResponse
{
	private boolean mSuccess;
	private String mMessage;
	
	public RecoverPasswordForMobileAppResponse( boolean aSuccess, String aMessage )
	{
		mSuccess = aSuccess;
		mMessage = aMessage;
	}

	public RecoverPasswordForMobileAppResponse()
	{
		this( false, "" );
	}
	
	public String getMessage()
	{
		return mMessage;
	}

	public boolean isSuccess()
	{
		return mSuccess;
	}

	public void setMessage( String aMessage )
	{
		mMessage = aMessage;
	}

	public void setSuccess( boolean aSuccess )
	{
		mSuccess = aSuccess;
	}
	
	
}
