package com.dornevan.dal;

/**
 * DAL for general results (e.g. status, details) returned form methods of the QuatenusServiceWriter
 *
 */
public class QuatenusServiceWriterResult {	
	
	private String details = null;
	/**
	 * Protected so subclasses can set it directly; clear() resets it to false.
	 */
	protected boolean status = false;
	
	/**
	 * Constructor, which initializes class.
	 */
	public QuatenusServiceWriterResult(){
		// A new result starts in the same state as after clear(): status false, no details.
		clear();
	}
	
	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	/**
	 * Sets this objects properties to match the provided QuatenusServiceWriterResult object
	 * 
	 * @param quatenusServiceWriterResultToCopy
	 */
	public void copy(QuatenusServiceWriterResult quatenusServiceWriterResultToCopy) {
		
		// The argument must be non-null.
		this.details = quatenusServiceWriterResultToCopy.details;
		this.status = quatenusServiceWriterResultToCopy.status;
	}
	
	/**
	 * Clears the member variables for this class.
	 */
	public void clear(){
		this.status = false;
		this.details = null;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
