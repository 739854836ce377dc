/*
 * Builds the GetUserPreferences request, which is authenticated only by the stored token.
 */
package com.dornevan.soap.helpers;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.system.QuatenusSystem;

/**
 * Description: this class contains the SoapEnvelope that will be used to get
 * the user's preferences settings.
 */
public class QuatenusUserPreferencesSoapHelper extends QuatenusSoapHelper {

    public QuatenusUserPreferencesSoapHelper(ApplicationPreferences preferences) {
        super(preferences);
    }

    public String getSoapEnvelope() {
        SoapBuilder soap = new SoapBuilder();
        SoapComplexElement object = new SoapComplexElement("GetUserPreferences", "");
        object.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");
        // userName and password are always null, so they are written as <userName i:nil="true"/>
        // and <password i:nil="true"/>, resolved through the i namespace declared on
        // GetUserPreferences; only token and cultureInfo carry values.
        object.addSoapElement(new SoapSimpleElement("userName", null, null,"i"));
        object.addSoapElement(new SoapSimpleElement("password", null, null,"i"));
        object.addSoapElement(new SoapSimpleElement("token", null, preferences.getToken().getToken(),"i"));
        object.addSoapElement(new SoapSimpleElement("cultureInfo", null, QuatenusSystem.getCultureInfo(),"i"));

        return soap.buildSoap(object);
    }
}
