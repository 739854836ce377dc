/*
 * Fetches the enabled user state configurations of one company in a single GET request with a
 * fixed sort order, and parses the XML reply into user states.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.UserState;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetUserStateXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.Locale;

public class QuatenusUserStateLoader extends QuatenusWSGetLoader<UserState>{
	
	private int companyId;
	public QuatenusUserStateLoader(int companyId) {
		super();
		this.companyId = companyId;
	}
	
	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		// Sort columns and directions pair up by position, so IsSuperState sorts DESC and Code,
		// ParentUserStateConfigurationId and UserStateConfigurationId sort ASC; spaces become %20
		// before formatting.
		return String.format(Locale.US,
				"%s%s?filter=&companyIds=%d&cultureInfo=%s&timeZoneInfo=%s&sortColumnName=%s&sortDirection=%s&isEnabled=%s",
				prefs.getUrl(), "/quatenus10/qdats/SrvUserStatesGet.svc/GetStatesConfigurations", this.companyId,
				QuatenusSystem.getCultureInfo(), "UTC",
				"IsSuperState Code ParentUserStateConfigurationId UserStateConfigurationId".replace(" ",  "%20"),
				"DESC ASC ASC ASC".replace(" ",  "%20"),
				"true");
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUserStateXMLHandler(collection, new QuatenusEncryptedResult());
	}
}
