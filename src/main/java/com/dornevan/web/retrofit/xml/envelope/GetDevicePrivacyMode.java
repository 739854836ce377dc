/*
 * Builds the SOAP body that queries a device's privacy mode, with its fields under an unprefixed
 * GetDevicePrivacyMode element. The only constructor takes the device id and application name. It
 * pulls the company id, pin and token from preferences and the culture from the system helper, so
 * the request reflects the values stored at the moment it is built.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")
})
public class GetDevicePrivacyMode {

    @Path(value = "soapenv:Body/GetDevicePrivacyMode")
    @Element(name = "deviceId")
    private String deviceId;

    @Path(value = "soapenv:Body/GetDevicePrivacyMode")
    @Element(name = "companyId")
    private String companyId;

    @Path(value = "soapenv:Body/GetDevicePrivacyMode")
    @Element(name = "pin")
    private String pin;

    @Path(value = "soapenv:Body/GetDevicePrivacyMode")
    @Element(name = "applicationName", required = true)
    private String applicationName;

    @Path(value = "soapenv:Body/GetDevicePrivacyMode")
    @Element(name = "cultureInfo")
    private String cultureInfo;

    @Path(value = "soapenv:Body/GetDevicePrivacyMode")
    @Element(name = "token")
    private String token;

    public GetDevicePrivacyMode(int deviceId, String applicationName) {
        // Both ids are sent as strings, so a device id of 42 is written as the text "42".
        this.deviceId = String.valueOf(deviceId);
        this.companyId = String.valueOf(AppPrefs.get().getCompanyId());
        this.pin = AppPrefs.get().getPin();
        this.applicationName = applicationName;
        this.cultureInfo = QuatenusSystem.getCultureInfo();
        this.token = AppPrefs.get().getBestToken().getToken();
    }

}
