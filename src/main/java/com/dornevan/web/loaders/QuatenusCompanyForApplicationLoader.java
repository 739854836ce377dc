/*
 * Loads the short company records allowed to log in to the mobile application, filtered either by
 * application tag or by a single company id. After the base load finishes, it fetches the theme
 * settings of every loaded company in one call, saves each theme, and attaches it to its company.
 * When a theme asks for the company as splash, it also fetches that company's logo.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.google.common.primitives.Ints;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.QCloudSettings;
import com.dornevan.dal.QTheme;
import com.dornevan.dal.QuatenusCompany;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetCompaniesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.List;

public class QuatenusCompanyForApplicationLoader extends QuatenusWSGetLoader<QuatenusCompany>
{
	/**
	 * A value of -1 means no company filter; getUrl sends an id only when it is above zero, and an
	 * empty companyIds otherwise.
	 */
	private int companyId = -1;
	/**
	 * When null, applicationName is sent empty. Each constructor sets exactly one of the two
	 * filters.
	 */
	private String applicationTAG = null;

	public QuatenusCompanyForApplicationLoader(String applicationTAG)
	{
		this.applicationTAG = applicationTAG;
		this.companyId = -1;
	}

	public QuatenusCompanyForApplicationLoader(int companyId)
	{
		this.applicationTAG = null;
		this.companyId = companyId;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences pref)
	{

		// String.format does no URL encoding. Only spaces in the time zone id are replaced, so "W.
		// Europe Standard Time" becomes "W.%20Europe%20Standard%20Time", while the tag and culture
		// go in as they are.
		return String.format("%s%s?filter=&companyIds=%s&&isEnabled=true&isLoginAuthorized=true&applicationName=%s&cultureInfo=%s&timeZoneOffset=%s",
				pref.getUrl(),
				"/quatenus10/qdats/SrvConfigurationsGet.svc/GetCompaniesShortForMobileApplications",
				companyId > 0 ? String.valueOf(companyId) : "",
				this.applicationTAG != null ? this.applicationTAG : "",
				QuatenusSystem.getCultureInfo(),
				pref.getTimeZoneId().replace(" ", "%20")
		);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		return new GetCompaniesXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void onPostLoad()
	{
		// The base post-load runs first, so collection already holds the parsed companies before
		// they are indexed.
		super.onPostLoad();

		// Indexes the companies by id for the theme lookup below; if two companies share an id,
		// put keeps the last one.
		ArrayMap<Integer, QuatenusCompany> companiesById = new ArrayMap<>();
		for (QuatenusCompany c : collection)
			companiesById.put(c.getCompanyId(), c);

		List<QCloudSettings> cloudSettings = new ArrayList<>();
		QCloudSettings wsCloud = new QCloudSettings(new WSSettingPost.CompanySettingAccessInterface(), "com.dornevan.theme", null, 0L);
		// Requests the theme setting for all loaded company ids in one web service call; the
		// results are added to cloudSettings.
		wsCloud.getSettingWS(context, AppPrefs.get(), wsCloud.getCode(), null,
				true, Ints.toArray(companiesById.keySet()), cloudSettings, null);
		ImageManager imgMngr = new ImageManager(context);
		String serviceURL = ApplicationPreferences.getInstance(context).getUrl() + "/quatenus10/QDats/FileDownload";

		for (QCloudSettings cSetting : cloudSettings)
		{
			// Settings with null or empty data are skipped, so those companies keep whatever theme
			// they already had.
			if (cSetting.getData() != null && cSetting.getData().length() > 0)
			{
				QTheme th = QTheme.fromJsonString(cSetting.getData());
				th.setCompanyId(cSetting.getCompanyId());
				// The theme is saved even when no company in this list has its id.
				th.save(context);
				QuatenusCompany comp = companiesById.get(cSetting.getCompanyId());
				if (comp != null)
				{
					comp.setTheme(th);
					// The logo fetch happens only for themes flagged as company splash, and the
					// company id is passed as both object identifiers.
					if (th != null && th.isCompanyAsSplash())
						imgMngr.fetchImageForObject(serviceURL, comp.getCompanyId(), comp.getCompanyId(), 200, ImageTargetType.COMPANY_LOGO);
				}
			}
		}
	}
}
