/*
 * Builds the SOAP body asking for non-sensitive bank card info, identified by a card number or a
 * card token, with all fields under srv:GetNonSensitiveUserBankCardInfoPost. The short constructor
 * fills in the system culture, "UTC" and the preferences' best token, then delegates to the full
 * constructor. The full constructor stores every value first and only then settles which
 * identifier to keep. Both identifiers are optional elements, so a null one is left out of the
 * envelope.
 */
package com.dornevan.web.retrofit.xml.envelope;

import android.text.TextUtils;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @Namespace(reference = "http://services.fleet-provider.example/qdats/srvqpayinformationget", prefix = "srv")
})
public class GetNonSensitiveUserBankCardInfoPost {


    @Path(value = "soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    @Element(name = "srv:cardNumber", required = false)
    private String cardNumber;

    @Path(value = "soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    @Element(name = "srv:cardToken", required = false)
    private String cardToken;

    @Path(value = "soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    @Element(name = "srv:isEnabled")
    private boolean isEnabled;

    @Path(value = "soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    @Element(name = "srv:appName")
    private String appName;

    @Path(value = "soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    @Element(name = "srv:cultureInfo")
    private String cultureInfo;

    @Path(value = "soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    @Element(name = "srv:timeZoneInfo")
    private String timeZoneInfo;

    @Path(value = "soapenv:Body/srv:GetNonSensitiveUserBankCardInfoPost")
    @Element(name = "srv:token")
    private String token;


    public GetNonSensitiveUserBankCardInfoPost(String cardNumber, String cardToken, boolean isEnabled, String appName) {
        this(cardNumber, cardToken, isEnabled, appName, QuatenusSystem.getCultureInfo(),"UTC", AppPrefs.get().getBestToken().getToken());
    }

    public GetNonSensitiveUserBankCardInfoPost(String cardNumber, String cardToken, boolean isEnabled, String appName, String cultureInfo, String timeZoneInfo, String token) {
        this.cardNumber = cardNumber;
        this.cardToken = cardToken;
        this.isEnabled = isEnabled;
        this.appName = appName;
        this.cultureInfo = cultureInfo;
        this.timeZoneInfo = timeZoneInfo;
        this.token = token;

        // when both are given, only the card number is sent
        if( !TextUtils.isEmpty(this.cardNumber ) && !TextUtils.isEmpty(this.cardToken)){
            // TextUtils.isEmpty treats null and "" alike, so an empty card number alongside a
            // token keeps the token. Only a non-empty number clears it. Setting the token to null,
            // not "", is what makes its optional element drop out of the request.
            this.cardToken = null;
        }
    }
}
