/*
 * Builds the SOAP body for deleting messages: a single DeleteMessagesPOST element in the tempuri
 * namespace, prefixed tem, holding the culture, the id string and the session token.
 */
package com.ralrivik.web.post;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;

public class DeleteMessagesSoapHelper extends QuatenusSoapHelper {

    private final String messageToDelete;

    public DeleteMessagesSoapHelper(ApplicationPreferences preferences, String messageToDelete) {
        super(preferences);
        this.messageToDelete = messageToDelete;
    }

    @Override
    public String getSoapEnvelope() {

        SoapBuilder builder = new SoapBuilder();
        builder.addNamespace("http://tempuri.org/", "tem");

        SoapComplexElement soapElement = new SoapComplexElement("DeleteMessagesPOST", "tem");
        soapElement.addSoapElement(new SoapSimpleElement("cultureInfo", "tem", QuatenusSystem.getCultureInfo(), null));
        // The id string is sent exactly as given to the constructor; nothing here splits, parses
        // or checks it.
        soapElement.addSoapElement(new SoapSimpleElement("messageIds", "tem", messageToDelete, null));
        // The token is read from preferences each time the envelope is built, not when the helper
        // is constructed.
        soapElement.addSoapElement(new SoapSimpleElement("token", "tem", preferences.getBestToken().getToken(), null));

        return builder.buildSoap(soapElement);
    }
}
