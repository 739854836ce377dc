/*
 * Requests the enabled absence types of one company, building the URL by plain string
 * concatenation and parsing the reply into the inherited collection.
 */
package com.pelronix.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.xml.GetAbsenceTypeXmlHandler;

import java.util.ArrayList;

public class QuatenusAbsenceTypeLoader extends QuatenusWSGetLoader<QuatenusAbsenceType> {

    /**
     * The single company id sent as companyIds.
     */
    private int companyId;

    //region Constructor

    public QuatenusAbsenceTypeLoader(int pCompanyId) {
        super();
        companyId = pCompanyId;
    }
    //endregion

    //region Overriden Methods

    @Override
    protected String getUrl(Context pContext, ApplicationPreferences pPreferences) {
        // Because it is built by concatenation, the culture value goes into the query without
        // encoding; filter and sortColumnName are sent empty, and only enabled types are asked
        // for.
        return pPreferences.getUrl() + "/quatenus10/qdats/SrvConfigurationsGet.svc/GetAbsenceTypes?" +
            "filter=&cultureInfo=" + QuatenusSystem.getCultureInfo() +
            "&timeZoneOffset=UTC" +
            "&companyIds=" + companyId +
            "&isEnabled=true" +
            "&sortColumnName=";
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Parsed absence types are added to the inherited collection.
        return new GetAbsenceTypeXmlHandler((ArrayList) collection, new QuatenusEncryptedResult());
    }
    //endregion

}
