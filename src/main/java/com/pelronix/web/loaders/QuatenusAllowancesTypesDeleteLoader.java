/*
 * Asks the server to delete user allowances by id and parses the delete result into the inherited
 * collection. The ids come in already comma-joined, and the company is read from preferences when
 * the URL is built.
 */
package com.pelronix.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.DeleteUsersAllowancesResult;
import com.pelronix.xml.DeleteUsersAllowancesTypesResultXmlHandler;

public class QuatenusAllowancesTypesDeleteLoader extends QuatenusWSGetLoader<DeleteUsersAllowancesResult> {

    //region Fields

    private final String mUserAllowanceIds;

    //endregion

    //region Constructor

    public QuatenusAllowancesTypesDeleteLoader(String pUserAllowanceIds) {
        super();
        // Passed through unchanged, e.g. "12,40", and encoded by the builder in getUrl.
        mUserAllowanceIds = pUserAllowanceIds;
    }
    //endregion

    //region Overriden Methods

    /**
     * Builds the URL that deletes the User Allowances of the given IDs (comma delimited)
     */
    @Override
    protected String getUrl(Context pContext, ApplicationPreferences pPreferences) {

        Uri.Builder loUriBuilder = Uri.parse(pPreferences.getUrl()
            + "/quatenus10/QDats/SrvConfigurationsSet.svc/DeleteUsersAllowances").buildUpon();

        loUriBuilder.appendQueryParameter("userAllowanceIds", mUserAllowanceIds);
        // Read from preferences on each getUrl call, not at construction time.
        loUriBuilder.appendQueryParameter("companyId", String.valueOf(pPreferences.getCompanyId()));
        loUriBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

        return loUriBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The collection is passed to the handler without a cast, unlike the other loaders.
        return new DeleteUsersAllowancesTypesResultXmlHandler(collection, new QuatenusEncryptedResult());
    }

    //endregion

}
