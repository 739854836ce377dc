/*
 * Builds the SOAP envelope that requests one page of a user's absence history, writing each field
 * as an unprefixed child of soapenv:Body/GetUserAbsenceHistory. The @Order list fixes the sequence
 * of those children in the written XML and names them in the same order as the fields. The full
 * constructor copies its ten arguments unchanged, while the short one supplies defaults and
 * computes companyIds and the token. updateToken can be called on an existing instance to replace
 * its token with the current one before it is sent again.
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
@NamespaceList(
		@Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
)
@Order(elements = {"soapenv:Body/GetUserAbsenceHistory/userAbsenceId",
		"soapenv:Body/GetUserAbsenceHistory/filter",
		"soapenv:Body/GetUserAbsenceHistory/companyIds",
		"soapenv:Body/GetUserAbsenceHistory/cultureInfo",
		"soapenv:Body/GetUserAbsenceHistory/timezoneOffset",
		"soapenv:Body/GetUserAbsenceHistory/currentPage",
		"soapenv:Body/GetUserAbsenceHistory/pageSize",
		"soapenv:Body/GetUserAbsenceHistory/sortColumnName",
		"soapenv:Body/GetUserAbsenceHistory/sortDirection",
		"soapenv:Body/GetUserAbsenceHistory/token"})
public class GetUserAbsenceHistory {
	
	// Because this is a primitive int, it is always written, as 0 if no value was given.
	@Element
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private int userAbsenceId;

	// Optional elements such as this one are left out of the XML when null. The short constructor
	// leaves filter and both sort fields null.
	@Element(required = false)
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private String filter;

	@Element(required = false)
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private String companyIds;

	@Element
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private String cultureInfo;

	@Element
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private String timezoneOffset;

	@Element(required = false)
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private Integer currentPage;

	@Element(required = false)
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private Integer pageSize;

	@Element(required = false)
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private String sortColumnName;

	@Element(required = false)
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private String sortDirection;

	@Element
	@Path("soapenv:Body/GetUserAbsenceHistory")
	private String token;

	public GetUserAbsenceHistory(int userAbsenceId, String filter, String companyIds, String cultureInfo, String timezoneOffset, Integer currentPage, Integer pageSize, String sortColumnName, String sortDirection, String token) {
		this.userAbsenceId = userAbsenceId;
		this.filter = filter;
		this.companyIds = companyIds;
		this.cultureInfo = cultureInfo;
		this.timezoneOffset = timezoneOffset;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.sortColumnName = sortColumnName;
		this.sortDirection = sortDirection;
		this.token = token;
	}

	public GetUserAbsenceHistory(int userAbsenceId, int[] companyIds, Integer currentPage, Integer pageSize) {
		// A non-null companyIds array is joined through ArrayUtils.join with "," as the separator,
		// and a null array stays null so its element is omitted. The token is used only when a
		// best token exists and isValid() returns true; otherwise an empty string is sent, so the
		// required token element always has a value.
		this(userAbsenceId, null, companyIds != null?ArrayUtils.join(",", companyIds):null, QuatenusSystem.getCultureInfo(), "UTC", currentPage, pageSize, null, null, ApplicationPreferences.getInstance().getBestToken()!=null && ApplicationPreferences.getInstance().getBestToken().isValid() ?ApplicationPreferences.getInstance().getBestToken().getToken(): "");
	}

	public void updateToken(){
		// Follows the same rule as the short constructor: a missing or invalid best token gives ""
		// rather than null.
		this.token = ApplicationPreferences.getInstance().getBestToken()!=null && ApplicationPreferences.getInstance().getBestToken().isValid() ?ApplicationPreferences.getInstance().getBestToken().getToken(): "";
	}
}
