/*
 * Builds three authentication envelopes from the stored preferences: a credentials request with
 * the encrypted user name and password, a PIN request carrying the current token, and a logout
 * request carrying the secure-user token. Each method creates its own SoapBuilder and declares the
 * schema-instance namespace under prefix i on the unprefixed body element. Every child passes "i"
 * as its null prefix, so null values are written as i:nil.
 */
package com.dornevan.soap.helpers;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.security.AESManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.system.QuatenusSystem;

/**
 * Description: this class builds the SoapGetTokenEnvelope
 */
public class QuatenusTokenSoapHelper extends QuatenusSoapHelper{

    public QuatenusTokenSoapHelper(ApplicationPreferences preferences){
        super(preferences);
    }

    public String getSoapEnvelope(){
        IApplicationMetaProperties metaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, preferences.getContext());
        SoapBuilder soap = new SoapBuilder();
        SoapComplexElement object = new SoapComplexElement("GetMobileEncryptedCredentials", "");
        object.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");

        try {
            // The credentials are encrypted only when both are present. If either is null, or if
            // encryption throws, the exception is swallowed and the request is sent without those
            // elements; a failure on the password leaves encUserName already added.
            if (preferences.getUserName() != null && preferences.getPassword() != null) {
                object.addSoapElement(new SoapSimpleElement("encUserName", null, AESManager.encryptBase64WithHeader(preferences.getUserName(), 16, 16), "i"));
                object.addSoapElement(new SoapSimpleElement("encPassword", null, AESManager.encryptBase64WithHeader(preferences.getPassword(), 16, 16), "i"));
            }
        } catch (Exception ex){
        }
        // ipAddress is always sent as nil. Children appear in the order of these calls.
        object.addSoapElement(new SoapSimpleElement("ipAddress", null, null,"i"));
        object.addSoapElement(new SoapSimpleElement("language", null, QuatenusSystem.getCultureInfo(),"i"));
        object.addSoapElement(new SoapSimpleElement("applicationName", null, metaProperties.getSmallApplicationName(),"i"));

        return soap.buildSoap(object);
    }

    public String getSecureSoapEnvelope(){
        SoapBuilder soap = new SoapBuilder();
        SoapComplexElement object = new SoapComplexElement("GetSecurePinCredentials", "");
        object.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");
        // This uses getToken, whereas the logout request uses getUserSecureToken.
        object.addSoapElement(new SoapSimpleElement("token", null, preferences.getToken().getToken(),"i"));
        object.addSoapElement(new SoapSimpleElement("pin", null, preferences.getPin(),"i"));
        object.addSoapElement(new SoapSimpleElement("ipAddress", null, null,"i"));
        object.addSoapElement(new SoapSimpleElement("language", null, QuatenusSystem.getCultureInfo(),"i"));

        return soap.buildSoap(object);
    }

    public String getSecureLogoutSoapEnvelope(){
        SoapBuilder soap = new SoapBuilder();
        SoapComplexElement object = new SoapComplexElement("LogoutSecurePinToken", "");
        object.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");
        object.addSoapElement(new SoapSimpleElement("token", null, preferences.getUserSecureToken().getToken(),"i"));
        object.addSoapElement(new SoapSimpleElement("ipAddress", null, null,"i"));
        object.addSoapElement(new SoapSimpleElement("language", null, QuatenusSystem.getCultureInfo(),"i"));

        return soap.buildSoap(object);
    }
}
