/*
 * Immutable request body that asks for a device's journal locations between two dates. The caller
 * supplies the device id and the date strings. Company, culture, time zone and token are read from
 * app preferences and system settings at the moment the object is built.
 */
package com.dornevan.web.json.contract.request;

import com.google.gson.annotations.SerializedName;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

public class GetLocationsFromJournalForMobile {

    /**
     * Each SerializedName drops the eNNN_ prefix, so e020_deviceId is sent as deviceId.
     */
    @SerializedName("companyId")
    private final int e010_companyId;

    @SerializedName("deviceId")
    private final int e020_deviceId;

    @SerializedName("startDate")
    private final String e030_startDate;

    @SerializedName("endDate")
    private final String e040_endDate;

    @SerializedName("cultureInfo")
    private final String e050_cultureInfo;

    @SerializedName("timeZoneOffset")
    private final String e060_timeZoneOffset;

    @SerializedName("token")
    private final String e070_token;

    /**
     * Values are captured at construction, so a later change to preferences, such as a refreshed
     * token, does not reach an existing instance; the dates are stored as given, with no format
     * check.
     */
    public GetLocationsFromJournalForMobile(int deviceId, String startDate, String endDate) {
        this.e010_companyId         = AppPrefs.get().getCompanyId();
        this.e020_deviceId          = deviceId;
        this.e030_startDate         = startDate;
        this.e040_endDate           = endDate;
        this.e050_cultureInfo       = QuatenusSystem.getCultureInfo();
        // The timeZoneOffset key carries whatever getTimeZoneId returns.
        this.e060_timeZoneOffset    = AppPrefs.get().getTimeZoneId();
        this.e070_token             = AppPrefs.get().getBestToken().getToken();
    }

    public int getE010_companyId() {
        return e010_companyId;
    }

    public int getE020_deviceId() {
        return e020_deviceId;
    }

    public String getE030_startDate() {
        return e030_startDate;
    }

    public String getE040_endDate() {
        return e040_endDate;
    }

    public String getE050_cultureInfo() {
        return e050_cultureInfo;
    }

    public String getE060_timeZoneOffset() {
        return e060_timeZoneOffset;
    }

    public String getE070_token() {
        return e070_token;
    }
}
