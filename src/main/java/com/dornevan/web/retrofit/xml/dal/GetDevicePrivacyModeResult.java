/*
 * Parses the GetDevicePrivacyModeResult element under Body/GetDevicePrivacyModeResponse of an
 * Envelope into details, an encryption flag, a motive, a status text and an integer code; every
 * element is optional.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope",
        strict = false
)
public class GetDevicePrivacyModeResult {

    @Element(name = "Details", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private String Details;

    /**
     * These are primitive fields, so an absent IsEncrypted reads as false and an absent code as 0,
     * the same as if those values had been sent.
     */
    @Element(name = "IsEncrypted", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private boolean IsEncrypted;

    @Element(name = "Motive", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private String Motive;

    @Element(name = "PrivacyModeStatus", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private String PrivacyModeStatus;

    @Element(name = "QuatenusCode", required = false)
    @Path("Body/GetDevicePrivacyModeResponse/GetDevicePrivacyModeResult")
    private int QuatenusCode;

    // Methodes

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public boolean isEncrypted() {
        return IsEncrypted;
    }

    public void setEncrypted(boolean encrypted) {
        IsEncrypted = encrypted;
    }

    public String getMotive() {
        return Motive;
    }

    public void setMotive(String motive) {
        Motive = motive;
    }

    public String getPrivacyModeStatus() {
        return PrivacyModeStatus;
    }

    /**
     * Case-sensitive exact match: "Success" gives true, while "success", any other text or a null
     * status gives false. The null test comes first, so equals is never called on null.
     */
    public boolean isPrivacyModeSuccess() {
        return PrivacyModeStatus != null && (PrivacyModeStatus.equals("Success"));
    }

    public void setPrivacyModeStatus(String privacyModeStatus) {
        PrivacyModeStatus = privacyModeStatus;
    }

    public int getQuatenusCode() {
        return QuatenusCode;
    }

    public void setQuatenusCode(int quatenusCode) {
        QuatenusCode = quatenusCode;
    }

}
