/*
 * Sends a SOAP request that deletes allowance-type assignments for users, wrapping the given ID
 * string in a DeleteUserAllowanceTypeUserSoapHelper envelope. It shares the configurations
 * endpoint and result type with the allowance-type delete loader but uses its own handler and a
 * different action.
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
import com.pelronix.web.loaders.soap.DeleteUserAllowanceTypeUserSoapHelper;
import com.pelronix.xml.DeleteUsersAllowancesTypesUserResultXmlHandler;

public class DeleteAllowanceTypeUserPostLoader extends QuatenusWSPostLoader<DeleteUsersAllowancesResult> {
    private final String mAllowanceTypeUserIds;

    public DeleteAllowanceTypeUserPostLoader(String allowanceTypeUserString) {
        mAllowanceTypeUserIds = allowanceTypeUserString;
    }

    @Override
    protected String getUrl(Context c, ApplicationPreferences prefs) {
        // Appends the fixed service path to the base URL from preferences and passes it through
        // Android's Uri builder and back to a string.
        return Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap").buildUpon().build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new DeleteUsersAllowancesTypesUserResultXmlHandler(collection,new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
        return new DeleteUserAllowanceTypeUserSoapHelper(prefs, mAllowanceTypeUserIds);
    }

    @Override
    protected String getSoapAction() {
        // Quoted as the SOAPAction header requires; the operation here is DeleteUsersAllowances,
        // not the DeleteUsersAllowancesTypes action used by the sibling loader.
        return "\"http://tempuri.org/ISrvConfigurationsSet/DeleteUsersAllowances\"";
    }
}
