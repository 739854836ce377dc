/*
 * Holds the metadata of a reply to a message: answer id, device IMEI, author login and display
 * name, location, attachment count, creation time and company id. One constructor takes every
 * value from the caller. The other takes only the answer id, location, attachment count and
 * creation time, and fills in the IMEI, author and company from the running application and its
 * stored preferences. Every field is a boxed type with a getter and setter, so any value may be
 * null.
 */
package com.ralrivik.dal;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DeviceUtils;

public class QOSDMessageReply {
    private String DocAnswerId;
    private String DocDeviceImei;
    private String DocCreationUserLogin;
    private String DocCreationUserName;
    private Double DocLocationLatitude;
    private Double DocLocationLongitude;
    private Integer DocNumberOfAttachments;
    /**
     * Both constructors store the docCreationDate argument here unchanged, with no conversion, so
     * the caller supplies the epoch value directly.
     */
    private Long DocCreationDateEpochUtc;
    private Integer DocCompanyId;

    public QOSDMessageReply(String docAnswerId,
                            String docDeviceImei,
                            String docCreationUserLogin,
                            String docCreationUserName,
                            Double docLocationLatitude,
                            Double docLocationLongitude,
                            Integer docNumberOfAttachments,
                            Long docCreationDate,
                            Integer docCompanyId) {
        this.DocAnswerId = docAnswerId;
        this.DocDeviceImei = docDeviceImei;
        this.DocCreationUserLogin = docCreationUserLogin;
        this.DocCreationUserName = docCreationUserName;
        this.DocLocationLatitude = docLocationLatitude;
        this.DocLocationLongitude = docLocationLongitude;
        this.DocNumberOfAttachments = docNumberOfAttachments;
        this.DocCreationDateEpochUtc = docCreationDate;
        this.DocCompanyId = docCompanyId;
    }


    /**
     * Reads device, user and company once, at construction, through the application and
     * preferences singletons, so a later change to the stored preferences does not reach a reply
     * already built.
     */
    public QOSDMessageReply(String docAnswerId,
                            Double docLocationLatitude,
                            Double docLocationLongitude,
                            Integer docNumberOfAttachments,
                            Long docCreationDate) {
        this.DocAnswerId = docAnswerId;
        // The IMEI comes from the application context rather than from the caller, so the reply
        // names the device it was built on.
        this.DocDeviceImei = DeviceUtils.getDeviceIMEI(QuatenusBaseApplication.get().getApplicationContext());
        // The login comes from the stored user name and the display name from the stored display
        // name, both read from the same preferences object.
        this.DocCreationUserLogin = AppPrefs.get().getUserName();
        this.DocCreationUserName = AppPrefs.get().getUserDisplayName();
        this.DocLocationLatitude = docLocationLatitude;
        this.DocLocationLongitude = docLocationLongitude;
        this.DocNumberOfAttachments = docNumberOfAttachments;
        this.DocCreationDateEpochUtc = docCreationDate;
        this.DocCompanyId = AppPrefs.get().getCompanyId();
    }

    public String getDocAnswerId() {
        return DocAnswerId;
    }

    public void setDocAnswerId(String docAnswerId) {
        DocAnswerId = docAnswerId;
    }

    public String getDocDeviceImei() {
        return DocDeviceImei;
    }

    public void setDocDeviceImei(String docDeviceImei) {
        DocDeviceImei = docDeviceImei;
    }

    public String getDocCreationUserLogin() {
        return DocCreationUserLogin;
    }

    public void setDocCreationUserLogin(String docCreationUserLogin) {
        DocCreationUserLogin = docCreationUserLogin;
    }

    public String getDocCreationUserName() {
        return DocCreationUserName;
    }

    public void setDocCreationUserName(String docCreationUserName) {
        DocCreationUserName = docCreationUserName;
    }

    public Double getDocLocationLatitude() {
        return DocLocationLatitude;
    }

    public void setDocLocationLatitude(Double docLocationLatitude) {
        DocLocationLatitude = docLocationLatitude;
    }

    public Double getDocLocationLongitude() {
        return DocLocationLongitude;
    }

    public void setDocLocationLongitude(Double docLocationLongitude) {
        DocLocationLongitude = docLocationLongitude;
    }

    public Integer getDocNumberOfAttachments() {
        return DocNumberOfAttachments;
    }

    public void setDocNumberOfAttachments(Integer docNumberOfAttachments) {
        DocNumberOfAttachments = docNumberOfAttachments;
    }

    public Long getDocCreationDateEpochUtc() {
        return DocCreationDateEpochUtc;
    }

    public void setDocCreationDateEpochUtc(Long docCreationDateEpochUtc) {
        DocCreationDateEpochUtc = docCreationDateEpochUtc;
    }

    public Integer getDocCompanyId() {
        return DocCompanyId;
    }

    /**
     * The setters let a caller overwrite values filled in from preferences, for example to set a
     * company id other than the stored one.
     */
    public void setDocCompanyId(Integer docCompanyId) {
        DocCompanyId = docCompanyId;
    }
}
