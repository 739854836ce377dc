/*
 * Builds the SOAP envelope for GetWorkOrderTree2, which Simple XML writes from these fields, each
 * nested by @Path under soapenv:Body/GetWorkOrderTree2. Besides the filter, callers can narrow the
 * request by an internal task type and three optional numeric IDs. Those IDs and the paging
 * numbers are stored as strings, so a null argument leaves its element out. The culture and the
 * session token come from shared application state once, at construction.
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
public class GetWorkOrderTree2Body {
	// Filter
	@Element(name = "filter", required = false)
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String filter;

	// El resto de IDs
	@Element(name = "taskTypeInternalType", required = false)
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String taskTypeInternalType;

	// Held as text so that a null ID is left out of the request instead of being written as a
	// number.
	@Element(name = "workOrderCauseId", required = false)
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String workOrderCauseId;

	@Element(name = "workOrderTechnicalAnalysisId", required = false)
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String workOrderTechnicalAnalysisId;

	@Element(name = "workOrderSolutionId", required = false)
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String workOrderSolutionId;

	@Element(name = "cultureInfo")
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String cultureInfo;

	@Element(name = "timeZoneInfo")
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String timeZoneInfo;

	// Sorting and paging
	@Element(name = "currentPage", required = false)
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String currentPage;

	@Element(name = "pageSize", required = false)
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String pageSize;

	@Element(name = "sortColumnName", required = false)
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String sortColumnName;

	@Element(name = "sortDirection", required = false)
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String sortDirection;

	@Element(name = "token")
	@Path("soapenv:Body/GetWorkOrderTree2")
	private String token;

	public GetWorkOrderTree2Body() {
		// The default sends only culture, "UTC" and the token; every ID, filter, paging and sort
		// field is null and omitted.
		this(null, null, null, null, null, "UTC", null, null, null, null);
	}

	// The three Integer IDs sit next to each other, so swapping two of them still compiles and
	// silently queries by the wrong ID; keep this argument order in mind at call sites.
	public GetWorkOrderTree2Body(String filter,
								 String taskTypeInternalType,
								 Integer workOrderCauseId,
								 Integer workOrderTechnicalAnalysisId,
								 Integer workOrderSolutionId,
								 String timeZoneInfo,
								 Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection) {
		this.filter = filter;
		this.taskTypeInternalType = taskTypeInternalType;

		// Each ID is converted only when present. For example, cause 17 becomes "17", and a null
		// technical analysis ID stays null and is not written.
		this.workOrderCauseId = workOrderCauseId == null ? null : String.valueOf(workOrderCauseId);
		this.workOrderTechnicalAnalysisId = workOrderTechnicalAnalysisId == null ? null : String.valueOf(workOrderTechnicalAnalysisId);
		this.workOrderSolutionId = workOrderSolutionId == null ? null : String.valueOf(workOrderSolutionId);

		this.cultureInfo = QuatenusSystem.getCultureInfo();
		this.timeZoneInfo = timeZoneInfo;

		this.currentPage = currentPage == null ? null : String.valueOf(currentPage);
		this.pageSize = pageSize == null ? null : String.valueOf(pageSize);

		this.sortColumnName = sortColumnName;
		this.sortDirection = sortDirection;

		// If the best token is missing or not valid, an empty token is sent, so the required
		// element is never left out.
		this.token = ApplicationPreferences.getInstance().getBestToken() == null || !ApplicationPreferences.getInstance().getBestToken().isValid() ? "" : ApplicationPreferences.getInstance().getBestToken().getToken();
	}
}
