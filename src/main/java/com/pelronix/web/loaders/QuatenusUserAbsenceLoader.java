/*
 * Builds the GET request for the users' absences service and hands the reply to an XML handler
 * that fills the inherited collection with UserAbsence entries. Every constructor funnels into the
 * three-argument one. An empty id list leaves out the userIds parameter, and a null bound leaves
 * out that date parameter.
 */
package com.pelronix.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.UserAbsence;
import com.pelronix.xml.GetUserAbsenceXmlHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuatenusUserAbsenceLoader extends QuatenusWSGetLoader<UserAbsence> {
	private List<Long> usersIdList;
	/**
	 * These are millisecond epoch bounds, where null means no bound. getUrl divides them by 1000,
	 * so 1700000000123 is sent as 1700000000.
	 */
	private Long dateStartEpoch, dateFinishEpoch;
	
	public QuatenusUserAbsenceLoader(final List<Long> usersIdList, final Long dateStartEpoch, final Long dateFinishEpoch) {
		this.usersIdList = usersIdList;
		this.dateStartEpoch = dateStartEpoch;
		this.dateFinishEpoch = dateFinishEpoch;
	}
	
	public QuatenusUserAbsenceLoader(final List<Long> usersIdList) {
		this(usersIdList, null, null);
	}
	
	public QuatenusUserAbsenceLoader(final long userId) {
		// Arrays.asList gives a fixed-size list, which is enough because getUrl only reads it.
		this(Arrays.asList(userId));
	}
	
	public QuatenusUserAbsenceLoader() {
		this(new ArrayList<Long>());
	}
	
	public QuatenusUserAbsenceLoader(final long userId, final Long dateStartEpoch,
			final Long dateFinishEpoch) {
		this(Arrays.asList(userId), dateStartEpoch, dateFinishEpoch);
	}
	
	public QuatenusUserAbsenceLoader(final Long dateStartEpoch,
			final Long dateFinishEpoch) {
		this(new ArrayList<Long>(), dateStartEpoch, dateFinishEpoch);
	}
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		StringBuilder sb = new StringBuilder();
		sb.append(preferences.getUrl());
		sb.append("/quatenus10/qdats/SrvConfigurationsGet.svc");
		sb.append("/GetUsersAbsences");
		// The filter is sent empty, and the values are appended as they come, without encoding.
		sb.append("?filter=");
		sb.append("&cultureInfo=");
		sb.append(QuatenusSystem.getCultureInfo());
		sb.append("&timeZoneOffset=");
		sb.append("UTC");
		sb.append("&companyIds=");
		sb.append(preferences.getCompanyId());
		// The first id is written before the loop so no leading comma appears; for example, [4, 9,
		// 12] gives &userIds=4,9,12.
		if(usersIdList.size() > 0) {
			sb.append("&userIds=");
			sb.append(usersIdList.get(0));
			for (int i = 1; i < usersIdList.size(); i++){
				sb.append(",");
				sb.append(usersIdList.get(i));	
			}
		}		
		if(dateStartEpoch != null){
			sb.append("&StartDateEpoch=");
			sb.append(String.valueOf(dateStartEpoch / 1000));
		}
		if(dateFinishEpoch != null){
			sb.append("&FinishDateEpoch=");
			sb.append(String.valueOf(dateFinishEpoch / 1000));
		}
		
		return sb.toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The cast requires the inherited collection to be an ArrayList; any other list type
		// throws ClassCastException here.
		return new GetUserAbsenceXmlHandler((ArrayList<UserAbsence>)collection, new QuatenusEncryptedResult());
	}
}
