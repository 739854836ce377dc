/*
 * Builds the SOAP envelope for PostExtendedInfoFromLocations, asking for extended information
 * about a set of location IDs. Simple XML writes it, nesting each element by @Path under
 * soapenv:Body/PostExtendedInfoFromLocations. The only constructor sets the location list, app
 * name, culture, time zone and token. Every other field stays null, and since those elements are
 * optional they are left out of the request.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.google.common.primitives.Longs;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
		@Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")
})
public class PostExtendedInfoFromLocations {
	// Filter
	@Element(name = "filter", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String filter;

	// El resto de IDs
	@Element(name = "companyIds", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String companyIds;

	@Element(name = "deviceIds", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String deviceIds;

	@Element(name = "startDate", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String startDate;

	@Element(name = "endDate", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String endDate;

	@Element(name = "includingEvents", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String includingEvents;

	@Element(name = "excludingEvents", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String excludingEvents;

	@Element(name = "includingRawEvents", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String includingRawEvents;

	@Element(name = "excludingRawEvents", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String excludingRawEvents;

	// Never set by the constructor, so it is always null here and never written; the same holds
	// for isVisible and paging.
	@Element(name = "dirtyRead", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String dirtyRead;

	@Element(name = "isVisible", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String isVisible;

	// Paging
	@Element(name = "currentPage", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private Integer currentPage;

	// Unlike the sibling bodies, paging here is a boxed Integer, which Simple writes as its
	// decimal text when set.
	@Element(name = "pageSize", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private Integer pageSize;

	@Element(name = "sortColumnName", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String sortColumnName;

	@Element(name = "sortDirection", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String sortDirection;

	@Element(name = "paging", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String paging;

	// IN
	@Element(name = "locationIds", required = false)
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String locationIds;

	// Fixed
	@Element(name = "applicationName")
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String applicationName;

	@Element(name = "cultureInfo")
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String cultureInfo;

	@Element(name = "timeZoneOffset")
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String timeZoneOffset;

	// Seguridad
	@Element(name = "token")
	@Path("soapenv:Body/PostExtendedInfoFromLocations")
	private String token;

	public PostExtendedInfoFromLocations(long[] locationIds) {
		// Joins the IDs with commas and no spaces; for example {3, 7, 12} becomes "3,7,12", and an
		// empty array gives an empty string.
		this.locationIds = Longs.join(",", locationIds);

		this.applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get());
		this.cultureInfo = QuatenusSystem.getCultureInfo();
		// The timeZoneOffset element is always "UTC" here, whatever the device's zone.
		this.timeZoneOffset = "UTC";

		// An empty string replaces a missing or not-valid best token, so the required token
		// element is always present.
		this.token = ApplicationPreferences.getInstance().getBestToken() == null || !ApplicationPreferences.getInstance().getBestToken().isValid() ? "" : ApplicationPreferences.getInstance().getBestToken().getToken();
	}
}
