/*
 * Builds the SOAP envelope that asks for a payroll record's history, with every element under
 * soapenv:Body/GetUserPayrollHistory. The constructor takes the company and payroll ids, sets
 * culture from QuatenusSystem, fixes the offset to "UTC" and reads a token from the application
 * preferences. Filter, paging and sorting are never assigned, so they stay null and their optional
 * elements are dropped. The getters return the ids, culture and offset.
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
public class GetUserPayrollHistory
{
    @Element(name = "filter", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String e01_filter;

    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private Integer e09_currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private Integer e11_pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String e12_sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String e13_sortDirection;

    // This field and userPayrollId are primitive longs, so both elements are always written, as 0
    // when 0 is passed.
    @Element(name = "companyId")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private long e02_companyId;

    @Element(name = "userPayrollId")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private long e04_userPayrollId;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String e07_cultureInfo;

    @Element(name = "timeZoneOffset")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String e08_timeZoneOffset;

    @Element(name = "token")
    @Path("soapenv:Body/GetUserPayrollHistory")
    private String e99_token;

    public GetUserPayrollHistory(long companyId,
                                 long userPayrollId)
    {
        this.e02_companyId = companyId;
        this.e04_userPayrollId = userPayrollId;

        this.e07_cultureInfo = QuatenusSystem.getCultureInfo();
        this.e08_timeZoneOffset = "UTC";
        // The best token is used only when present and isValid() is true; otherwise "" is sent.
        // The token is fixed at construction because nothing here updates it later.
        this.e99_token = ApplicationPreferences.getInstance().getBestToken() != null
                && ApplicationPreferences.getInstance().getBestToken().isValid()
                ? ApplicationPreferences.getInstance().getBestToken().getToken()
                : "";
    }

    public long getCompanyId()
    {
        return e02_companyId;
    }

    public long getUserPayrollId()
    {
        return e04_userPayrollId;
    }

    public String getCultureInfo()
    {
        return e07_cultureInfo;
    }

    public String getTimeZoneOffset()
    {
        return e08_timeZoneOffset;
    }
}
