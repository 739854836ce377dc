/*
 * Holds integer identifiers for ticket issuers, each an offset from the base 20000, together with
 * a matching time span in seconds for each issuer.
 */
package com.pelronix.ticket;

/**
 * Ticket related constants
 * 
 */
public final class QuatenusCheckPointTicketConstants {

	/**
	 * Prevent creating instances
	 */
	private QuatenusCheckPointTicketConstants() {
	}

	/**
	 * ticket issuers identifiers
	 */
	public static final int TIID_BASE = 20000;
	public static final int TIID_PLANNABLE_USERS = TIID_BASE + 1;
	public static final int TIID_COMPANY_USER_STATES = TIID_BASE + 2;
	public static final int TIID_USER_UPLOADED = TIID_BASE + 5;
	public static final int TIID_USER_DAILY_STATUS = TIID_BASE + 7;
	public static final int TIID_ABSENCE_TYPES = TIID_BASE + 8;
	public static final int TIID_USER_PAYROLL = TIID_BASE + 9;
	/**
	 * This identifier shares the value 20001 with TIID_PLANNABLE_USERS.
	 */
	public static final int TIID_USERS = TIID_BASE + 1;

	/**
	 * ticket issuers elapsed time (seconds)
	 */
	public static final int TIE_PLANNABLE_USERS = 3600 * 6;	// 6 hours
	public static final int TIE_COMPANY_USER_STATES = 60 * 5;	// 5 min
	public static final int TIE_USER_UPLOADED = 3600 * 6;// 6 hours
	/**
	 * 600 seconds, as for TIE_USER_PAYROLL.
	 */
	public static final int TIE_USER_DAILY_STATUS = 60 * 10;	// 10 minutes
	public static final int TIE_ABSENCE_TYPES = 60 * 30;		// half an hour
	public static final int TIE_USER_PAYROLL = 60 * 10;			// 10 minutes
	/**
	 * 21600 seconds, which is six hours, the same as TIE_PLANNABLE_USERS and TIE_USER_UPLOADED.
	 */
	public static final int TIE_USERS = 3600 * 6;

}
