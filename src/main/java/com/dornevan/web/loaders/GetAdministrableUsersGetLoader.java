package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Loader that retrieves all manageable users by given user id.<br/>
 * In order to get all managed users by given userId the loader can receive an
 * optional array of user ids to filter.<br/>
 * The results can be retrieved using a {@link OnPageRead} or getting the data
 * from the {@link #collection} inside the calling {@link Activity}
 * 
 *         <br/>
 *         This class makes use of the following params:
 *         <ul>
 *         <li>userId: The users id we want to check</li>
 *         <li>companyIds (optional): A list of company ids to filter </li>
 *         <li>filterUserIds (optional): A list of manageable user's ids to
 *         filter</li>
 *         <li>cultureInfo: The current locale</li>
 *         <li>isLocked: Express if we want to show locked users.</li>
 *         <li>timeZoneOffset: Current Time Zone Id.</li>
 *         <li>pageSize: The expected amount of results per page.</li>
 *         <li>currentPage: The current page being read</li>
 *         <ul>
 * 
 */

public class GetAdministrableUsersGetLoader extends QuatenusWSGetLoader<QuatenusUser> {

	private int[] mUserIds;
	private int[] mCompanyIds;
	/**
	 * Stays null until getUrl fills it from the preferences. After that the field keeps that id
	 * for every later request made by this loader.
	 */
	private Integer mAdminUserId;
	
	
	/**
	 * Constructor which gets all administrable users for the given UserId
	 * 
	 * @param callback a call to {@link #onPageRead(List)} when the loader has
	 *        done its job.
	 */
	public GetAdministrableUsersGetLoader(OnPageRead<QuatenusUser> callback) {
		// With no admin user and no filters, getUrl falls back to the logged in user from the
		// preferences.
		this(null, null, callback);
	}

	/**
	 * Constructor which gets the administrable user for the given UserId and
	 * filters by the user ids given
	 * 
	 * @param userId the user id to filter by.
	 * @param callback a call to {@link #onPageRead(List)} when the loader has
	 *        done its job.
	 */
	public GetAdministrableUsersGetLoader(int userId, OnPageRead<QuatenusUser> callback) {
		// Filters on the single given user id; the admin user still comes from the preferences.
		this(null, new int[] { userId }, callback);
	}

	/**
	 * Constructor which gets the administrable user for the given UserId and
	 * filters by the user ids given
	 * 
	 * @param userIds the user ids to filter by.
	 * @param callback a call to {@link #onPageRead(List)} when the loader has
	 *        done its job.
	 */
	public GetAdministrableUsersGetLoader(int[] userIds, OnPageRead<QuatenusUser> callback) {
		this(null, userIds, callback);
	}

	/**
	 * Constructor which gets the administrable user for the given UserId and
	 * filters by the user ids given
	 * 
	 * @param adminUserId the user id to retrieve administrable users from.
	 * @param userIds the user ids to filter by.
	 * @param callback a call to {@link #onPageRead(List)} when the loader has
	 *        done its job.
	 */
	public GetAdministrableUsersGetLoader(Integer adminUserId, int[] userIds, OnPageRead<QuatenusUser> callback) {
		// No company filter; a null companyIds leaves the parameter out of the query.
		this(adminUserId, null, userIds, callback);
	}

	/**
	 * Constructor which gets the administrable user for the given UserId and
	 * filters by the user ids given
	 * 
	 * @param adminUserId the user id to retrieve administrable users from.
	 * @param companyIds the company ids to filter by
	 * @param userIds the user ids to filter by.
	 * @param callback a call to {@link #onPageRead(List)} when the loader has
	 *        done its job.
	 */
	public GetAdministrableUsersGetLoader(Integer adminUserId, int[] companyIds, int[] userIds, OnPageRead<QuatenusUser> callback) {
		super(callback);
		// Paged in blocks of 500 users.
		isPagingEnabled = true;
		pageSize = 500;
		mUserIds = userIds;
		mAdminUserId = adminUserId;
		mCompanyIds = companyIds;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {

		// Resolved on the first request, not at construction. The field is overwritten, so later
		// pages reuse that first id even if the preferences change.
		if (mAdminUserId == null) {
			mAdminUserId = prefs.getUserId();
		}

		String url = prefs.getUrl() + "/Quatenus10/QDats/SrvConfigurationsGet.svc/GetAdministrableUsers";
		Uri.Builder builder = Uri.parse(url).buildUpon();

		builder.appendQueryParameter("userId", String.valueOf(mAdminUserId));
		// Null and empty filter arrays are treated alike: the parameter is left out.
		if (mUserIds != null && mUserIds.length > 0) {
			builder.appendQueryParameter("filterUserIds", ArrayUtils.join(",", mUserIds));
		}
		if (mCompanyIds != null && mCompanyIds.length > 0) {
			builder.appendQueryParameter("companyIds", ArrayUtils.join(",", mCompanyIds));
		}
		
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		// The time zone is always sent as UTC, and locked users are always excluded, whatever the
		// caller passes.
		String timeZoneId = "UTC";
		builder.appendQueryParameter("timeZoneOffset", timeZoneId);
		builder.appendQueryParameter("isLocked", "false");

		builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
		builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));

		url = builder.build().toString();

		return url;
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The handler appends parsed users directly into the loader's collection. The cast throws
		// ClassCastException if collection is any List other than an ArrayList.
		return new GetQuatenusCheckPointUserXmlHandler((ArrayList<QuatenusUser>)collection, new QuatenusEncryptedResult());
	}

	/**
	 * Generic Xml Handler for Users.
	 * 
	 */
	public class GetQuatenusCheckPointUserXmlHandler extends QuatenusDefaultHandler {

		QuatenusUser user = null;
		List<QuatenusUser> userList = null;

		/**
		 * The list is shared, not copied. Each closing User or SetUserResponse element adds to the
		 * caller's collection.
		 */
		public GetQuatenusCheckPointUserXmlHandler(List<QuatenusUser> collection, QuatenusEncryptedResult encryptedResult) {
			super(encryptedResult);
			this.userList = collection;
		}

		@Override
		public void endMyElement(String uri, String localName, String qName) throws SAXException {
			// Both tag names close a record. startElement creates a user for the same two names,
			// so the two checks must stay in step.
			if (localName.equals("User") || localName.equals("SetUserResponse")) {
				userList.add(user);
			} else {

				// Elements with empty text are skipped, so such a field keeps whatever default
				// QuatenusUser gives it.
				if (!valorActual.toString().equals("")) {
					if (localName.equals("ADPhoneInformation")) {
						user.setADPhoneInformation(getCurrentValueAsBoolean());
					}					else if (localName.equals("CompanyCode")) {
						user.setCompanyCode(getCurrentValueAsString());
					}					else if (localName.equals("CompanyId")) {
						user.setCompanyId(getCurrentValueAsInt());
					}					else if (localName.equals("CompanyName")) {
						user.setCompanyName(getCurrentValueAsString());
					}					else if (localName.equals("Container")) {
						user.setContainer(getCurrentValueAsString());
					}					else if (localName.equals("ContainerId")) {
						user.setContainerId(getCurrentValueAsInt());
					}					else if (localName.equals("CurrencyId")) {
						user.setCurrencyId(getCurrentValueAsInt());
					}					else if (localName.equals("Department")) {
						user.setDepartment(getCurrentValueAsString());
					}					else if (localName.equals("DontSendEmails")) {
						user.setDontSendEmails(getCurrentValueAsBoolean());
					}					else if (localName.equals("Email")) {
						user.setEmail(getCurrentValueAsString());
					}					else if (localName.equals("EmployeeNumber")) {
						user.setEmployeeNumber(getCurrentValueAsString());
					}					else if (localName.equals("GeoCoderMode")) {
						user.setGeoCoderMode(getCurrentValueAsLongOrNull());
					}					else if (localName.equals("HasPhoto")) {
						user.setHasPhoto(getCurrentValueAsBoolean());
					}					else if (localName.equals("HasThumbnailPhoto")) {
						user.setHasThumbnailPhoto(getCurrentValueAsBoolean());
					}					else if (localName.equals("InsertedDateEpoch")) {
						// The server value is multiplied by 1000, e.g. 1700000000 is stored as
						// 1700000000000; the long literal keeps the product in long arithmetic.
						user.setInsertedDateEpoch(getCurrentValueAsLong() * 1000L);
					}					else if (localName.equals("IsLocal")) {
						user.setLocal(getCurrentValueAsBoolean());
					}					else if (localName.equals("IsLocked")) {
						user.setLocked(getCurrentValueAsBoolean());
					}					else if (localName.equals("LatLongFormat")) {
						user.setLatLongFormat(getCurrentValueAsIntOrNull());
					}					else if (localName.equals("LocaleId")) {
						user.setLocaleId(getCurrentValueAsInt());
					}					else if (localName.equals("Login")) {
						user.setLogin(getCurrentValueAsString());
					}					else if (localName.equals("LoginValidityFinishDateEpoch")) {
						// A validity bound may be absent. Null is passed on unchanged, because
						// multiplying it would throw on unboxing.
						Long epoch = getCurrentValueAsLongOrNull();
						if (epoch != null) {
							epoch = epoch * 1000L;
						}
						user.setLoginValidityFinishDateEpoch(epoch);
					}					else if (localName.equals("LoginValidityStartDateEpoch")) {
						Long epoch = getCurrentValueAsLongOrNull();
						if (epoch != null) {
							epoch = epoch * 1000L;
						}
						user.setLoginValidityStartDateEpoch(epoch);
					}					else if (localName.equals("MobilePhoneNumber")) {
						user.setMobilePhoneNumber(getCurrentValueAsString());
					}					else if (localName.equals("MobilePhoneNumber2")) {
						user.setMobilePhoneNumber2(getCurrentValueAsString());
					}					else if (localName.equals("MobilePhoneNumber3")) {
						user.setMobilePhoneNumber3(getCurrentValueAsString());
					}					else if (localName.equals("MobilePhoneNumberNetworkId")) {
						user.setMobilePhoneNumberNetworkId(getCurrentValueAsIntOrNull());
					}					else if (localName.equals("Name")) {
						user.setName(getCurrentValueAsString());
					}					else if (localName.equals("NavigationDistanceUnit")) {
						// Unit and type codes are stored as a single character.
						user.setNavigationDistanceUnit(getCurrentValueAsChar());
					}					else if (localName.equals("Notes")) {
						user.setNotes(getCurrentValueAsString());
					}					else if (localName.equals("Rfid")) {
						user.setRfid(getCurrentValueAsString());
					}					else if (localName.equals("SecurityPin")) {
						user.setSecurityPin(getCurrentValueAsString());
					}					else if (localName.equals("SendOsdMessageToPhone")) {
						user.setSendOsdMessageToPhone(getCurrentValueAsBoolean());
					}					else if (localName.equals("TeamsNames")) {
						user.setTeamsNames(getCurrentValueAsString());
					}					else if (localName.equals("TelephoneNumber")) {
						user.setTelephoneNumber(getCurrentValueAsString());
					}					else if (localName.equals("TemperatureUnit")) {
						user.setTemperatureUnit(getCurrentValueAsChar());
					}					else if (localName.equals("UserAddressGeoObjectId")) {
						user.setUserAddressGeoObjectId(getCurrentValueAsIntOrNull());
					}					else if (localName.equals("UserId")) {
						user.setUserId(getCurrentValueAsInt());
					}					else if (localName.equals("UserRoles")) {
						user.setUserRoles(getCurrentValueAsString());
					}					else if (localName.equals("UserTimeZone")) {
						user.setUserTimeZone(getCurrentValueAsString());
					}					else if (localName.equals("UserType")) {
						user.setUserType(getCurrentValueAsChar());
					}					else if (localName.equals("UserTypeCompany")) {
						user.setUserTypeCompany(getCurrentValueAsChar());
					}
				}
			}
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Collected text is reset at every element start. A new QuatenusUser is created only
			// for the two record tags that endMyElement adds to the list.
			clearCurrentValue();
			if (localName.equals("User") || localName.equals("SetUserResponse")) {
				user = new QuatenusUser();
			}
		}
	}
}
