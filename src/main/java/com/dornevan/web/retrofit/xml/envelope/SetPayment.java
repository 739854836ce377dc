/*
 * Builds the SetPayment SOAP request, which carries an optional card object and a required payment
 * object under Body/srv:SetPayment. Along with these it sends the application name, culture info,
 * time zone and token. The three-argument constructor fills the last three from defaults and
 * delegates to the six-argument one, which stores exactly what it is given. The sin namespace is
 * declared on the root so that nested objects can use that prefix.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "srv", reference = "http://services.vendor.example/qdats/srvqpayset"),
        @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QCommon.CommonUtilities.DatabaseContext")
})
@Root(name = "soapenv:Envelope", strict = false)
public class SetPayment {

    // Optional: when cardObject is null, no card element is written and only the payment object is
    // sent.
    @Element(name = "srv:cardObject", required = false)
    @Path(value = "soapenv:Body/srv:SetPayment")
    private CardObject e010cardObject;

    @Element(name = "srv:paymentObject")
    @Path(value = "soapenv:Body/srv:SetPayment")
    private PaymentObject e020paymentObject;

    @Element(name = "srv:appName")
    @Path(value = "soapenv:Body/srv:SetPayment")
    private String e030appName;

    @Element(name = "srv:cultureInfo")
    @Path(value = "soapenv:Body/srv:SetPayment")
    private String e040cultureInfo;

    @Element(name = "srv:timeZoneInfo")
    @Path(value = "soapenv:Body/srv:SetPayment")
    private String e050timeZoneInfo;

    @Element(name = "srv:token")
    @Path(value = "soapenv:Body/srv:SetPayment")
    private String e080token;

    // Defaults the time zone to the literal "UTC" and takes culture info from the system helper.
    // It reads the stored token without a null check, so a token must already exist.
    public SetPayment(CardObject cardObject, PaymentObject paymentObject, String appName) {
        // TODO: default value
        this(cardObject, paymentObject, appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
    }

    // Applies no defaults and no checks: every value, including a null token, is stored exactly as
    // passed.
    public SetPayment(CardObject cardObject, PaymentObject paymentObject, String appName, String cultureInfo, String timeZoneInfo, String token) {
        this.e010cardObject = cardObject;
        this.e020paymentObject = paymentObject;
        this.e030appName = appName;
        this.e040cultureInfo = cultureInfo;
        this.e050timeZoneInfo = timeZoneInfo;
        this.e080token = token;
    }
}
