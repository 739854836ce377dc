/*
 * Sends one allowance type to the configurations service with SetUserAllowanceType and parses the
 * returned set status into the inherited collection. The overrides provide the endpoint, the
 * envelope from SetUserAllowanceTypeSoapHelper, the quoted action and the result handler.
 */
package com.pelronix.web.uploader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.web.dal.UserAllowanceTypeSetStatus;
import com.pelronix.web.loaders.soap.SetUserAllowanceTypeSoapHelper;
import com.pelronix.xml.SetUserAllowanceTypeResultXmlHandler;

public class SendAllowanceTypePostLoader extends QuatenusWSPostLoader<UserAllowanceTypeSetStatus> {
    /**
     * Stored by reference and read only when getSoap builds the envelope.
     */
    private final AllowanceType mAllowanceType;

    public SendAllowanceTypePostLoader(AllowanceType allowanceType) {
        mAllowanceType = allowanceType;
    }

    @Override
    protected String getUrl(Context c, ApplicationPreferences prefs) {
        return Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap").buildUpon().build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new SetUserAllowanceTypeResultXmlHandler(collection,new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
        // Unlike the delete loaders, this helper also takes the inherited context field, not the
        // context handed to getUrl.
        return new SetUserAllowanceTypeSoapHelper(context, prefs, mAllowanceType);
    }

    @Override
    protected String getSoapAction() {
        return "\"http://tempuri.org/ISrvConfigurationsSet/SetUserAllowanceType\"";
    }
}
