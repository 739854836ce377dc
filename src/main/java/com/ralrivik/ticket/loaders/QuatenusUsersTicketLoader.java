package com.ralrivik.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.xml.GetUsersXMLHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * Caches the users of a company, the possible recipients of a message. The parent id is the
 * company id, so every company has its own entry under cache id 70.
 */
public class QuatenusUsersTicketLoader extends QuatenusTicketLoader<QuatenusUser> {

	private int companyId = -1;

	public QuatenusUsersTicketLoader(int companyId) {
		super();
		this.collection = new ArrayList<QuatenusUser>();
		this.companyId = companyId;
	}

	@Override
	protected void loadWebService(Context ctx, ApplicationPreferences pref,
			QuatenusWSUtils.onWebServiceResult listener) {
		new CompanyUsersLoader(companyId).load(ctx, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUsersXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// Keep this root tag in step with the handler from getXMLParser, which reads User elements.
		serializer.startTag("", "Rows");
		for (QuatenusUser user : collection) {
			user.getXml(serializer);
		}
		serializer.endTag("", "Rows");
	}

	@Override
	protected long getParentId() {
		return companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 1 hour
		return 3600;
	}

	@Override
	protected long getCacheId() {
		return 70L;
	}

	/**
	 * GetUsers of the configuration service, filtered by company, read in pages of 250.
	 */
	private static class CompanyUsersLoader extends QuatenusWSGetLoader<QuatenusUser> {

		private final int companyId;

		CompanyUsersLoader(int companyId) {
			super();
			this.companyId = companyId;
			this.isPagingEnabled = true;
			this.pageSize = 250;
		}

		@Override
		protected String getUrl(Context c, ApplicationPreferences prefs) {
			return String.format(Locale.US,
					"%s%s?filter=&deviceIds=&timezoneOffset=%s&cultureInfo=%s&companyIds=%d&currentPage=%d&pageSize=%d&sortColumnName=&sortDirection=",
					prefs.getUrl(),
					"/quatenus10/qdats/SrvConfigurationsGet.svc/GetUsers",
					"UTC",
					QuatenusSystem.getCultureInfo(),
					companyId,
					this.pageNumber,
					this.pageSize);
		}

		@Override
		protected QuatenusDefaultHandler getXMLParser() {
			return new GetUsersXMLHandler(this.collection, new QuatenusEncryptedResult());
		}
	}
}
