/*
 * Holds the parameters for fetching document data fields for one company, written by Simple XML
 * under an unprefixed GetDocumentsDataFieldForMobile element. The constructor only stores what it
 * is given. The culture, time zone offset and token all come from the caller.
 */
package com.dornevan.web.retrofit.xml.envelope;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
})
public class GetDocumentsDataFieldForMobile {

    @Path(value = "soapenv:Body/GetDocumentsDataFieldForMobile")
    @Element(name = "companyId")
    private int companyId;

    @Path(value = "soapenv:Body/GetDocumentsDataFieldForMobile")
    @Element(name = "lastSynchronization")
    private long lastSynchronization;

    @Path(value = "soapenv:Body/GetDocumentsDataFieldForMobile")
    @Element(name = "cultureInfo")
    private String cultureInfo;

    @Path(value = "soapenv:Body/GetDocumentsDataFieldForMobile")
    @Element(name = "timezoneOffset")
    private String timezoneOffset;

    @Path(value = "soapenv:Body/GetDocumentsDataFieldForMobile")
    @Element(name = "token")
    private String token;


    public GetDocumentsDataFieldForMobile(int companyId, long lastSynchronization, String cultureInfo, String timezoneOffset, String token) {
        this.companyId = companyId;
        // lastSynchronization is kept as a long and written as its number, with no conversion.
        // Whatever unit the caller uses is the unit that is sent.
        this.lastSynchronization = lastSynchronization;
        this.cultureInfo = cultureInfo;
        this.timezoneOffset = timezoneOffset;
        this.token = token;
    }
}
