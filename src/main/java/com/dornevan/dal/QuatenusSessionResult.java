/*
 * Carries the login-history ID of a session. clear resets it to 0, and copy takes the ID from
 * another result.
 */
package com.dornevan.dal;

public class QuatenusSessionResult {

	private int userLoginHistoryId;
	
	public void setUserLoginHistoryId(int userLoginHistoryId){
		this.userLoginHistoryId=userLoginHistoryId;
	}
	
	public int getUserLoginHistoryId(){
		return userLoginHistoryId;
	}
	
	public void clear(){
		this.userLoginHistoryId=0;
	}
	
	public void copy(QuatenusSessionResult result){
		this.userLoginHistoryId=result.userLoginHistoryId;
	}
}
