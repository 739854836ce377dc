/*
 * Builds the SOAP envelope that asks for a payroll record's allowance history, with every element
 * under soapenv:Body/GetUserPayrollAllowanceHistory. Only the constructor sets values: the company
 * and payroll ids from the caller, culture from QuatenusSystem, the fixed "UTC" offset, and a
 * token from the application preferences. The filter, paging and sorting fields are never
 * assigned, so they stay null and, being optional, are left out of the request. The getters return
 * the four constructor-set values other than the token.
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
public class GetUserPayrollAllowanceHistory
{

    @Element(name = "filter", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String e01_filter;

    @Element(name = "currentPage", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private Integer e09_currentPage;

    @Element(name = "pageSize", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private Integer e11_pageSize;

    @Element(name = "sortColumnName", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String e12_sortColumnName;

    @Element(name = "sortDirection", required = false)
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String e13_sortDirection;

    // This field and userPayrollId are long primitives, so both are always written; an id of 0 is
    // sent as 0.
    @Element(name = "companyId")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private long e02_companyId;

    @Element(name = "userPayrollId")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private long e04_userPayrollId;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String e07_cultureInfo;

    @Element(name = "timeZoneOffset")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String e08_timeZoneOffset;

    @Element(name = "token")
    @Path("soapenv:Body/GetUserPayrollAllowanceHistory")
    private String e99_token;

    public GetUserPayrollAllowanceHistory(long companyId,
                                          long userPayrollId)
    {
        this.e02_companyId = companyId;
        this.e04_userPayrollId = userPayrollId;

        this.e07_cultureInfo = QuatenusSystem.getCultureInfo();
        this.e08_timeZoneOffset = "UTC";
        // The best token is used only when one exists and isValid() returns true; otherwise the
        // required token element is sent as an empty string. Nothing updates the token after
        // construction, so a stale instance keeps its old value.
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
