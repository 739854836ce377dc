/*
 * Requests allowance types to synchronize for a comma-joined list of companies. When types are
 * already stored locally, it asks only for changes newer than the latest one stored; otherwise it
 * asks for every type. Parsed types go into the inherited collection through the handler from
 * getXMLParser.
 */
package com.pelronix.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.web.dal.UserAllowanceTypeToSynchronize;
import com.pelronix.xml.GetUserAllowanceTypeToSynchronizeXmlHandler;

import java.util.ArrayList;

public class QuatenusAllowancesTypesLoader extends QuatenusWSGetLoader<UserAllowanceTypeToSynchronize> {

    //region Fields

    private final String mCompanyIds;

    //endregion

    //region Constructor

    public QuatenusAllowancesTypesLoader(String pCompanyIds) {
        super();
        // A comma-joined list, sent as given in the companyIds parameter.
        mCompanyIds = pCompanyIds;
    }

    //endregion

    //region Overriden Methods

    @Override
    protected String getUrl(Context pContext, ApplicationPreferences pPreferences) {

        Uri.Builder loUriBuilder = Uri.parse(pPreferences.getUrl()
            + "/quatenus10/QDats/SrvConfigurationsGet.svc/GetUsersAllowancesTypesToSynchronize").buildUpon();

        loUriBuilder.appendQueryParameter("companyIds", mCompanyIds);
        loUriBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

        loUriBuilder.appendQueryParameter("timeZoneOffset", "UTC");

        // Read on each getUrl call rather than in the constructor, so the latest local state is
        // used.
        final Long lastChangedEpoch = AllowancesTypesHelper.getLastChangedEpoch();
        if (lastChangedEpoch != null) { //Any User Allowance Type in the system yet?
            // Incremental load: only changes after the last known one
            loUriBuilder.appendQueryParameter("startDateEpochUtc", String.valueOf((lastChangedEpoch + 1)));
        }

        // For example, a last change at 1000 sends startDateEpochUtc=1001, leaving out the change
        // already held; with none stored the parameter is omitted and the full list is requested.
        return loUriBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Parsed types are added to the inherited collection as a raw ArrayList.
        return new GetUserAllowanceTypeToSynchronizeXmlHandler((ArrayList) collection, new QuatenusEncryptedResult());
    }

    //endregion

}
