/*
 * Maps the EnableDeviceResult element under Body/EnableDeviceResponse of an Envelope into three
 * fields: a details text, a status text and an integer code.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope",
        strict = false
)
public class EnableDeviceResult {

    @Element(name = "Details", required = false)
    @Path("Body/EnableDeviceResponse/EnableDeviceResult")
    private String Details;

    /**
     * Unlike Details, this element and the code element below are required, so Simple XML fails
     * the parse when either one is missing from the result.
     */
    @Element(name = "EnableStatus")
    @Path("Body/EnableDeviceResponse/EnableDeviceResult")
    private String EnableStatus;

    @Element(name = "QuatenusCode")
    @Path("Body/EnableDeviceResponse/EnableDeviceResult")
    private int QuatenusCode;

    // Methodes

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getEnableStatus() {
        return EnableStatus;
    }

    public void setEnableStatus(String enableStatus) {
        EnableStatus = enableStatus;
    }

    public int getQuatenusCode() {
        return QuatenusCode;
    }

    public void setQuatenusCode(int quatenusCode) {
        QuatenusCode = quatenusCode;
    }

}
