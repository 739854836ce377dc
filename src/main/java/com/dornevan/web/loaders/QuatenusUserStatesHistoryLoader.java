/*
 * Requests the user state history for the company stored in the preferences, optionally narrowed
 * to one user and a date range, and parses the XML reply into history entries. Each optional
 * filter is added to the query only when its field is non-null, so a loader built with three nulls
 * asks for the whole company history.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.UserStateHistory;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetUserStatesHistoryXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusUserStatesHistoryLoader extends QuatenusWSGetLoader<UserStateHistory> {

	/**
	 * Any of these may be null; each one that is null is left out of the query.
	 */
	private Long usersId;
	private Long dateStartEpoch;
	private Long dateFinishEpoch;
	
	public QuatenusUserStatesHistoryLoader(Long userId, Long dateStartEpoch, Long dateFinishEpoch) {
		super();
		this.usersId = userId;
		this.dateStartEpoch = dateStartEpoch;
		this.dateFinishEpoch = dateFinishEpoch;
	}
	
	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		StringBuilder sb = new StringBuilder();
		
		// Host with API
		sb.append(prefs.getUrl());
		
		// API Method
		sb.append("/Quatenus10/QDats/SrvConfigurationsGet.svc/GetUsersStatesHistory");
		
		// Filter
		sb.append("?");
		sb.append("filter=");
		
		// Culture Info
		sb.append("&cultureInfo=");
		sb.append(QuatenusSystem.getCultureInfo());
		
		// Timezone Offset
		sb.append("&timeZoneOffset=");
		sb.append("UTC");
		
		// Company ID
		sb.append("&companyIds=");
		sb.append(prefs.getCompanyId());
		
		if (this.usersId != null) {
			sb.append("&userId=");
			sb.append(this.usersId);
		}
		
		if (this.dateStartEpoch != null) {
			sb.append("&startDateEpoch=");
			// Integer division by 1000 drops the remainder, so a stored value of 1500999 is sent
			// as 1500.
			sb.append(this.dateStartEpoch / 1000);
		}
		
		if (this.dateFinishEpoch != null) {
			sb.append("&finishDateEpoch=");
			sb.append(this.dateFinishEpoch / 1000);
		}
		
		return sb.toString();
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUserStatesHistoryXmlHandler(collection, new QuatenusEncryptedResult());
	}

}
