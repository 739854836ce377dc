/*
 * Builds the SOAP body for an analytics token request, with every field nested under one
 * unprefixed GetAnalyticsTokens element. Both constructors fill in the same values: culture from
 * getCultureInfo(), the timeZoneOffset element from the preferences' getTimeZoneId(), and the best
 * token's string. localView is sent as true in both. The two constructors differ only in where the
 * company id comes from.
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
})
public class GetAnalyticsTokens {

    @Path(value = "soapenv:Body/GetAnalyticsTokens")
    @Element(name = "companyId")
    private int companyId;

    @Path(value = "soapenv:Body/GetAnalyticsTokens")
    @Element(name = "localView")
    private boolean localView;

    @Path(value = "soapenv:Body/GetAnalyticsTokens")
    @Element(name = "cultureInfo")
    private String cultureInfo;

    @Path(value = "soapenv:Body/GetAnalyticsTokens")
    @Element(name = "timeZoneOffset")
    private String timeZoneOffset;

    @Path(value = "soapenv:Body/GetAnalyticsTokens")
    @Element(name = "token")
    private String token;

    public GetAnalyticsTokens() {
        // The no-argument form uses the company id stored in preferences. Pass an id to the other
        // constructor to ask about a different company.
        this.companyId = AppPrefs.get().getCompanyId();
        this.localView = true;
        this.cultureInfo = QuatenusSystem.getCultureInfo();
        this.timeZoneOffset = AppPrefs.get().getTimeZoneId();
        this.token = AppPrefs.get().getBestToken().getToken();
    }

    public GetAnalyticsTokens(int companyId) {
        this.companyId = companyId;
        this.localView = true;
        this.cultureInfo = QuatenusSystem.getCultureInfo();
        this.timeZoneOffset = AppPrefs.get().getTimeZoneId();
        this.token = AppPrefs.get().getBestToken().getToken();
    }
}
