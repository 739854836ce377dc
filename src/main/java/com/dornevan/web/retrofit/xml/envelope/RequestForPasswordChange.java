/*
 * Wraps an old and a new password in a RequestForPasswordChange SOAP body under a soapenv:Envelope
 * root. The single constructor adds the culture info, the time zone id stored in preferences, a
 * short application description and the stored token. All six elements are required and are filled
 * once, at construction.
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

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
@Root(name = "soapenv:Envelope", strict = false)
public class RequestForPasswordChange {

    @Element(name = "oldPassword")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e010oldPassword;

    @Element(name = "newPassword")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e020newPassword;

    @Element(name = "selectedLanguage")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e030selectedLanguage;

    @Element(name = "timeZoneOffset")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e040timeZoneOffset;

    @Element(name = "appName")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e050appName;

    @Element(name = "token")
    @Path("soapenv:Body/RequestForPasswordChange")
    private String e060token;

    public RequestForPasswordChange(String oldPassword, String newPassword) {
        e010oldPassword = oldPassword;
        e020newPassword = newPassword;
        e030selectedLanguage = QuatenusSystem.getCultureInfo();
        // Uses the time zone id kept in AppPrefs, unlike SendCommand, which sends a default
        // Windows time zone from Constants.
        e040timeZoneOffset = AppPrefs.get().getTimeZoneId();
        e050appName = DeviceUtils.getAppDescriptionShort(QuatenusBaseApplication.get());
        // Reads the token with no null or validity check, so a best token must be stored before
        // this constructor runs.
        e060token = AppPrefs.get().getBestToken().getToken();
    }
}
