/*
 * Holds the parameters for a management areas request and lets Simple XML write them under an
 * unprefixed GetCompaniesManagementAreas element in the SOAP body. The single constructor stores
 * exactly what it receives and reads nothing from preferences. The caller must therefore supply
 * the culture, time zone offset and token.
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
public class GetCompaniesManagementAreas {

    @Path(value = "soapenv:Body/GetCompaniesManagementAreas")
    @Element(name = "companyIds")
    private int companyIds;

    @Path(value = "soapenv:Body/GetCompaniesManagementAreas")
    @Element(name = "years")
    private String years;

    @Path(value = "soapenv:Body/GetCompaniesManagementAreas")
    @Element(name = "managmentAreasIds")
    private int managmentAreasIds;

    @Path(value = "soapenv:Body/GetCompaniesManagementAreas")
    @Element(name = "cultureInfo")
    private String cultureInfo;

    @Path(value = "soapenv:Body/GetCompaniesManagementAreas")
    @Element(name = "timeZoneOffset")
    private String timezoneOffset;

    @Path(value = "soapenv:Body/GetCompaniesManagementAreas")
    @Element(name = "token")
    private String token;


    public GetCompaniesManagementAreas(int companyId, String years, int managmentAreas, String cultureInfo, String timezoneOffset, String token) {
        // The element names companyIds and managmentAreasIds are plural, but each field holds a
        // single int, so only one company and one area id can be sent.
        this.companyIds = companyId;
        this.years = years;
        this.managmentAreasIds = managmentAreas;
        this.cultureInfo = cultureInfo;
        this.timezoneOffset = timezoneOffset;
        this.token = token;
    }
}
