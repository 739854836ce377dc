/*
 * Builds the paged request for the companies visible to the user stored in preferences, and names
 * the XML handler that fills the inherited collection from the reply. The constructors fix the
 * paging settings; getUrl reads them, along with the user id and the enabled flag, each time it
 * builds a URL.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetCompaniesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusCompaniesForUserLoader extends QuatenusWSGetLoader<QuatenusCompany>
{
    /**
     * Sent as the enabled query value, either "true" or "false".
     */
    private boolean enabledOnly = false;

    public QuatenusCompaniesForUserLoader(boolean enabledOnly, OnPageRead onPageReadCallback)
    {
        super(onPageReadCallback);

        this.enabledOnly = enabledOnly;
        // Turns paging on with 50 rows per page; getUrl sends these values as pageSize and
        // currentPage.
        isPagingEnabled = true;
        pageSize = 50;
    }

    public QuatenusCompaniesForUserLoader(boolean enabledOnly)
    {
        // Builds a loader with no page-read callback by passing null to the other constructor.
        this(enabledOnly, null);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences pref)
    {
        Uri.Builder builder = Uri.parse(pref.getUrl() + "/quatenus10/qdats/SrvConfigurationsGet.svc/GetCompaniesForUser").buildUpon();
        // Uri.Builder URL-encodes each parameter, so values such as the culture string need no
        // escaping here.
        builder.appendQueryParameter("userId", String.valueOf(pref.getUserId()));
        builder.appendQueryParameter("enabled", String.valueOf(enabledOnly));
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        builder.appendQueryParameter("timeZoneOffset", "UTC");
        builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        // pageNumber is read when getUrl runs, so each built URL carries the page number current
        // at that moment.
        builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        return new GetCompaniesXMLHandler(collection, new QuatenusEncryptedResult());
    }
}
