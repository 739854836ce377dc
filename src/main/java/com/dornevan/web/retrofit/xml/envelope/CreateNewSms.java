/*
 * Builds the SOAP envelope for the CreateNewSms call, holding every value as a string under
 * soapenv:Body/CreateNewSms. Only the phone number and message text come from the caller. Company
 * id and token are read from AppPrefs when the object is created, and the remaining flags and
 * texts get fixed defaults. Each element has a getter and a setter, so any value can be replaced
 * before serialization.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

//soapenv: http://schemas.xmlsoap.org/soap/envelope/
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")
})
public class CreateNewSms {
    // Field initializers run before the constructor body, so the company id is captured from
    // AppPrefs first, as decimal text such as "42" for id 42.
    @Element(name = "companyId")
    @Path("soapenv:Body/CreateNewSms")
    private String e10_companyId = String.valueOf(AppPrefs.get().getCompanyId());

    @Element(name = "phoneNumber")
    @Path("soapenv:Body/CreateNewSms")
    private String e20_phoneNumber;

    @Element(name = "messageText")
    @Path("soapenv:Body/CreateNewSms")
    private String e30_messageText;

    @Element(name = "mobileNetworkId")
    @Path("soapenv:Body/CreateNewSms")
    private String e40_mobileNetworkId;

    @Element(name = "isSecure")
    @Path("soapenv:Body/CreateNewSms")
    private String e50_isSecure;

    @Element(name = "messageTextToMask")
    @Path("soapenv:Body/CreateNewSms")
    private String e60_messageTextToMask;

    @Element(name = "isSystemSms")
    @Path("soapenv:Body/CreateNewSms")
    private String e70_isSystemSms;

    @Element(name = "token")
    @Path("soapenv:Body/CreateNewSms")
    private String e80_token;

    // Network id and mask text are set to empty strings rather than null, and both boolean flags
    // to the text "false". This way none of these required elements is null when serialized.
    public CreateNewSms(String phoneNumber, String sms){
        e20_phoneNumber = phoneNumber;
        e30_messageText = sms;
        e40_mobileNetworkId = "";
        e50_isSecure = String.valueOf(false);
        e60_messageTextToMask = "";
        e70_isSystemSms = String.valueOf(false);
        // Takes the best token's string from AppPrefs at construction; a later token change only
        // reaches this object through setE80_token.
        e80_token = AppPrefs.get().getBestToken().getToken();
    }

    public String getE10_companyId() {
        return e10_companyId;
    }

    public void setE10_companyId(String e10_companyId) {
        this.e10_companyId = e10_companyId;
    }

    public String getE20_phoneNumber() {
        return e20_phoneNumber;
    }

    public void setE20_phoneNumber(String e20_phoneNumber) {
        this.e20_phoneNumber = e20_phoneNumber;
    }

    public String getE30_messageText() {
        return e30_messageText;
    }

    public void setE30_messageText(String e30_messageText) {
        this.e30_messageText = e30_messageText;
    }

    public String getE40_mobileNetworkId() {
        return e40_mobileNetworkId;
    }

    public void setE40_mobileNetworkId(String e40_mobileNetworkId) {
        this.e40_mobileNetworkId = e40_mobileNetworkId;
    }

    public String getE50_isSecure() {
        return e50_isSecure;
    }

    public void setE50_isSecure(String e50_isSecure) {
        this.e50_isSecure = e50_isSecure;
    }

    public String getE60_messageTextToMask() {
        return e60_messageTextToMask;
    }

    public void setE60_messageTextToMask(String e60_messageTextToMask) {
        this.e60_messageTextToMask = e60_messageTextToMask;
    }

    public String getE70_isSystemSms() {
        return e70_isSystemSms;
    }

    public void setE70_isSystemSms(String e70_isSystemSms) {
        this.e70_isSystemSms = e70_isSystemSms;
    }

    public String getE80_token() {
        return e80_token;
    }

    public void setE80_token(String e80_token) {
        this.e80_token = e80_token;
    }
}
