/*
 * Builds the GET request for a single user's comments and passes the reply to a handler that fills
 * the inherited collection with UserComment entries.
 */
package com.pelronix.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.UserComment;
import com.pelronix.xml.GetUserCommentXmlHandler;

import java.util.ArrayList;

public class QuatenusUserCommentsLoader extends QuatenusWSGetLoader<UserComment>{

	private long userId;
	
	public QuatenusUserCommentsLoader(long userId){
		this.userId=userId;
	}
	
	@Override
	protected String getUrl(Context context,
			ApplicationPreferences preferences) {
		// filter and sortColumnName go out empty, and the id is concatenated as a decimal number,
		// so user 42 gives &userId=42. No value is URL-encoded.
		return new StringBuilder()
				.append(preferences.getUrl())
				.append("/quatenus10/qdats/SrvConfigurationsGet.svc").append("/GetUserComments")
				.append("?filter=").append("&companyIds=")
				.append(preferences.getCompanyId())
				.append("&cultureInfo=").append(QuatenusSystem.getCultureInfo())
				.append("&timeZoneOffset=")
				.append("UTC")
				.append("&userId=" + this.userId)
				.append("&sortColumnName=")
				.toString();
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUserCommentXmlHandler((ArrayList<UserComment>)collection, new QuatenusEncryptedResult());
	}

}
