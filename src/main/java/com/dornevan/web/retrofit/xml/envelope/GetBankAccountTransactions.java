/*
 * Builds the SOAP body for fetching bank account movements, placing all six fields under one
 * srv:GetBankAccountTransactions element. The short constructor fills in defaults and delegates to
 * the full one, which only stores its arguments. The card object is the one element marked
 * optional, so a null card is left out of the written envelope.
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
public class GetBankAccountTransactions {
    @Path(value = "soapenv:Body/srv:GetBankAccountTransactions")
    @Element(name = "srv:cardObject", required = false)
    private CardObject cardObject;

    @Path(value = "soapenv:Body/srv:GetBankAccountTransactions")
    @Element(name = "srv:numberOfMovements")
    private String numberOfMovements;

    @Path(value = "soapenv:Body/srv:GetBankAccountTransactions")
    @Element(name = "srv:appName")
    private String appName;

    @Path(value = "soapenv:Body/srv:GetBankAccountTransactions")
    @Element(name = "srv:cultureInfo")
    private String cultureInfo;

    @Path(value = "soapenv:Body/srv:GetBankAccountTransactions")
    @Element(name = "srv:timeZoneInfo")
    private String timeZoneInfo;

    @Path(value = "soapenv:Body/srv:GetBankAccountTransactions")
    @Element(name = "srv:token")
    private String token;

    public GetBankAccountTransactions(CardObject cObject, String appName) {
        // The defaults are 15 movements, the system culture, the literal time zone "UTC" and the
        // current best token from preferences, read at this moment.
        this(cObject, 15,appName, QuatenusSystem.getCultureInfo(), "UTC", AppPrefs.get().getBestToken().getToken());
    }

    public GetBankAccountTransactions(CardObject cardObject, int numberOfMovements, String appName, String cultureInfo, String timeZoneInfo, String token) {
        this.cardObject = cardObject;
        // The count is sent as text, so 15 becomes the element value "15".
        this.numberOfMovements=String.valueOf(numberOfMovements);
        this.appName = appName;
        this.cultureInfo = cultureInfo;
        this.timeZoneInfo = timeZoneInfo;
        this.token = token;
    }
}
