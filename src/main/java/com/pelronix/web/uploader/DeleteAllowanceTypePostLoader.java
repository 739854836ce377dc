/*
 * Sends a SOAP request that deletes allowance types on the configurations service, carrying the
 * given ID string in a DeleteUserAllowanceTypeSoapHelper envelope. The overrides supply the
 * endpoint, the envelope, the SOAPAction and the handler that parses the reply into the inherited
 * collection.
 */
package com.pelronix.web.uploader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.DeleteUsersAllowancesResult;
import com.pelronix.web.loaders.soap.DeleteUserAllowanceTypeSoapHelper;
import com.pelronix.xml.DeleteUsersAllowancesTypesResultXmlHandler;

public class DeleteAllowanceTypePostLoader extends QuatenusWSPostLoader<DeleteUsersAllowancesResult> {
    /**
     * Passed unchanged to the SOAP helper; its format is whatever the caller built.
     */
    private final String mAllowanceTypeIds;

    public DeleteAllowanceTypePostLoader(String allowanceTypeString) {
        mAllowanceTypeIds = allowanceTypeString;
    }

    @Override
    protected String getUrl(Context c, ApplicationPreferences prefs) {
        return Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap").buildUpon().build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new DeleteUsersAllowancesTypesResultXmlHandler(collection,new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
        return new DeleteUserAllowanceTypeSoapHelper(prefs, mAllowanceTypeIds);
    }

    @Override
    protected String getSoapAction() {
        // The surrounding quotes are part of the SOAP 1.1 SOAPAction header value, so they must
        // stay.
        return "\"http://tempuri.org/ISrvConfigurationsSet/DeleteUsersAllowancesTypes\"";
    }
}
