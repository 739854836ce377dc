/*
 * Builds the GetRoamingActivesForMobileApplication request from a company id and tag id string
 * fixed at construction, plus the preferences' best token, which is read each time an envelope is
 * built.
 */
package com.dornevan.soap.helpers;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;

/**
 * Description: this class builds the GetRoamingActivesForMobileApplication soapEnvelope.
 */
public class GetRoamingActivesForMobileApplicationSoapHelper extends QuatenusSoapHelper {
    private final int mCompanyId;
    private final String mImeis;

    public GetRoamingActivesForMobileApplicationSoapHelper(int companyId, String imeis) {
        super(ApplicationPreferences.getInstance());
        mCompanyId = companyId;
        mImeis = imeis;
    }

    /**
     * The unprefixed body element declares the soapenv and i namespaces. Each child passes "i" as
     * its null prefix, so a null tag string or token is written as <tagIds i:nil="true"/> and
     * resolves through that declaration; companyId is an int and always has a value.
     */
    public String getSoapEnvelope() {
        SoapBuilder soap = new SoapBuilder();
        SoapComplexElement object = new SoapComplexElement("GetRoamingActivesForMobileApplication", "");
        object.addNamespace("http://schemas.xmlsoap.org/soap/envelope/", "soapenv");
        object.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
        object.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(mCompanyId), "i"));
        object.addSoapElement(new SoapSimpleElement("tagIds", "", mImeis, "i"));
        object.addSoapElement(new SoapSimpleElement("token", "", preferences.getBestToken().getToken(), "i"));

        return soap.buildSoap(object);
    }
}
