/*
 * Builds the SOAP body that sends a device token and enabled flag for the user, all nested under
 * srv:GetDeviceInfoForUserPost. The short constructor does not read a token from preferences: the
 * caller passes it. That constructor fills in only the system culture and the "UTC" time zone
 * before delegating to the full constructor. None of the elements is marked optional, and the full
 * constructor is the one place where all six values are set.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @Namespace(reference = "http://services.fleet-provider.example/qdats/srvqpayinformationget", prefix = "srv")
})
public class GetDeviceInfoForUserPost {


    @Path(value = "soapenv:Body/srv:GetDeviceInfoForUserPost")
    @Element(name = "srv:deviceToken")
    private String deviceToken;

    @Path(value = "soapenv:Body/srv:GetDeviceInfoForUserPost")
    @Element(name = "srv:isEnabled")
    private boolean isEnabled;

    @Path(value = "soapenv:Body/srv:GetDeviceInfoForUserPost")
    @Element(name = "srv:appName")
    private String appName;

    @Path(value = "soapenv:Body/srv:GetDeviceInfoForUserPost")
    @Element(name = "srv:cultureInfo")
    private String cultureInfo;

    @Path(value = "soapenv:Body/srv:GetDeviceInfoForUserPost")
    @Element(name = "srv:timeZoneInfo")
    private String timeZoneInfo;

    @Path(value = "soapenv:Body/srv:GetDeviceInfoForUserPost")
    @Element(name = "srv:token")
    private String token;


    public GetDeviceInfoForUserPost(String deviceToken, boolean isEnabled, String appName, String token) {
        // Only culture and time zone are defaulted here. The token the caller passes goes through
        // unchanged.
        this(deviceToken, isEnabled, appName, QuatenusSystem.getCultureInfo(), "UTC", token);
    }

    public GetDeviceInfoForUserPost(String deviceToken, boolean isEnabled, String appName, String cultureInfo, String timeZoneInfo, String token) {
        this.deviceToken = deviceToken;
        this.isEnabled = isEnabled;
        this.appName = appName;
        this.cultureInfo = cultureInfo;
        this.timeZoneInfo = timeZoneInfo;
        this.token = token;
    }
}
