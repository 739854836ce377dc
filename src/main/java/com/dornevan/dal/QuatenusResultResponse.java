/*
 * Holds a result string and a details text from a response; isOk reads success from the result
 * text.
 */
package com.dornevan.dal;

public class QuatenusResultResponse
{
	// Attributes
	protected String details;
	protected String result;

	public String getDetails() {
		return details;
	}

	public void setError( String value ) {
		setDetails( value );
		setResult( String.valueOf( false ));
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}



	// Methods
	public QuatenusResultResponse()
	{
		this( "", "" );
	}

	public QuatenusResultResponse( String details, String result )
	{
		this.details = details;
		this.result = result;
	}

	public void copy( QuatenusResultResponse value )
	{
		this.details = value.details;
		this.result = value.result;
	}

	public void clear()
	{
		this.details = "";
		this.result = "";
	}

	/**
	 * Case-insensitive match on ok, success or true, so setError's false and the empty default
	 * both count as failure. result must be non-null, or equalsIgnoreCase is called on null.
	 */
	public boolean isOk()
	{
		return this.result.equalsIgnoreCase("ok") ||
				this.result.equalsIgnoreCase("success") ||
				this.result.equalsIgnoreCase("true");
	}

}
