/*
 * Requests the teams list for one company, asking for team users but not team devices, and parses
 * the XML reply into resource groups. The company id given to the constructor is the only
 * per-instance value in the URL.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetResourceGroupXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class QuatenusResourceGroupLoader extends
		QuatenusWSGetLoader<QuatenusResourceGroup> {
	
	private int companyId;
	
	public QuatenusResourceGroupLoader(int companyId) {
		this.companyId = companyId;
	}

	@Override
    protected String getUrl(Context c, ApplicationPreferences prefs) {
		// args starts empty, so if encoding throws the exception is swallowed and the URL is still
		// built with an empty args value.
		String args = "";
        try {
        	args = URLEncoder.encode("{\"GetTeamsUsers\": \"true\", \"GetTeamsDevices\": \"false\"}","UTF-8");
        } catch (Exception ex){}
        
        String teamsUrl = "%s%s?args=%s&filter=&timeZoneOffset=%s&cultureInfo=%s&companyIds=%d&currentpage=&pagesize=&sortcolumnname=&sortdirection=";
        // Locale.US keeps %d as plain ASCII digits whatever the device locale is; the paging and
        // sort parameters are always sent empty.
        teamsUrl = String.format(Locale.US, teamsUrl, 
        		prefs.getUrl(),
        		"/Quatenus10/QDats/SrvGtiTeamGet.svc/GetTeamsList",
        		args,
        		prefs.getTimeZoneId().replace(" ", "%20"),
                QuatenusSystem.getCultureInfo(),
                companyId);
        
        return teamsUrl;
    }

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetResourceGroupXmlHandler((ArrayList<QuatenusResourceGroup>)collection, new QuatenusEncryptedResult());
	}

}
