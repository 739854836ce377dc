/*
 * Builds the SOAP request for the DeleteUsersAllowances operation. It takes a ready-made id string
 * in the constructor and sends it as userAllowanceIds. Company id, culture info and the preference
 * token are added next to it. The layout matches the allowance-type delete request; only the
 * operation name and the id element name differ.
 */
package com.pelronix.web.loaders.soap;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;

public class DeleteUserAllowanceTypeUserSoapHelper extends QuatenusSoapHelper {

    /**
     * Copied as-is into the userAllowanceIds element; no format is enforced here.
     */
    private final String mAllowanceTypeUserIds;

    public DeleteUserAllowanceTypeUserSoapHelper(ApplicationPreferences preferences, String _allowanceTypeUserIds) {
        super(preferences);
        mAllowanceTypeUserIds = _allowanceTypeUserIds;
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder mSoap = new SoapBuilder();

        // The namespace is declared on the builder, and every element passes null for its last
        // argument.
        mSoap.addNamespace("http://tempuri.org/", "t");

        // The local variable keeps the allowance-type name, but the element it builds is
        // DeleteUsersAllowances.
        SoapComplexElement DeleteUsersAllowancesTypesBody = new SoapComplexElement("DeleteUsersAllowances", "t");
        SoapSimpleElement allowanceTypesSelected = new SoapSimpleElement("userAllowanceIds", "t", mAllowanceTypeUserIds, null);
        DeleteUsersAllowancesTypesBody.addSoapElement(allowanceTypesSelected);

        SoapSimpleElement company = new SoapSimpleElement("companyId", "t", String.valueOf(preferences.getCompanyId()), null);
        DeleteUsersAllowancesTypesBody.addSoapElement(company);

        SoapSimpleElement CultureInfo = new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), null);
        DeleteUsersAllowancesTypesBody.addSoapElement(CultureInfo);

        // Reads the token through preferences.getToken() with no null check, so a token must be
        // present before this is called.
        SoapSimpleElement token = new SoapSimpleElement("token", "t", preferences.getToken().getToken(), null);
        DeleteUsersAllowancesTypesBody.addSoapElement(token);

        return mSoap.buildSoap(DeleteUsersAllowancesTypesBody);
    }
}
