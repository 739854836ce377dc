/*
 * Builds the SOAP body requesting bank accounts, with every field nested under
 * srv:GetBankAccounts. The element name comes from the Path annotations, not from the class name,
 * which differs. The two-argument constructor supplies the system culture, "UTC" and the
 * preferences' best token, then delegates to the five-argument one, which only stores values.
 * cardObject is optional, so passing null drops that element from the request.
 */
package com.dornevan.web.retrofit.xml.envelope;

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
        @Namespace(reference = "http://services.fleet-provider.example/qdats/srvqpayinformationget", prefix = "srv"),
        @Namespace(reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QCommon.CommonUtilities.DatabaseContext", prefix = "sin")
})
public class GetBankAccountsPost {

    @Path(value = "soapenv:Body/srv:GetBankAccounts")
    @Element(name = "srv:cardObject", required = false)
    private CardObject cardObject;

    @Path(value = "soapenv:Body/srv:GetBankAccounts")
    @Element(name = "srv:appName")
    private String appName;

    @Path(value = "soapenv:Body/srv:GetBankAccounts")
    @Element(name = "srv:cultureInfo")
    private String cultureInfo;

    @Path(value = "soapenv:Body/srv:GetBankAccounts")
    @Element(name = "srv:timeZoneInfo")
    private String timeZoneInfo;

    @Path(value = "soapenv:Body/srv:GetBankAccounts")
    @Element(name = "srv:token")
    private String token;


    public GetBankAccountsPost(CardObject cardObject, String appName) {
        // The token is read from preferences at construction time, so a later token change does
        // not reach a request that is already built.
        this(cardObject, appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
    }

    public GetBankAccountsPost(CardObject cardObject, String appName, String cultureInfo, String timeZoneInfo, String token) {
        this.cardObject = cardObject;
        this.appName = appName;
        this.cultureInfo = cultureInfo;
        this.timeZoneInfo = timeZoneInfo;
        this.token = token;
    }
}
