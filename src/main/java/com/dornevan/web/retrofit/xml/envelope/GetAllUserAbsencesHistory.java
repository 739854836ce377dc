/*
 * Builds the SOAP envelope for the GetAllUserAbsencesHistory query, a filtered and paged request
 * whose values all sit under soapenv:Body/GetAllUserAbsencesHistory. The convenience constructors
 * turn id arrays into joined strings and fill culture, the fixed "UTC" offset and the current
 * token. They then delegate to the full constructor, which stores its arguments unchanged. Because
 * the token is fixed at construction, updateToken lets a kept instance pick up the token current
 * at a later time.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")
})
@Order(elements = {
        "soapenv:Body/GetAllUserAbsencesHistory/filter",
        "soapenv:Body/GetAllUserAbsencesHistory/companyIds",
        "soapenv:Body/GetAllUserAbsencesHistory/userIds",
        "soapenv:Body/GetAllUserAbsencesHistory/actionDateEpochUtc",
        "soapenv:Body/GetAllUserAbsencesHistory/cultureInfo",
        "soapenv:Body/GetAllUserAbsencesHistory/timezoneOffset",
        "soapenv:Body/GetAllUserAbsencesHistory/currentPage",
        "soapenv:Body/GetAllUserAbsencesHistory/pageSize",
        "soapenv:Body/GetAllUserAbsencesHistory/sortColumnName",
        "soapenv:Body/GetAllUserAbsencesHistory/sortDirection",
        "soapenv:Body/GetAllUserAbsencesHistory/token",
})
public class GetAllUserAbsencesHistory {

    // The class-level @Order lists these elements by path and fixes the order in which they are
    // written, independent of field declaration order.
    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element(required = false)
    private String filter;

    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element(required = false)
    private String companyIds;

    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element(required = false)
    private String userIds;

    // Optional fields such as this one are left out of the XML when null, while cultureInfo,
    // timezoneOffset and token are required elements.
    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element(required = false)
    private Long actionDateEpochUtc;

    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element
    private String cultureInfo;

    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element
    private String timezoneOffset;

    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element(required = false)
    private Integer currentPage;

    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element(required = false)
    private Integer pageSize;

    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element(required = false)
    private String sortColumnName;

    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element(required = false)
    private String sortDirection;

    @Path("soapenv:Body/GetAllUserAbsencesHistory")
    @Element
    private String token;


    // Takes every value as given, with no joining, defaults or token lookup.
    public GetAllUserAbsencesHistory(String filter, String companyIds, String userIds, Long actionDateEpochUtc, String cultureInfo, String timezoneOffset, Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection, String token) {
        this.filter = filter;
        this.companyIds = companyIds;
        this.userIds = userIds;
        this.actionDateEpochUtc = actionDateEpochUtc;
        this.cultureInfo = cultureInfo;
        this.timezoneOffset = timezoneOffset;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.sortColumnName = sortColumnName;
        this.sortDirection = sortDirection;
        this.token = token;
    }

    // Leaves both paging values null, so currentPage and pageSize are omitted.
    public GetAllUserAbsencesHistory(int[] companyIds, int[] userIds, Long actionDateEpochUtc){
        this(companyIds, userIds, actionDateEpochUtc, null, null);
    }

    // A null array becomes a null string and drops its element; otherwise ArrayUtils.join with the
    // "," separator builds the string. The filter and both sort fields are always null here, so
    // those elements are omitted.
    public GetAllUserAbsencesHistory(int[] companyIds, int[] userIds, Long actionDateEpochUtc, Integer currentPage, Integer pageSize){
        this(null,
                companyIds != null ? ArrayUtils.join(",", companyIds) : null,
                userIds != null ? ArrayUtils.join(",", userIds) : null,
                actionDateEpochUtc,
                QuatenusSystem.getCultureInfo(),
                "UTC",
                currentPage,
                pageSize,
                null,
                null,
                ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "");
    }

    // Recomputes the token with the same rule as the constructor: the valid best token's string,
    // otherwise "".
    public void updateToken() {
        this.token =  ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }
}
