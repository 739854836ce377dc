/*
 * Builds the SOAP request that deletes one user absence on the server. The constructor stores the
 * context, preferences and absence, and getSoapEnvelope reads them when it is called. The request
 * carries the absence id, the culture info and the session token from preferences, with no user
 * name or password.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.pelronix.dal.UserAbsence;
import com.pelronix.utils.DeviceUtils;

public class DeleteUserAbsencesWriteSoapHelper extends QuatenusSoapHelper {

    /**
     * Only the id of this absence is read, when the envelope is built.
     */
    private UserAbsence uAbsence;
	private Context context;
	

    public DeleteUserAbsencesWriteSoapHelper(Context context, ApplicationPreferences preferences, UserAbsence uAbsence) {
        super(preferences);
        this.uAbsence = uAbsence;
        this.context = context;
     }

    /**
     * Adds the elements in the order they appear here, then hands the body element to a new
     * SoapBuilder to produce the envelope string.
     */
    @Override
    public String getSoapEnvelope() {

    	DeviceUtils.getAppDescription(context);

        SoapBuilder mSoap = new SoapBuilder();

        // Both namespaces are declared on the body element itself, so the children can use the "t"
        // prefix and name "i" as their last argument.
        SoapComplexElement uAbsenceSoapBody = new SoapComplexElement("DeleteUserAbsencesForMobileApplications", "t");
        uAbsenceSoapBody.addNamespace("http://tempuri.org/", "t");
        uAbsenceSoapBody.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

        // The element is named for a list of ids, but this helper only fills in the single id of
        // the stored absence.
        SoapSimpleElement id = new SoapSimpleElement("userAbsenceIds", "t", String.valueOf(this.uAbsence.getId()), "i");
        uAbsenceSoapBody.addSoapElement(id);

        SoapSimpleElement cultureInfo = new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), "i");
        uAbsenceSoapBody.addSoapElement(cultureInfo);

        // User name and password are passed as null; the token below supplies the credentials.
        SoapSimpleElement userName = new SoapSimpleElement("userName", "t", null, "i");
        uAbsenceSoapBody.addSoapElement(userName);

        SoapSimpleElement password = new SoapSimpleElement("password", "t", null, "i");
        uAbsenceSoapBody.addSoapElement(password);

        // Needs preferences to hold a token when this runs, because getToken() is dereferenced
        // directly.
        SoapSimpleElement token = new SoapSimpleElement("token", "t", preferences.getToken().getToken(), "i");
        uAbsenceSoapBody.addSoapElement(token);

        return mSoap.buildSoap(uAbsenceSoapBody);
    }
}
