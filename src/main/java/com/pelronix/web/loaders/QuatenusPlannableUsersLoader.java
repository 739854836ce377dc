/*
 * Loads, page by page, the plannable users of the company stored in preferences. The constructor
 * turns on paging at 500 rows per page and passes the page listener to the base class; getUrl
 * builds one request per page from the inherited page number; and getXMLParser returns a handler
 * that adds parsed users to the inherited collection.
 */
package com.pelronix.web.loaders;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.OnPageRead;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusPlannableUser;
import com.pelronix.xml.GetQuatenusPlannableUserXmlHandler;

import java.util.ArrayList;

public class QuatenusPlannableUsersLoader extends QuatenusWSGetLoader<QuatenusPlannableUser> {

    //region Constructor
    /**
     * Constructor
     *
     * @param pPageReadlistener listener notified as each page is read
     */
    public QuatenusPlannableUsersLoader(OnPageRead pPageReadlistener) {
        super(pPageReadlistener);
        // Paging must be on before getUrl runs, since each URL carries pageSize and currentPage.
        isPagingEnabled = true;
        pageSize = 500;
    }
    //endregion

    @Override
    protected String getUrl(Context pContext, ApplicationPreferences pPreferences) {

        Uri.Builder loUriBuilder;

        loUriBuilder = Uri.parse(pPreferences.getUrl()
            + "/quatenus10/QDats/SrvConfigurationsGet.svc/GetCompanyPlanUsersToSynchronize").buildUpon();

        // Only users marked plannable are requested.
        loUriBuilder.appendQueryParameter("plannableOnly", "true");
        loUriBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        loUriBuilder.appendQueryParameter("timeZoneOffset", "UTC");
        // The company comes from preferences on each call, so it follows the current setting.
        loUriBuilder.appendQueryParameter("currentCompanyId", String.valueOf(pPreferences.getCompanyId()));
        loUriBuilder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        // pageNumber is inherited and read on every call to choose the page requested.
        loUriBuilder.appendQueryParameter("currentPage", String.valueOf(pageNumber));

        // Debug log line with the thread and page number for each request.
        Log.d("PagingDebug", Thread.currentThread().toString() + ":" + String.valueOf(pageNumber));

        return loUriBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Every page's users are added to the same inherited collection.
        return new GetQuatenusPlannableUserXmlHandler((ArrayList) collection, new QuatenusEncryptedResult());
    }
}
