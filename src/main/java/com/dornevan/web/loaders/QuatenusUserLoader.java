/*
 * Looks up users page by page, filtering by login when one is given and by user id otherwise.
 * Paging is switched on with 250 rows per page, so the base loader calls getUrl once per page with
 * the current pageNumber.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetUsersXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.Locale;

public class QuatenusUserLoader extends QuatenusWSGetLoader<QuatenusUser> {

	private int userId;
	private String login;
	
	public QuatenusUserLoader(int userId) {
		this(userId, null);
	}
	
	public QuatenusUserLoader(int userId, String login) {
		super();
		this.userId = userId;
		this.login = login;
		this.isPagingEnabled = true;
		this.pageSize = 250;
	}
	
	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		// A null or empty login falls back to the numeric id; for example, userId 42 with login ""
		// gives filter=42. Uri.encode escapes whichever value is chosen.
		String filter = Uri.encode(login != null && login.isEmpty() == false ? login : String.valueOf(userId));
		String url =  String.format(Locale.US,
							 "%s%s?filter=%s&deviceIds=&timezoneOffset=%s&cultureInfo=%s&companyIds=&currentPage=%d&pageSize=%d&sortColumnName=&sortDirection=",
							 prefs.getUrl(),
							 "/quatenus10/qdats/SrvConfigurationsGet.svc/GetUsers",
							 filter,
							 "UTC",
							 QuatenusSystem.getCultureInfo(),
							 this.pageNumber,
							 this.pageSize 
				);
		
		return url;
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUsersXMLHandler(this.collection, new QuatenusEncryptedResult() );
	}
}
