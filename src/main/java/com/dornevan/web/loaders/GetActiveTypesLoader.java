package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.ActiveType;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetActiveTypesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

/**
 * Use this Loader to make Web Calls to the service Method GetActiveTypes
 *
 */
public class GetActiveTypesLoader extends QuatenusWSGetLoader<ActiveType> {

	/** The set of {@link ActiveType}s filter. */
	private final String filter;
	/** true to get only enabled types. */
	private Boolean isEnabled;
	/**
	 * The IDs of the companies who own the types identified by {@link #activeObjectTrackedTypesIds}.
	 */
	private int[] companyIds;
	/**
	 * The set of {@link ActiveType}s identifiers to filter.
	 */
	private int[] activeObjectTrackedTypesIds;
	
	/**
	 * This is the standard get to get Active types.
	 * @param filterText {@link #filter}
	 * @param isEnabled {@link #isEnabled}
	 * @param companyIds {@link #companyIds}
	 * @param activeObjectTrackedTypesIds {@link #activeObjectTrackedTypesIds}
	 * @param onReadDone {@link OnPageRead}
	 */
	public GetActiveTypesLoader(String filterText, Boolean isEnabled, int[] companyIds, int[] activeObjectTrackedTypesIds, OnPageRead onReadDone) {
		super(onReadDone);
		filter = filterText;
		// Paged in blocks of 100 rows; pageSize and pageNumber are sent as pageSize and
		// currentPage on every request.
		this.isPagingEnabled = true;
		this.pageSize = 100;
		this.isEnabled = isEnabled;
		this.collection = new ArrayList<ActiveType>();
		this.companyIds = companyIds;
		this.activeObjectTrackedTypesIds = activeObjectTrackedTypesIds;
		
	}
	
	/**
	 * Standard Get Active Types.
	 */
	public GetActiveTypesLoader() {
		// Defaults are no text filter, only enabled types, no type id filter and no callback. The
		// company is read from the preferences singleton when the loader is built.
		this(null, true, new int[]{ApplicationPreferences.getInstance().getCompanyId()}, null, null);
	}
	
	@Override
	protected String getUrl(final Context c, final ApplicationPreferences prefs) {
		final Uri.Builder builder = Uri.parse(prefs.getUrl() + "/quatenus10/qdats/SrvActivesGet.svc/GetActiveTypes").buildUpon();
		// A null argument leaves its parameter out of the query. An empty array is not null, so
		// its parameter is still appended.
		if (filter != null) {
			builder.appendQueryParameter("filter", filter);
		}
		if (companyIds != null) {
			builder.appendQueryParameter("companyIds", ArrayUtils.join(",", companyIds));
		}
		if (activeObjectTrackedTypesIds != null) {
			builder.appendQueryParameter("activeObjectTrackedTypesIds", ArrayUtils.join(",", activeObjectTrackedTypesIds));
		}
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		if (isEnabled != null) {
			builder.appendQueryParameter("isEnabled", String.valueOf(isEnabled));
		}
		// The parameter is named timeZoneOffset but carries the time zone id from the preferences.
		builder.appendQueryParameter("timeZoneOffset", prefs.getTimeZoneId());
		builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
		builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetActiveTypesXMLHandler(collection, new QuatenusEncryptedResult());
	}
}
