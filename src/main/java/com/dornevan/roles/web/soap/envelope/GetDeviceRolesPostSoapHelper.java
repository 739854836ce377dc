/*
 * Builds the SOAP body for the device-role request: a GetDeviceRolesPost element holding one
 * deviceIdentifier child whose text is the identifier given at construction.
 */
package com.dornevan.roles.web.soap.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;

public class GetDeviceRolesPostSoapHelper extends QuatenusSoapHelper {

    private final String mDeviceIdentifier;

    public GetDeviceRolesPostSoapHelper(ApplicationPreferences preferences, String mDeviceIdentifier) {
        super(preferences);
        this.mDeviceIdentifier = mDeviceIdentifier;
    }

    @Override
    public String getSoapEnvelope() {
        // A new builder per call, so the envelope is rendered afresh from the stored identifier
        // each time; no token element is added.
        SoapBuilder soap = new SoapBuilder();
        SoapComplexElement getDeviceRoles = new SoapComplexElement("GetDeviceRolesPost", "");
        getDeviceRoles.addSoapElement(new SoapSimpleElement("deviceIdentifier", "", mDeviceIdentifier, "i"));
        return soap.buildSoap(getDeviceRoles);
    }

}
