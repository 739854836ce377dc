/*
 * Builds the SOAP request envelope for GetWorkOrderSolutions, which the Simple XML framework
 * writes out from the annotated fields. Each field's @Path places it under
 * soapenv:Body/GetWorkOrderSolutions, so the output is Envelope, Body, the operation element, then
 * one child per field. Culture and the session token are read from shared application state once,
 * in the constructor, so a body built early keeps whatever culture and token were current then.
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
public class GetWorkOrderSolutionsBody {
	// Filter
	@Element(name = "filter", required = false)
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private String filter;

	@Element(name = "isEnabled")
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private boolean isEnabled;

	@Element(name = "versions", required = false)
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private String versions;

	@Element(name = "cultureInfo")
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private String cultureInfo;

	@Element(name = "timeZoneInfo")
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private String timeZoneInfo;

	// Sorting and paging
	@Element(name = "currentPage", required = false)
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private String currentPage;

	@Element(name = "pageSize", required = false)
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private String pageSize;

	@Element(name = "sortColumnName", required = false)
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private String sortColumnName;

	@Element(name = "sortDirection", required = false)
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private String sortDirection;

	@Element(name = "token")
	@Path("soapenv:Body/GetWorkOrderSolutions")
	private String token;

	public GetWorkOrderSolutionsBody() {
		// With no arguments it asks for enabled items in UTC with no filter, versions, paging or
		// sorting; the null optional fields are left out of the XML.
		this(null, true, null, "UTC", null, null, null, null);
	}

	public GetWorkOrderSolutionsBody(String filter, boolean isEnabled, String versions, String timeZoneInfo, Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection) {
		this.filter = filter;
		this.isEnabled = isEnabled;

		this.versions = versions;
		this.cultureInfo = QuatenusSystem.getCultureInfo();
		this.timeZoneInfo = timeZoneInfo;

		// Paging numbers become text while null stays null, so page 3 is written as "3" and an
		// absent page is left out.
		this.currentPage = currentPage == null ? null : String.valueOf(currentPage);
		this.pageSize = pageSize == null ? null : String.valueOf(pageSize);

		this.sortColumnName = sortColumnName;
		this.sortDirection = sortDirection;

		// With no best token, or one that is not valid, it sends an empty string, so the required
		// token element is still written. getBestToken is called up to three times.
		this.token = ApplicationPreferences.getInstance().getBestToken() == null || !ApplicationPreferences.getInstance().getBestToken().isValid() ? "" : ApplicationPreferences.getInstance().getBestToken().getToken();
	}
}
