/*
 * Builds the SOAP request that deletes user allowance types by id. The ids arrive as one
 * ready-made string in the constructor and are sent unchanged. Company id and token come from the
 * preferences held by the base class, and culture info comes from QuatenusSystem.
 */
package com.pelronix.web.loaders.soap;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;

public class DeleteUserAllowanceTypeSoapHelper extends QuatenusSoapHelper {

    /**
     * Sent exactly as given; this class does not split, parse or check the id list.
     */
    private final String mAllowanceTypeIds;

    public DeleteUserAllowanceTypeSoapHelper(ApplicationPreferences preferences, String _allowanceTypeIds) {
        super(preferences);
        mAllowanceTypeIds = _allowanceTypeIds;
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder mSoap = new SoapBuilder();

        // The "t" namespace is registered on the builder here, not on the body element.
        mSoap.addNamespace("http://tempuri.org/", "t");

        SoapComplexElement DeleteUsersAllowancesTypesBody = new SoapComplexElement("DeleteUsersAllowancesTypes", "t");
        // The last argument is null on every element in this request, so no "i" prefix is
        // referenced.
        SoapSimpleElement allowanceTypesSelected = new SoapSimpleElement("userAllowanceTypeIds", "t", mAllowanceTypeIds, null);
        DeleteUsersAllowancesTypesBody.addSoapElement(allowanceTypesSelected);

        // The company id is read from preferences at build time and turned into text with
        // String.valueOf.
        SoapSimpleElement company = new SoapSimpleElement("companyId", "t", String.valueOf(preferences.getCompanyId()), null);
        DeleteUsersAllowancesTypesBody.addSoapElement(company);

        SoapSimpleElement CultureInfo = new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), null);
        DeleteUsersAllowancesTypesBody.addSoapElement(CultureInfo);

        SoapSimpleElement token = new SoapSimpleElement("token", "t", preferences.getToken().getToken(), null);
        DeleteUsersAllowancesTypesBody.addSoapElement(token);

        return mSoap.buildSoap(DeleteUsersAllowancesTypesBody);
    }
}
