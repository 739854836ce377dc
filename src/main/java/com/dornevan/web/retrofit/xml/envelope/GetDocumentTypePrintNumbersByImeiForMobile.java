/*
 * Carries an IMEI, a document type id string and a token into a SOAP body under an unprefixed
 * GetDocumentTypePrintNumbersByImeiForMobile element. All three elements are marked required. The
 * constructor stores the values exactly as given, so docTypeIds must already be formatted by the
 * caller, and nothing is read from preferences.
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
public class GetDocumentTypePrintNumbersByImeiForMobile {

    @Path(value = "soapenv:Body/GetDocumentTypePrintNumbersByImeiForMobile")
    @Element(name = "imei", required = true)
    private String imei;

    @Path(value = "soapenv:Body/GetDocumentTypePrintNumbersByImeiForMobile")
    @Element(name = "docTypeIds", required = true)
    private String docTypeIds;

    @Path(value = "soapenv:Body/GetDocumentTypePrintNumbersByImeiForMobile")
    @Element(name = "token", required = true)
    private String token;


    public GetDocumentTypePrintNumbersByImeiForMobile(String imei, String docTypeIds, String token) {
        this.imei = imei;
        this.docTypeIds = docTypeIds;
        this.token = token;
    }
}
