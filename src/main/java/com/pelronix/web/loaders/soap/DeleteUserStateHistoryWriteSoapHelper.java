/*
 * Builds the SOAP request that deletes one user state history entry through the
 * DeleteUsersStatesWithoutValidations operation. The constructor stores the entry and a context.
 * getSoapEnvelope reads the entry's id, gets an app description from DeviceUtils through the
 * context, and adds culture info, a fixed "UTC" time zone and the preference token. It then builds
 * the envelope string.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.dal.UserStateHistory;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.pelronix.utils.DeviceUtils;

/**
 * Deletes a UserStateHistory from the server
 */

public class DeleteUserStateHistoryWriteSoapHelper extends QuatenusSoapHelper {

    /**
     * Only getUserStateHistoryId() is read from this object.
     */
    private UserStateHistory uStateHistory;
	private Context context;
	

    public DeleteUserStateHistoryWriteSoapHelper(Context context, ApplicationPreferences preferences, UserStateHistory uStateHistory) {
        super(preferences);
        this.uStateHistory = uStateHistory;
        this.context = context;
     }

    @Override
    public String getSoapEnvelope() {

    	// Computed once and used for two elements, origin and applicationName, so both always
    	// carry the same text.
    	String appName = DeviceUtils.getAppDescription(context);

        SoapBuilder mSoap = new SoapBuilder();

        SoapComplexElement uStateHistoryBody = new SoapComplexElement("DeleteUsersStatesWithoutValidations", "t");
        uStateHistoryBody.addNamespace("http://tempuri.org/", "t");
        uStateHistoryBody.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

        // A single id is sent, turned into text with String.valueOf, even though the element name
        // is plural.
        SoapSimpleElement id = new SoapSimpleElement("userStateHistoryIds", "t", String.valueOf(this.uStateHistory.getUserStateHistoryId()), "i");
        uStateHistoryBody.addSoapElement(id);
        
        SoapSimpleElement origin = new SoapSimpleElement("origin", "t", appName, "i");
        uStateHistoryBody.addSoapElement(origin);

        SoapSimpleElement applicationName = new SoapSimpleElement("applicationName", "t", appName, "i");
        uStateHistoryBody.addSoapElement(applicationName);

        SoapSimpleElement cultureInfo = new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), "i");
        uStateHistoryBody.addSoapElement(cultureInfo);

        // The time zone offset is the fixed string "UTC", not taken from the device.
        SoapSimpleElement timeZoneOffset = new SoapSimpleElement("timeZoneOffset", "t", "UTC", "i");
        uStateHistoryBody.addSoapElement(timeZoneOffset);

        // User name and password go out as null; authentication relies on the token element added
        // last.
        SoapSimpleElement userName = new SoapSimpleElement("userName", "t", null, "i");
        uStateHistoryBody.addSoapElement(userName);

        SoapSimpleElement password = new SoapSimpleElement("password", "t", null, "i");
        uStateHistoryBody.addSoapElement(password);

        // Fails if preferences has no token, because getToken() is dereferenced with no check.
        SoapSimpleElement token = new SoapSimpleElement("token", "t", preferences.getToken().getToken(), "i");
        uStateHistoryBody.addSoapElement(token);


        // The body, with all its children added in the order above, is passed to the builder to
        // produce the final envelope string.
        return mSoap.buildSoap(uStateHistoryBody);
    }
}
