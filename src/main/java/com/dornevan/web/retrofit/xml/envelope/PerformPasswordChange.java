/*
 * Builds the SOAP envelope for PerformPasswordChange from two keys that the caller passes in. The
 * language, time zone, short app description and session token are all taken from application
 * state when the object is constructed. Each element is nested by @Path under
 * soapenv:Body/PerformPasswordChange, and all six are required.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")
})
public class PerformPasswordChange {
    @Element(name = "publicKey")
    @Path("soapenv:Body/PerformPasswordChange")
    private String publicKey;

    @Element(name = "securityKey")
    @Path("soapenv:Body/PerformPasswordChange")
    private String securityKey;

    @Element(name = "selectedLanguage")
    @Path("soapenv:Body/PerformPasswordChange")
    private String selectedLanguage;

    @Element(name = "timeZoneOffset")
    @Path("soapenv:Body/PerformPasswordChange")
    private String timeZoneOffset;

    @Element(name = "appName")
    @Path("soapenv:Body/PerformPasswordChange")
    private String appName;

    @Element(name = "token")
    @Path("soapenv:Body/PerformPasswordChange")
    private String token;

    public PerformPasswordChange(String publicKey, String securityKey) {
        this.publicKey = publicKey;
        this.securityKey = securityKey;

        this.selectedLanguage = QuatenusSystem.getCultureInfo();

        // The timeZoneOffset element gets the stored time zone ID, not a numeric offset.
        this.timeZoneOffset = AppPrefs.get().getTimeZoneId();

        this.appName = DeviceUtils.getAppDescriptionShort(QuatenusBaseApplication.get());

        // Calls getToken directly on the best token with no empty fallback, so AppPrefs must
        // already hold a best token when this is built.
        this.token = AppPrefs.get().getBestToken().getToken();
    }
}
