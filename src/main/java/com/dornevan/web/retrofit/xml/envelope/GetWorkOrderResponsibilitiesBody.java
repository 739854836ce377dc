/*
 * Builds the SOAP envelope that requests work-order responsibilities, with its elements under
 * soapenv:Body/GetWorkOrderResponsibilities. The default constructor asks for enabled entries in
 * the "UTC" zone, with no filter, versions, paging or sorting. The full constructor copies most of
 * its arguments, but it always takes culture from QuatenusSystem, converts the paging numbers to
 * text, and reads the token from the application preferences.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        // SOAP Envelope Namespace
        @Namespace(prefix = "soapenv", reference="http://schemas.xmlsoap.org/soap/envelope/")
})
public class GetWorkOrderResponsibilitiesBody
{
    @Element(name = "filter", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String e01_filter;

    // Because this is a primitive boolean, it is always written; the default constructor sets it
    // to true.
    @Element(name = "isEnabled")
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private boolean e02_isEnabled;

    @Element(name = "versions", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String e03_versions;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String e04_cultureInfo;

    @Element(name = "timeZoneInfo")
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String e05_timeZoneInfo;

    // This field and pageSize hold text; the constructor converts the Integer arguments. A null
    // value stays null, so the optional element is omitted.
    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String e06_currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String e07_pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String e08_sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String e09_sortDirection;

    @Element(name = "token")
    @Path("soapenv:Body/GetWorkOrderResponsibilities")
    private String e10_token;

    /**
     * Constructor
     */

    public GetWorkOrderResponsibilitiesBody()
    {
        this(null, true, null, "UTC", null, null, null, null);
    }

    public GetWorkOrderResponsibilitiesBody(String filter,
                                            boolean isEnabled,
                                            String versions,
                                            String timeZoneInfo,
                                            Integer currentPage,
                                            Integer pageSize,
                                            String sortColumnName,
                                            String sortDirection)
    {
        this.e01_filter = filter;
        this.e02_isEnabled = isEnabled;
        this.e03_versions = versions;
        this.e04_cultureInfo = QuatenusSystem.getCultureInfo();
        this.e05_timeZoneInfo = timeZoneInfo;
        // For example, currentPage 2 becomes "2". The null check matters because String.valueOf on
        // a null Integer returns the text "null", which would then be sent.
        this.e06_currentPage = currentPage == null ? null : String.valueOf(currentPage);
        this.e07_pageSize = pageSize != null ? String.valueOf(pageSize) : null;
        this.e08_sortColumnName = sortColumnName;
        this.e09_sortDirection = sortDirection;

        // The best token is used only when it exists and is valid; otherwise an empty string is
        // used, so the required token element is never null for instances built here.
        String token = ApplicationPreferences.getInstance().getBestToken() != null
                && ApplicationPreferences.getInstance().getBestToken().isValid()
                ? ApplicationPreferences.getInstance().getBestToken().getToken()
                : "";

        this.e10_token = token;
    }
}
