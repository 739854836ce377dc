/*
 * Models one user record that can be listed as a PickerDialogItem. It has a core identity (company
 * id, user id, email, login, name, local and locked flags) and a wider profile of contact,
 * company, locale and preference fields held through plain getters and setters. Setting the name,
 * company name, container, department or teams names also stores a copy passed through
 * StringUtils.normalizeString in a parallel field. copy, reset and getXml touch only the seven
 * core fields. Two static factories build sentinel users whose ids are tested by isNoUser and
 * isAcessible.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;
import com.dornevan.dialogs.PickerDialogItem;
import com.dornevan.system.Logger;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.StringUtils;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusUser implements PickerDialogItem {
	
	/**
	 * Sentinel id for a user that cannot be accessed. It equals Integer.MIN_VALUE + 1, one above
	 * NO_USER_ID, so the two sentinels stay distinct and neither matches the default userId of -1.
	 */
	public static int NOT_ACESSIBLE_USER_ID = -2147483647;
	
	/**
	 * Sentinel id marking the absence of a user; isNoUser tests for it.
	 */
	public static int NO_USER_ID = Integer.MIN_VALUE;

	private int companyId = 0;
	private String email = null;
	/**
	 * A new instance starts with isLocal false, but reset sets it to true, so a reset object and a
	 * fresh one differ in this flag.
	 */
	private boolean isLocal = false;
	private boolean isLocked = false;
	private String login = null;
	private String name = null;
	/**
	 * -1 is the starting id before one is set, and it is neither of the two sentinel ids.
	 */
	private int userId = -1;
	
	private String companyCode;
	private String companyName;
	private String container;
	private Integer containerId;
	private int currencyId;
	private String department;
	private boolean isDontSendEmails;
	private String employeeNumber;
	private Long geoCoderMode;
	private boolean hasPhoto;
	private boolean hasThumbnailPhoto;
	private long insertedDateEpoch;
	private Integer latLongFormat;
	private int localeId;
	/**
	 * These validity bounds are boxed Longs, so they can be null, unlike the primitive
	 * insertedDateEpoch, which defaults to 0.
	 */
	private Long loginValidityFinishDateEpoch;
	private Long loginValidityStartDateEpoch;
	private String mobilePhoneNumber;
	private String mobilePhoneNumber2;
	private String mobilePhoneNumber3;
	private Integer mobilePhoneNumberNetworkId;
	private char navigationDistanceUnit;
	private String Notes;
	private String Rfid;
	private String SecurityPin;
	private boolean isSendOsdMessageToPhone;
	private String teamsNames;
	private String telephoneNumber;
	private char TemperatureUnit;
	private Integer userAddressGeoObjectId;
	private String userRoles;
	private String userTimeZone;
	private char userType;
	private char userTypeCompany;
	private boolean isADPhoneInformation;
	
	// normalized values
	private String nameNormalized;
	private String companyNameNormalized;
	private String containerNormalized;
	private String departmentNormalized;
	private String teamsNamesNormalized;
	
	/**
	 * Copies only the seven core fields. It assigns name directly rather than through setName, so
	 * nameNormalized and every extended profile field keep this object's previous values. A null
	 * argument throws NullPointerException.
	 */
	public void copy(QuatenusUser oQuatenusUser)
	{
		this.companyId 		= oQuatenusUser.companyId;
		this.email 			= oQuatenusUser.email;
		this.isLocal 		= oQuatenusUser.isLocal;
		this.isLocked 		= oQuatenusUser.isLocked;
		this.login 			= oQuatenusUser.login;
		this.name 			= oQuatenusUser.name;
		this.userId			= oQuatenusUser.userId;
	}
	
	/**
	 * Restores the core fields to their starting values except isLocal, which becomes true. name
	 * is cleared without touching nameNormalized, and the extended fields are left as they are.
	 */
	public void reset()
	{
		this.companyId 		= 0;
		this.email 			= null;
		this.isLocal 		= true;
		this.isLocked 		= false;
		this.login 			= null;
		this.name 			= null;
		this.userId			= -1;
	}
	
	public int getCompanyId() {
		return companyId;
	}
	
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public boolean isLocal() {
		return isLocal;
	}
	
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	
	public boolean isLocked() {
		return isLocked;
	}
	
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	
	public String getLogin() {
		return login;
	}
	
	public void setLogin(String login) {
		this.login = login;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Also recomputes nameNormalized, so the name and its normalized copy stay paired only while
	 * names change through this setter.
	 */
	public void setName(String name) {
		this.name = name;
		
		this.setNameNormalized(StringUtils.normalizeString(name));
	}
	
	public int getUserId() {
		return userId;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Writes a User element with the seven core fields in a fixed order. Any exception is logged
	 * and swallowed, so the caller gets no signal and the element may be left without its end tag.
	 */
	public void getXml(XmlSerializer serializer) {
		try {
			serializer.startTag("", "User");
			
			XMLUtils.addXMLTag(serializer, "CompanyId", getCompanyId());
			XMLUtils.addXMLTag(serializer, "UserId", getUserId());
			XMLUtils.addXMLTag(serializer, "Email", getEmail());
			XMLUtils.addXMLTag(serializer, "IsLocal", isLocal());
			XMLUtils.addXMLTag(serializer, "IsLocked", isLocked());
			XMLUtils.addXMLTag(serializer, "Login", getLogin());
			XMLUtils.addXMLTag(serializer, "Name", getName());
			
			serializer.endTag("", "User");
		}
		catch (Exception e) {
			Logger.Log("Quatenus Error", "QuatenusUser::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}

    public boolean isADPhoneInformation() {
        return isADPhoneInformation;
    }

    public void setADPhoneInformation(boolean ADPhoneInformation) {
        isADPhoneInformation = ADPhoneInformation;
    }

    public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	/**
	 * As in setName, the normalized copy is refreshed here; the container, department and
	 * teams-names setters below follow the same pattern.
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
		
		this.setCompanyNameNormalized(StringUtils.normalizeString(companyName));
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
		
		this.setContainerNormalized(StringUtils.normalizeString(container));
	}

	public Integer getContainerId() {
		return containerId;
	}

	public void setContainerId(Integer containerId) {
		this.containerId = containerId;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
		
		this.setDepartmentNormalized(StringUtils.normalizeString(department));
	}

	public boolean isDontSendEmails() {
		return isDontSendEmails;
	}

	public void setDontSendEmails(boolean isDontSendEmails) {
		this.isDontSendEmails = isDontSendEmails;
	}

	public String getEmployeeNumber() {
		return employeeNumber;
	}

	public void setEmployeeNumber(String employeeNumber) {
		this.employeeNumber = employeeNumber;
	}

	public Long getGeoCoderMode() {
		return geoCoderMode;
	}

	public void setGeoCoderMode(Long geoCoderMode) {
		this.geoCoderMode = geoCoderMode;
	}

	public boolean isHasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public boolean isHasThumbnailPhoto() {
		return hasThumbnailPhoto;
	}

	public void setHasThumbnailPhoto(boolean hasThumbnailPhoto) {
		this.hasThumbnailPhoto = hasThumbnailPhoto;
	}

	public long getInsertedDateEpoch() {
		return insertedDateEpoch;
	}

	public void setInsertedDateEpoch(long insertedDateEpoch) {
		this.insertedDateEpoch = insertedDateEpoch;
	}

	public Integer getLatLongFormat() {
		return latLongFormat;
	}

	public void setLatLongFormat(Integer latLongFormat) {
		this.latLongFormat = latLongFormat;
	}

	public int getLocaleId() {
		return localeId;
	}

	public void setLocaleId(int localeId) {
		this.localeId = localeId;
	}

	public Long getLoginValidityFinishDateEpoch() {
		return loginValidityFinishDateEpoch;
	}

	public void setLoginValidityFinishDateEpoch(Long loginValidityFinishDateEpoch) {
		this.loginValidityFinishDateEpoch = loginValidityFinishDateEpoch;
	}

	public Long getLoginValidityStartDateEpoch() {
		return loginValidityStartDateEpoch;
	}

	public void setLoginValidityStartDateEpoch(Long loginValidityStartDateEpoch) {
		this.loginValidityStartDateEpoch = loginValidityStartDateEpoch;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}
	
	public String getMobilePhoneNumber2() {
		return mobilePhoneNumber2;
	}

	public void setMobilePhoneNumber2(String mobilePhoneNumber2) {
		this.mobilePhoneNumber2 = mobilePhoneNumber2;
	}

	public String getMobilePhoneNumber3() {
		return mobilePhoneNumber3;
	}

	public void setMobilePhoneNumber3(String mobilePhoneNumber3) {
		this.mobilePhoneNumber3 = mobilePhoneNumber3;
	}

	public Integer getMobilePhoneNumberNetworkId() {
		return mobilePhoneNumberNetworkId;
	}

	public void setMobilePhoneNumberNetworkId(Integer mobilePhoneNumberNetworkId) {
		this.mobilePhoneNumberNetworkId = mobilePhoneNumberNetworkId;
	}

	public char getNavigationDistanceUnit() {
		return navigationDistanceUnit;
	}

	public void setNavigationDistanceUnit(char navigationDistanceUnit) {
		this.navigationDistanceUnit = navigationDistanceUnit;
	}

	public String getNotes() {
		return Notes;
	}

	public void setNotes(String notes) {
		Notes = notes;
	}

	public String getRfid() {
		return Rfid;
	}

	public void setRfid(String rfid) {
		Rfid = rfid;
	}

	public String getSecurityPin() {
		return SecurityPin;
	}

	public void setSecurityPin(String securityPin) {
		SecurityPin = securityPin;
	}

	public boolean isSendOsdMessageToPhone() {
		return isSendOsdMessageToPhone;
	}

	public void setSendOsdMessageToPhone(boolean isSendOsdMessageToPhone) {
		this.isSendOsdMessageToPhone = isSendOsdMessageToPhone;
	}

	public String getTeamsNames() {
		return teamsNames;
	}

	public void setTeamsNames(String teamsNames) {
		this.teamsNames = teamsNames;
		
		this.setTeamsNamesNormalized(StringUtils.normalizeString(teamsNames));
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public char getTemperatureUnit() {
		return TemperatureUnit;
	}

	public void setTemperatureUnit(char temperatureUnit) {
		TemperatureUnit = temperatureUnit;
	}

	
	public Integer getUserAddressGeoObjectId() {
		return userAddressGeoObjectId;
	}

	public void setUserAddressGeoObjectId(Integer userAddressGeoObjectId) {
		this.userAddressGeoObjectId = userAddressGeoObjectId;
	}

	public String getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(String userRoles) {
		this.userRoles = userRoles;
	}

	public String getUserTimeZone() {
		return userTimeZone;
	}

	public void setUserTimeZone(String userTimeZone) {
		this.userTimeZone = userTimeZone;
	}

	public char getUserType() {
		return userType;
	}

	public void setUserType(char userType) {
		this.userType = userType;
	}

	public char getUserTypeCompany() {
		return userTypeCompany;
	}

	public void setUserTypeCompany(char userTypeCompany) {
		this.userTypeCompany = userTypeCompany;
	}
	
	/**
	 * The normalized setters store their argument as given, so a value set here can differ from
	 * what StringUtils.normalizeString would give for the current plain field.
	 */
	public void setNameNormalized(String nameNormalized)
	{
		this.nameNormalized = nameNormalized;
	}
	
	public String getNameNormalized()
	{
		return this.nameNormalized;
	}

	public String getCompanyNameNormalized() {
		return companyNameNormalized;
	}

	public void setCompanyNameNormalized(String companyNameNormalized) {
		this.companyNameNormalized = companyNameNormalized;
	}

	public void setContainerNormalized(String containerNormalized)
	{
		this.containerNormalized = containerNormalized;
	}
	
	public String getContainerNormalized()
	{
		return this.containerNormalized;
	}

	public void setDepartmentNormalized(String departmentNormalized)
	{
		this.departmentNormalized = departmentNormalized;
	}
	
	public String getDepartmentNormalized()
	{
		return this.departmentNormalized;
	}

	public void setTeamsNamesNormalized(String teamsNamesNormalized) {
		this.teamsNamesNormalized = teamsNamesNormalized;
	}

	public String getTeamsNamesNormalized()
	{
		return this.teamsNamesNormalized;
	}

    /**
     * Returns the plain name, the same value getText hands to the picker.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Looks up the user's picture by userId as a USER image target. When no drawable comes back, a
     * rounded text drawable is built from the name instead; otherwise the found picture is
     * rounded.
     */
    @Override
    public Drawable getImage(Context context) {
        Drawable drawable = ImageUtils.getAndFetchQuatenusImage(context, 0, userId, ImageTargetType.USER, false);
        if (drawable == null) {
            return ImageUtils.getRoundedTextDrawable(name);
        }
        return ImageUtils.getRoundedDrawable(context, drawable);
    }

    @Override
    public String getText() {
        return name;
    }

    /**
     * The int userId is widened to long, so for example NO_USER_ID becomes the item id
     * -2147483648.
     */
    @Override
    public long getItemId() {
        return userId;
    }

    /**
     * Returns true unconditionally, because getImage falls back to a name-based drawable when no
     * picture is found.
     */
    @Override
    public boolean hasImage() {
        return true;
    }

    /**
     * Builds a new sentinel user on each call, with NO_USER_ID and a localized label from the
     * no_user string resource. The label lookup needs the application instance returned by
     * QuatenusBaseApplication.get().
     */
    public static QuatenusUser getNoUser() {
        QuatenusUser user = new QuatenusUser();
        user.setUserId(NO_USER_ID);
        user.setName(QuatenusBaseApplication.get().getString(R.string.no_user));
        return user;
    }

    /**
     * Same as getNoUser, but with NOT_ACESSIBLE_USER_ID and the not_acessible_user label.
     */
    public static QuatenusUser getNotAcessibleUser() {
        QuatenusUser user = new QuatenusUser();
        user.setUserId(NOT_ACESSIBLE_USER_ID);
        user.setName(QuatenusBaseApplication.get().getString(R.string.not_acessible_user));
        return user;
    }

    /**
     * True for every id except NOT_ACESSIBLE_USER_ID, including NO_USER_ID and the default -1.
     */
    public boolean isAcessible() {
        return getUserId() != NOT_ACESSIBLE_USER_ID;
    }

    /**
     * Compares only the id, so any user carrying NO_USER_ID counts, not just one built by
     * getNoUser.
     */
    public boolean isNoUser() {
        return getUserId() == NO_USER_ID;
    }

}
