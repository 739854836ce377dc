/*
 * Holds a user record as a mutable bean and converts it into a string map or a JSONObject for
 * transmission. Three constructors delegate to the 20-argument one and fill in a user id of 0,
 * plus an empty error description and null error epoch where those are not given. Every
 * constructor sets the pin to an empty string, so only setPin changes it. toMap always emits the
 * company id, the enabled flag, the user type and the user id. It emits string fields only when
 * they are non-null, and the validity, mobile network and container numbers only when they are
 * positive.
 */
package com.pelronix.database.contract;

import com.pelronix.dal.QuatenusCheckPointUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PendingUser {

    private int                       userId;
    private String                    login;
    /**
     * Must be non-null before toMap or toJSONObject is called, because toMap calls toString on it
     * directly and a null value would throw NullPointerException.
     */
    private QuatenusCheckPointUser.UserType userType;
    private boolean                   enabled;
    private String                    name;
    private int                       companyId;
    private String                    department;
    private String                    rfid;
    private int                       containerId;
    private String                    containerDescription;
    /**
     * Validity bounds use -1 as the no-value default in the no-argument constructor; toMap exports
     * each one only when it is greater than 0.
     */
    private long                      loginValidityStart;
    private long                      loginValidityFinish;
    private String                    email;
    private String                    phoneNumber;
    private int                       mobileNetworkId;
    private String                    mobilePhoneNumber;
    private String                    notes;
    private String                    photo;
    private String                    pin;
    private String                    lastErrorDescription;
    /**
     * Boxed so that no error can be represented as null; toMap does not export this field or the
     * error description.
     */
    private Long                      lastErrorEpoch;

    /**
     * Builds a disabled GUEST user with id 0, empty strings, -1 for the numeric ids and validity
     * bounds, and a null error epoch.
     */
    public PendingUser() {
        this(0, "", QuatenusCheckPointUser.UserType.GUEST, false, "", -1, "", "", -1, "",
                -1,
                -1,
                "", "", -1, "", "", "", "", null);
    }

    /**
     * Delegates with user id 0, an empty last-error description and a null last-error epoch.
     */
    public PendingUser( String aLogin, QuatenusCheckPointUser.UserType aUserType, boolean isEnabled, String aName, int aCompanyId,
                        String aDepartment, String aRfid, int aContainerId, String aContainerDescription,
                        long aLoginValidityStart, long aLoginValidityFinish,
                        String anEmail, String aPhoneNumber, int aMobileNetworkId, String aMobilePhoneNumber, String anotes, String aPhoto) {
        this(0, aLogin, aUserType,  isEnabled, aName, aCompanyId, aDepartment,aRfid, aContainerId,
                aContainerDescription, aLoginValidityStart, aLoginValidityFinish,
                anEmail, aPhoneNumber, aMobileNetworkId, aMobilePhoneNumber, anotes, aPhoto, "", null);
    }

    /**
     * Same as the previous constructor but passes the supplied last-error values through; the user
     * id is still fixed at 0.
     */
    public PendingUser( String aLogin, QuatenusCheckPointUser.UserType aUserType, boolean isEnabled, String aName, int aCompanyId,
            String aDepartment, String aRfid, int aContainerId, String aContainerDescription,
            long aLoginValidityStart, long aLoginValidityFinish,
            String anEmail, String aPhoneNumber, int aMobileNetworkId, String aMobilePhoneNumber,
            String anotes, String aPhoto, String lastErrorDescription, Long lastErrorEpoch) {
        this(0, aLogin, aUserType,  isEnabled, aName, aCompanyId, aDepartment,aRfid, aContainerId,
                aContainerDescription, aLoginValidityStart, aLoginValidityFinish,
                anEmail, aPhoneNumber, aMobileNetworkId, aMobilePhoneNumber, anotes, aPhoto, lastErrorDescription, lastErrorEpoch);
    }

    /**
     * Every other constructor ends here. The pin is not a parameter and is always initialised to
     * an empty string.
     */
    public PendingUser(int anId, String aLogin, QuatenusCheckPointUser.UserType aUserType, boolean isEnabled, String aName, int aCompanyId,
                       String aDepartment, String aRfid, int aContainerId, String aContainerDescription,
                       long aLoginValidityStart, long aLoginValidityFinish,
                       String anEmail, String aPhoneNumber, int aMobileNetworkId, String aMobilePhoneNumber,
                       String anotes, String aPhoto,  String lastErrorDescription, Long lastErrorEpoch) {
        userId = anId;
        login = aLogin;
        userType = aUserType;
        enabled = isEnabled;
        name = aName;
        companyId = aCompanyId;
        department = aDepartment;
        rfid = aRfid;
        containerId = aContainerId;
        containerDescription = aContainerDescription;
        loginValidityStart = aLoginValidityStart;
        loginValidityFinish = aLoginValidityFinish;
        email = anEmail;
        phoneNumber = aPhoneNumber;
        mobileNetworkId = aMobileNetworkId;
        mobilePhoneNumber = aMobilePhoneNumber;
        notes = anotes;
        photo = aPhoto;
        pin = "";
        this.lastErrorDescription = lastErrorDescription;
        this.lastErrorEpoch = lastErrorEpoch;
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int aUserId) {
        userId = aUserId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String aLogin) {
        login = aLogin;
    }

    public QuatenusCheckPointUser.UserType getUserType() {
        return userType;
    }

    public void setUserType(QuatenusCheckPointUser.UserType aUserType) {
        userType = aUserType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String aName) {
        name = aName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int aCompanyId) {
        companyId = aCompanyId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String aDepartment) {
        department = aDepartment;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String aRfid) {
        rfid = aRfid;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int aContainerId) {
        containerId = aContainerId;
    }

    public String getContainerDescription() {
        return containerDescription;
    }

    public void setContainerDescription(String aContainerDescription) {
        containerDescription = aContainerDescription;
    }

    public long getLoginValidityStart() {
        return loginValidityStart;
    }

    public void setLoginValidityStart(long aLoginValidityStart) {
        loginValidityStart = aLoginValidityStart;
    }

    public long getLoginValidityFinish() {
        return loginValidityFinish;
    }

    public void setLoginValidityFinish(long aLoginValidityFinish) {
        loginValidityFinish = aLoginValidityFinish;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String anEmail) {
        email = anEmail;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String aPhoneNumber) {
        phoneNumber = aPhoneNumber;
    }

    public int getMobileNetworkId() {
        return mobileNetworkId;
    }

    public void setMobileNetworkId(int aMobileNetworkId) {
        mobileNetworkId = aMobileNetworkId;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String aMobilePhoneNumber) {
        mobilePhoneNumber = aMobilePhoneNumber;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String aNotes) {
        notes = aNotes;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String aPhoto) {
        photo = aPhoto;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getLastErrorDescription() {
        return lastErrorDescription;
    }

    public void setLastErrorDescription(String lastErrorDescription) {
        this.lastErrorDescription = lastErrorDescription;
    }

    public Long getLastErrorEpoch() {
        return lastErrorEpoch;
    }

    public void setLastErrorEpoch(Long lastErrorEpoch) {
        this.lastErrorEpoch = lastErrorEpoch;
    }


    /**
     * Builds a new JSONObject from toMap on each call, so every value it holds is a string, e.g.
     * Enabled is "true" rather than a JSON boolean.
     */
    public JSONObject toJSONObject() {
        return new JSONObject(toMap());
    }

    /**
     * Returns a new HashMap on each call. Four keys are always present and the rest depend on null
     * or positive checks, so key presence tells the receiver which optional values were set.
     */
    public Map<String, String> toMap() {
        Map<String, String> userData = new HashMap<>();

        String key;

        key = "CompanyId";
        // Written unconditionally, so a company id of -1 from the no-argument constructor is
        // exported as "-1".
        userData.put(key, String.valueOf(getCompanyId()));
        key = "Enabled";
        userData.put(key, String.valueOf(isEnabled()));
        key = "UserType";
        // Throws NullPointerException when the user type is null.
        userData.put(key, getUserType().toString());
        key = "UserId";
        // Ids above -1 are written as digits and anything lower as an empty string; e.g. 0 from
        // the login constructors becomes "0" and -1 becomes "".
        userData.put(key, getUserId() > -1 ? String.valueOf(getUserId()) : "");
        // String fields are skipped only when null; an empty string, such as the constructors'
        // defaults, is still written as an empty value.
        if (getDepartment() != null) {
            key = "Department";
            userData.put(key, getDepartment());
        }
        if (getEmail() != null) {
            key = "Email";
            userData.put(key, getEmail());
        }
        if (getLogin() != null) {
            key = "Login";
            userData.put(key, getLogin());
        }
        if (getMobilePhoneNumber() != null) {
            key = "MobilePhoneNumber";
            userData.put(key, getMobilePhoneNumber());
        }
        if (getName() != null) {
            key = "Name";
            userData.put(key, getName());
        }
        if (getNotes() != null) {
            key = "Notes";
            userData.put(key, getNotes());
        }
        if (getPhoneNumber() != null) {
            key = "PhoneNumber";
            userData.put(key, getPhoneNumber());
        }
        if (getPhoto() != null) {
            key = "Photo";
            userData.put(key, getPhoto());
        }
        if (getRfid() != null) {
            key = "Rfid";
            userData.put(key, getRfid());
        }
        // Because the constructors set the pin to "", a Pin key with an empty value is present
        // unless setPin(null) was called.
        if (getPin() != null) {
            key = "Pin";
            userData.put(key, getPin());
        }
        // Only strictly positive values are exported, so both 0 and the -1 default leave the
        // validity keys out.
        if (getLoginValidityStart() > 0) {
            key = "LoginValidityStart";
            userData.put(key, String.valueOf(getLoginValidityStart()));
        }
        if (getLoginValidityFinish() > 0) {
            key = "LoginValidityFinish";
            userData.put(key, String.valueOf(getLoginValidityFinish()));
        }
        if (getMobileNetworkId() > 0) {
            key = "MobileNetworkId";
            userData.put(key, String.valueOf(getMobileNetworkId()));
        }
        // The container id and its description are written together and only for a positive id;
        // the description is stored as is, even if it is null.
        if (getContainerId() > 0) {
            key = "ContainerId";
            userData.put(key, String.valueOf(getContainerId()));
            key = "Container";
            userData.put(key, getContainerDescription());
        }
        return userData;
    }

    private String getNotNull(final String toCopyR) {
        return toCopyR == null ? "" : toCopyR;
    }
}
