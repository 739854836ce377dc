/*
 * Builds the SOAP body for the user-role request: a GetUserRolesPost element holding the user id
 * as text and a token read from the preferences.
 */
package com.dornevan.roles.web.soap.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;

public class GetUserRolesPostSoapHelper extends QuatenusSoapHelper {

    private final int mUserId;

    public GetUserRolesPostSoapHelper(ApplicationPreferences preferences, int mUserId) {
        super(preferences);
        this.mUserId = mUserId;
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder soap = new SoapBuilder();
        SoapComplexElement getDeviceRoles = new SoapComplexElement("GetUserRolesPost", "");
        getDeviceRoles.addSoapElement(new SoapSimpleElement("userId", "", String.valueOf(mUserId), "i"));
        // The token is read when the envelope is built, not at construction, so each call uses
        // whatever getBestToken returns at that moment.
        getDeviceRoles.addSoapElement(new SoapSimpleElement("token", "", preferences.getBestToken().getToken(), "i"));
        return soap.buildSoap(getDeviceRoles);
    }

}
