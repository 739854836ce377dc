/*
 * Deletes user payroll records through the configurations SOAP service. The constructor keeps the
 * payroll list; when the envelope is requested, the nested helper collects each payroll's ID,
 * drops duplicates and joins them into one comma-separated string. That string is sent together
 * with the company ID, culture and token from preferences. The reply is parsed by
 * DeleteUsersPayrollsXmlHandler into the inherited collection.
 */
package com.pelronix.web.uploader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.web.dal.DeleteUsersPayrollsResult;
import com.pelronix.xml.DeleteUsersPayrollsXmlHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeleteUsersPayrollsPostLoader extends QuatenusWSPostLoader<DeleteUsersPayrollsResult> {
    /**
     * Held by reference, so changes the caller makes before getSoap runs show up in the request.
     */
    private final List<PayRoll> mPayrolls;

    public DeleteUsersPayrollsPostLoader(List<PayRoll> payrolls) {
        mPayrolls = payrolls;
    }

    @Override
    protected String getUrl(Context c, ApplicationPreferences prefs) {
        return Uri.parse(prefs.getUrl() + "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap").buildUpon()
                .build()
                .toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new DeleteUsersPayrollsXmlHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
        return new DeleteUsersPayrollsSoapHelper(prefs, mPayrolls);
    }

    @Override
    protected String getSoapAction() {
        return "\"http://tempuri.org/ISrvConfigurationsSet/DeleteUsersPayrolls\"";
    }

    private static class DeleteUsersPayrollsSoapHelper extends QuatenusSoapHelper {
        private final String mPayroolsIds;

        DeleteUsersPayrollsSoapHelper(ApplicationPreferences prefs, List<PayRoll> payrolls) {
            super(prefs);
            // A HashSet drops repeated IDs and has no fixed order: payrolls with IDs 5, 7 and 5
            // yield 5 and 7, joined as "5,7" or "7,5".
            Set<Long> payrollsIds = new HashSet<>();
            for(PayRoll payroll : payrolls) {
                payrollsIds.add(payroll.getPayRollId());
            }

            // Computed once in the constructor, so later changes to the list do not alter an
            // envelope built from this helper.
            mPayroolsIds = ArrayUtils.join(",", ArrayUtils.toLongArray(payrollsIds));
        }

        @Override
        public String getSoapEnvelope() {
            SoapBuilder builder = new SoapBuilder();
            // Binds prefix t to the tempuri namespace; every element added below uses that prefix.
            builder.addNamespace("http://tempuri.org/", "t");

            SoapComplexElement method = new SoapComplexElement("DeleteUsersPayrolls", "t");
            method.addSoapElement(new SoapSimpleElement("userPayrollIds", "t", mPayroolsIds, null));
            method.addSoapElement(new SoapSimpleElement("companyId", "t", String.valueOf(preferences.getCompanyId()), null));
            method.addSoapElement(new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), null));
            // The token is taken straight from preferences; no refresh is attempted here.
            method.addSoapElement(new SoapSimpleElement("token", "t", preferences.getToken().getToken(), null));
            return builder.buildSoap(method);
        }
    }
}
