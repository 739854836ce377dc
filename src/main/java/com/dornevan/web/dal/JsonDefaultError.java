/*
 * Holds the four text parts of an error reply: detail, type, message and stack trace. All are set
 * once in the constructor and only read afterwards.
 */
package com.dornevan.web.dal;

public class JsonDefaultError
{
	private String mExceptionDetail;
	private String mExceptionType;
	private String mMessage;
	private String mStackTrace;

	public JsonDefaultError(String aExceptionDetail, String aExceptionType,
							String aMessage, String aStackTrace)
	{
		super();
		mExceptionDetail = aExceptionDetail;
		mExceptionType = aExceptionType;
		mMessage = aMessage;
		mStackTrace = aStackTrace;
	}

	public String getExceptionDetail()
	{
		return mExceptionDetail;
	}

	public String getExceptionType()
	{
		return mExceptionType;
	}

	public String getMessage()
	{
		return mMessage;
	}

	public String getStackTrace()
	{
		return mStackTrace;
	}
}
