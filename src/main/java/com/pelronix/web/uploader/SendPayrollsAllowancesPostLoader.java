/*
 * Submits a list of payroll allowances in one SOAP call to SubmitUsersPayrollsAllowances on the
 * configurations service and parses the response into the inherited collection. The list is kept
 * as given and handed whole, along with the inherited context, to
 * SubmitUsersPayrollsAllowancesSoapHelper when the envelope is requested.
 */
package com.pelronix.web.uploader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.web.dal.UsersPayrollsAllowancesResponse;
import com.pelronix.web.loaders.soap.SubmitUsersPayrollsAllowancesSoapHelper;
import com.pelronix.xml.UsersPayrollsAllowancesResultXmlHandler;

import java.util.List;

public class SendPayrollsAllowancesPostLoader extends QuatenusWSPostLoader<UsersPayrollsAllowancesResponse> {

    /**
     * Not copied: edits the caller makes before getSoap runs end up in the request.
     */
    private final List<PayRollAllowance> mPayRollsAllowances;

    public SendPayrollsAllowancesPostLoader(List<PayRollAllowance> payRollsAllowances) {
        mPayRollsAllowances = payRollsAllowances;
    }

    @Override
    protected String getUrl(Context c, ApplicationPreferences prefs) {
        return Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap").buildUpon()
                .build()
                .toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new UsersPayrollsAllowancesResultXmlHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
        return new SubmitUsersPayrollsAllowancesSoapHelper(context, prefs, mPayRollsAllowances);
    }

    @Override
    protected String getSoapAction() {
        // Quoted because the SOAPAction header value is a quoted URI; the operation named here
        // matches the one the helper's envelope is built for.
        return "\"http://tempuri.org/ISrvConfigurationsSet/SubmitUsersPayrollsAllowances\"";
    }
}
