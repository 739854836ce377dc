/*
 * Builds the SOAP envelope for GetWorkOrderTechnicalAnalysis, which Simple XML writes from these
 * fields. Each @Path nests its element under soapenv:Body/GetWorkOrderTechnicalAnalysis. The
 * constructor sets every field in one pass, taking the culture and the current best token from
 * shared application state when the object is built, not when it is sent.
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
		@Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")
})
public class GetWorkOrderTechnicalAnalysisBody {
	// Filter
	@Element(name = "filter", required = false)
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private String filter;

	// A primitive, so it is never null and is always written as "true" or "false", even when the
	// caller did not choose a value.
	@Element(name = "isEnabled")
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private boolean isEnabled;

	@Element(name = "versions", required = false)
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private String versions;

	@Element(name = "cultureInfo")
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private String cultureInfo;

	@Element(name = "timeZoneInfo")
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private String timeZoneInfo;

	// Sorting and paging
	@Element(name = "currentPage", required = false)
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private String currentPage;

	@Element(name = "pageSize", required = false)
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private String pageSize;

	@Element(name = "sortColumnName", required = false)
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private String sortColumnName;

	@Element(name = "sortDirection", required = false)
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private String sortDirection;

	@Element(name = "token")
	@Path("soapenv:Body/GetWorkOrderTechnicalAnalysis")
	private String token;

	public GetWorkOrderTechnicalAnalysisBody() {
		// The default filters on enabled items in UTC and leaves the filter, versions, paging and
		// sort fields null, so they are omitted.
		this(null, true, null, "UTC", null, null, null, null);
	}

	public GetWorkOrderTechnicalAnalysisBody(String filter, boolean isEnabled, String versions, String timeZoneInfo, Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection) {
		this.filter = filter;
		this.isEnabled = isEnabled;

		this.versions = versions;
		this.cultureInfo = QuatenusSystem.getCultureInfo();
		this.timeZoneInfo = timeZoneInfo;

		// Integer arguments become strings only when present. For example, a page size of 50 is
		// sent as "50", and null means the element is not written.
		this.currentPage = currentPage == null ? null : String.valueOf(currentPage);
		this.pageSize = pageSize == null ? null : String.valueOf(pageSize);

		this.sortColumnName = sortColumnName;
		this.sortDirection = sortDirection;

		// An empty string stands in for a missing or not-valid token, which keeps the required
		// token element present.
		this.token = ApplicationPreferences.getInstance().getBestToken() == null || !ApplicationPreferences.getInstance().getBestToken().isValid() ? "" : ApplicationPreferences.getInstance().getBestToken().getToken();
	}
}
