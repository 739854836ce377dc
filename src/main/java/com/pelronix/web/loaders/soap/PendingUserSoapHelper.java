/*
 * Builds the SetUser SOAP request that sends a QuatenusCheckPointUser to the server for creation
 * or change. getSoapEnvelope nests a "user" element, with its own data-contract and
 * schema-instance namespaces, inside a SetUser body. It then adds app name, culture info, a fixed
 * "UTC" offset, null credentials and the preference token. Most user fields are normalised before
 * sending: null or empty strings, and ids or dates at or below a threshold, become null values.
 * Whether the id is negative decides if the pin hash or the user id is sent.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.utils.DeviceUtils;

/**
 * Creates or Modifies the QuatenusCheckPointUser
 */
public class PendingUserSoapHelper extends QuatenusSoapHelper {
    /**
     * Read field by field when the envelope is built; this class never changes it.
     */
    private QuatenusCheckPointUser pUser;
	private Context context;

    public PendingUserSoapHelper(Context context, ApplicationPreferences preferences, QuatenusCheckPointUser pUser) {
        super(preferences);
        this.pUser = pUser;
        this.context = context;
     }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder mSoap = new SoapBuilder();
        // The outer element and its namespace use an empty prefix, so the general parameters below
        // also pass "".
        SoapComplexElement setUser = new SoapComplexElement("SetUser", "");
        setUser.addNamespace("http://tempuri.org/", "");

        // The user element gets null as its prefix and declares "a" and "i" itself, and its fields
        // use them.
        SoapComplexElement qUser = new SoapComplexElement("user", null);
        qUser.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts", "a");
        qUser.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");


        // Fields are added in alphabetical order of element name; a new field should be put in its
        // alphabetical place to keep that order. For strings, null and "" both become a null
        // value.
        SoapSimpleElement item = new SoapSimpleElement("Category", "a", pUser.getCategory() != null && pUser.getCategory().length() > 0 ? pUser.getCategory() : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("CompanyId", "a", String.valueOf(pUser.getCompanyId()), "i");
        qUser.addSoapElement(item);

        // A container id of zero or less is sent as null, so 0 is never sent.
        item = new SoapSimpleElement("ContainerId", "a", pUser.getContainerId() > 0 ? String.valueOf(pUser.getContainerId()) : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("Department", "a", pUser.getDepartment() != null && pUser.getDepartment().length() > 0 ? pUser.getDepartment() : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("Email", "a", pUser.getEmail() != null && pUser.getEmail().length() > 0 ? pUser.getEmail() : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("EmployeeNumber", "a", pUser.getEmployeeCode() != null && pUser.getEmployeeCode().length() > 0 ? pUser.getEmployeeCode() : null, "i");
        qUser.addSoapElement(item);

        // Booleans are always sent, as "true" or "false".
        item = new SoapSimpleElement("Enabled", "a", String.valueOf(pUser.isEnabled()), "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("IsPlannable", "a", String.valueOf(pUser.isPlannable()), "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("Login", "a", pUser.getLogin() != null && pUser.getLogin().length() > 0 ? pUser.getLogin() : null, "i");
        qUser.addSoapElement(item);

        // The stored value is divided by 1000L before sending, so 1500 becomes "1"; zero or
        // negative values become null.
        item = new SoapSimpleElement("LoginValidityFinish", "a", pUser.getLoginValidityFinishDateEpoch() > 0 ? String.valueOf(pUser.getLoginValidityFinishDateEpoch() / 1000L) : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("LoginValidityStart", "a", pUser.getLoginValidityStartDateEpoch() > 0 ? String.valueOf(pUser.getLoginValidityStartDateEpoch() / 1000L) : null, "i");
        qUser.addSoapElement(item);

        // A network id of zero or less is sent as null, the same rule as ContainerId.
        item = new SoapSimpleElement("MobileNetworkId", "a", pUser.getMobilePhoneNumberNetworkId() > 0 ? String.valueOf(pUser.getMobilePhoneNumberNetworkId()) : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("MobilePhoneNumber", "a", pUser.getMobilePhoneNumber() != null && pUser.getMobilePhoneNumber().length() > 0 ? pUser.getMobilePhoneNumber() : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("Name", "a", pUser.getName() != null && pUser.getName().length() > 0 ? pUser.getName() : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("NationalDocumentNumber", "a", pUser.getNationalDocumentNumber() != null && pUser.getNationalDocumentNumber().length() > 0 ? pUser.getNationalDocumentNumber() : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("NationalDocumentType", "a", pUser.getNationalDocumentType() != null && pUser.getNationalDocumentType().length() > 0 ? pUser.getNationalDocumentType() : null, "i");
        qUser.addSoapElement(item);

        // The threshold here is -1, so a nationality id of 0 is still sent, unlike ContainerId
        // where 0 becomes null.
        item = new SoapSimpleElement("NationalityCountryId", "a", pUser.getNationalityId() > -1 ? String.valueOf(pUser.getNationalityId()) : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("Notes", "a", pUser.getNotes() != null && pUser.getNotes().length() > 0 ? pUser.getNotes() : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("PhoneNumber", "a", pUser.getTelephoneNumber() != null && pUser.getTelephoneNumber().length() > 0 ? pUser.getTelephoneNumber() : null, "i");
        qUser.addSoapElement(item);

        // The photo is sent as the Base64 string stored on the user, and only when it is
        // non-empty.
        item = new SoapSimpleElement("Photo", "a", pUser.getPhotoBase64() != null && pUser.getPhotoBase64().length() > 0 ? pUser.getPhotoBase64() : null, "i");
        qUser.addSoapElement(item);

        // The pin hash is sent only when the user id is negative and the hash is non-empty; with
        // id 7 the Pin is null even if a hash exists.
        item = new SoapSimpleElement("Pin", "a", pUser.getId() < 0 && pUser.getPinHash() != null && pUser.getPinHash().length() > 0 ? pUser.getPinHash() : null, "i");
        qUser.addSoapElement(item);

        item = new SoapSimpleElement("Rfid", "a", pUser.getRfid() != null && pUser.getRfid().length() > 0 ? pUser.getRfid() : null, "i");
        qUser.addSoapElement(item);

        // Sent only for ids of 0 or more, so Pin and UserId are never both filled: id -1 gives a
        // Pin and a null UserId, and id 0 gives UserId "0" and no Pin.
        item = new SoapSimpleElement("UserId", "a", pUser.getId() > -1 ? String.valueOf(pUser.getId()) : null, "i");
        qUser.addSoapElement(item);

        // getUserType() must not be null here, because getIntValue() is called on it with no
        // check.
        item = new SoapSimpleElement("UserType", "a", String.valueOf(pUser.getUserType().getIntValue()), "i");
        qUser.addSoapElement(item);

        // The nested user element is added before the general parameters, so it comes first inside
        // SetUser.
        setUser.addSoapElement(qUser);

        SoapSimpleElement generalAppName = new SoapSimpleElement("appName", "", DeviceUtils.getAppDescription(context), null);
        setUser.addSoapElement(generalAppName);

        SoapSimpleElement generalCultureInfo = new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null);
        setUser.addSoapElement(generalCultureInfo);

        // The offset is the constant "UTC", not the device's time zone.
        SoapSimpleElement generalTimeZoneOffset = new SoapSimpleElement("timeZoneOffset", "", "UTC", null);
        setUser.addSoapElement(generalTimeZoneOffset);

        SoapSimpleElement generalUserName = new SoapSimpleElement("userName", "", null, null);
        setUser.addSoapElement(generalUserName);

        SoapSimpleElement generalPassword = new SoapSimpleElement("password", "", null, null);
        setUser.addSoapElement(generalPassword);

        // Credentials go through this token; userName and password above are null.
        SoapSimpleElement generalToken = new SoapSimpleElement("token", "", preferences.getToken().getToken(), null);
        setUser.addSoapElement(generalToken);

        return mSoap.buildSoap(setUser);
    }
}
