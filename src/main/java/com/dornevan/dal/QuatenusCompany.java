/*
 * Represents one company as shown in search lists and picker dialogs, with an optional QTheme
 * attached through setTheme. Display names combine code and name unless the name already contains
 * the " - " separator, and the description is split back out of that combined form. getXml writes
 * the company, with its theme as JSON, into an XmlSerializer. Equality and hashing depend on
 * companyId alone.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.common.base.Optional;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dialogs.PickerDialogItem;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.preference.SearchListItemInterface;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompany implements SearchListItemInterface, PickerDialogItem {

	//<editor-fold desc="Data">
	private int companyId;
	private String companyName;
	private String photoUrl;
	private String code;
	private Boolean enabled;
	private char userType;
	private boolean hasAccessToUserStates;
	private String countryCode;
	private String website;
	/**
	 * Stays null until setTheme is called; hasTheme checks for it, and getXml writes an empty
	 * string when it is absent.
	 */
	private QTheme theme;
	//</editor-fold>

	//<editor-fold desc="Constructor">
	public QuatenusCompany(int companyId, String companyName,String code, Boolean enabled,String photoUrl, char userType, boolean hasAccessToUserStates, String countryCode, String website) {
		this.companyId = companyId;
		this.companyName = companyName;
		this.code = code;
		this.enabled = enabled;
		this.photoUrl = photoUrl;
		this.userType = userType;
		this.hasAccessToUserStates = hasAccessToUserStates;
        this.countryCode= countryCode;
        this.website    = website;
	}

	public QTheme getTheme() {
		return theme;
	}

	public void setTheme(QTheme theme) {
		this.theme = theme;
	}

	public boolean hasTheme(){
		return getTheme() != null;
	}

	public QuatenusCompany() {
		// Defaults are id -1, empty strings, enabled false, userType '\0' and no theme.
		this(-1, "","",false,"",'\0', false,"","");
	}
	//</editor-fold>

	//<editor-fold desc="Getters/Setters">
	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		// A name that already holds " - " is returned as stored; otherwise the code is put in
		// front, so code "C7" and name "North Depot" give "C7 - North Depot".
		return companyName.contains(" - ") ? companyName : code +" - " + companyName;
	}

	public String getCompanyDescription(){
		// Takes the second piece of a " - " split, trimmed: "C7 - North Depot" gives "North
		// Depot", "A - B - C" gives "B", and a name without the separator comes back whole.
		String[] data = companyName.split(" - ");
		return data.length > 1 ? data[1].trim(): companyName;
	}

	public void setCompanyName(String value) {
		this.companyName = value;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	//</editor-fold>

	//<editor-fold desc="Methods">
	public void getXml(XmlSerializer xmlSerializer) {
		try {
			// Any exception from the serializer or a tag is logged and not rethrown.
			xmlSerializer.startTag("", "Company");
			XMLUtils.addXMLTag(xmlSerializer, "CompanyId", Integer.valueOf(this.getCompanyId()));
			XMLUtils.addXMLTag(xmlSerializer, "CompanyName", this.getCompanyName());
			XMLUtils.addXMLTag(xmlSerializer, "IsEnabled", this.getEnabled());
			XMLUtils.addXMLTag(xmlSerializer, "Code", this.getCode());
			// The char is widened to its numeric code, so 'A' is written as 65 and the default
			// '\0' as 0.
			XMLUtils.addXMLTag(xmlSerializer, "UserType", Integer.valueOf(this.getUserType()));
			XMLUtils.addXMLTag(xmlSerializer, "HasAccessToUserStates", this.hasAccessToUserStates());
			XMLUtils.addXMLTag(xmlSerializer, "CountryIso3166Alpha2Code", this.getCountryCode());
			XMLUtils.addXMLTag(xmlSerializer, "Website", this.getWebsite());
			// A missing theme is written as an empty string, and a present one as its Gson JSON.
			XMLUtils.addXMLTag(xmlSerializer, "Theme", Optional.fromNullable(getTheme()).transform(QTheme::toJsonSting).or(""));

			xmlSerializer.endTag("", "Company");
		} catch (Exception e) {
			Logger.Log("Quatenus Error", "QuatenusCurrency::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}

	public String getCode() {
		return code;
	}
	//</editor-fold>

	public void setCode(String code) {
		this.code = code;
	}

	//<editor-fold desc="Image">
	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public Drawable getPhoto(Context ctx){
		ImageManager imgManager = ServiceFactory.getInstance().getService(ImageManager.class, ctx);
		// The company id is passed for both arguments; if that returns no logo, the image for (0,
		// 0) is used instead.
		Drawable image = imgManager.getImage(this.getCompanyId(),this.getCompanyId(), ImageTargetType.COMPANY_LOGO);
		return image != null ? image : imgManager.getImage(0,0, ImageTargetType.COMPANY_LOGO);
	}
	//</editor-fold>
	
	//<editor-fold desc="user stuff">
	public char getUserType() {
		return userType;
	}

	public void setUserType(char userType) {
		this.userType = userType;
	}

	public boolean hasAccessToUserStates() {
		return hasAccessToUserStates;
	}

	public void setHasAccessToUserStates(boolean pHasAccessToUserStates) {
		hasAccessToUserStates = pHasAccessToUserStates;
	}
	//</editor-fold>

	@Override
	public String getText() {
		return getCompanyName();
	}

	@Override
	public String getItemDisplayString() {
		return this.getCompanyName();
	}

	@Override
	public long getItemId() {
		return this.companyId;
	}

	@Override
	public String getItemIdString() {
		return String.valueOf(this.getCompanyId());
	}

	@Override
	public Drawable getItemImage() {
		// Unlike getPhoto, this goes through ImageUtils, with 0 as the first id and the
		// application instance as context.
		return ImageUtils.getAndFetchQuatenusImage(QuatenusBaseApplication.get(), 0, companyId, ImageTargetType.COMPANY_LOGO, true);
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return website;
    }

	@Override
	public String toString() {
		return this.getCompanyName();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof QuatenusCompany)) {
			return false;
		}
		// Only companyId is compared, so entries with different names but the same id are equal,
		// which agrees with hashCode.
		return ((QuatenusCompany) other).companyId == this.companyId;
	}

	@Override
	public int hashCode() {
		return companyId;
	}

	public boolean isCompliantWithFilter(String filter) {
		// Matches a case-insensitive substring in the code or the description; an empty filter
		// matches any company whose code is not null.
		return (getCode() != null && getCode().toLowerCase().contains(filter.toLowerCase()))
					|| (getCompanyDescription() != null && getCompanyDescription().toLowerCase().contains(filter.toLowerCase()));
	}

	@Override
	public boolean hasImage() {
		return true;
	}

	@Override
	public Drawable getImage(Context context) {
		return null;
	}
}
